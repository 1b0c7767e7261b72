/*
 * Holds the timer table name used by TimerDbConfig and by row updates.
 */
package com.sollatec.gamebox.timer;

/**
 * 定时器数据表的契约接口。
 * 
 */
public interface TimerTableContract {
	public static final String TABLE_NAME = "timer_table";
}
