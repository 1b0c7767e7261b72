/*
 * Names the _id row key and _count columns that TimerColumns builds on.
 */
package com.sollatec.gamebox.timer;

public interface TimerColumnsBase {
	public static final String ID = "_id";
	public static final String COUNT = "_count";
}
