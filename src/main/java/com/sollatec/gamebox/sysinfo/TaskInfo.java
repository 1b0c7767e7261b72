/*
 * Mutable record of a named task's timing and whether it finished.
 */
package com.sollatec.gamebox.sysinfo;

public class TaskInfo
{
	public long startTime;
	public long endTime;
	public boolean finished;
	public String name;

	public TaskInfo()
	{
		super();
		finished = false;
	}
}
