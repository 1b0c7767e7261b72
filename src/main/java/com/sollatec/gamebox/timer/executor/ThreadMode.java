package com.sollatec.gamebox.timer.executor;

/**
 * 线程执行模式
 */
public enum ThreadMode {

	// Android单线程实现
	SINGLE_THREAD,

	// 多线程实现
	MULTI_THREAD,

	// 线程池自己管理
	AUTO_THREAD
}
