/*
 * Integer codes for a task that is idle, running or done.
 */
package com.sollatec.gamebox.sysinfo;

public class TaskState
{
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_DONE = 2;
}
