package com.sollatec.gamebox.timer;

/**
 * 描述定时器数据库表的列。
 * 
 */
public interface TimerColumns extends TimerColumnsBase {
	/**
	 * 游戏应用包名称列。
	 */
	public static final String GAME_PKG_NAME = "gamePkgName";

	/**
	 * 收到响铃的本地系统时间。
	 */
	public static final String RING_SYSTEM_TIME = "ringSystemTime";

	/**
	 * 系统开机到收到响铃的时间。
	 */
	public static final String RING_ELAPSED_TIME = "ringElapsedTime";

	/**
	 * 描述。
	 */
	public static final String DESCRIPTION = "description";
}
