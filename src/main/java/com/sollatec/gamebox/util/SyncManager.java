/*
 * A single background sync service. The first getInstance creates a worker HandlerThread, a
 * SyncHandler on its looper, and an UploadModule bound to that handler. sendRecord posts records
 * to the worker in call order. The static enabled flag is loaded from PrefStore and changed
 * through setEnabled, and it decides whether SyncHandler uploads. parseRecord decodes the 24-byte
 * block layout that SyncHandler appends.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.sollatec.gamebox.basemonitor.UploadModule;

import java.io.File;
import java.nio.ByteBuffer;

public final class SyncManager {

	/**
	 * 模块记录进大小
	 */
	private static final int RECORD_SIZE = 24;
	private static final String EMPTY_STRING = "";
	/**
	 * 模块代号
	 */
	private static final String TYPE_CODE = "002";

	/**
	 * 日志打印
	 */
	private static final String TAG = SyncManager.class.getSimpleName();

	/**
	 * Static and read by SyncHandler on the worker thread at each upload check; it is set from
	 * stored preferences when the instance is built.
	 */
	public static boolean enabled = false;
	

	/**
	 * 单例实例
	 */
	@Nullable
	private static SyncManager instance = null;
	
	@Nullable
	String dataDir;

	@Nullable
	private SyncHandler handler;

	@Nullable
	UploadModule monitor;

	/**
	 * 单例，请使用getInstance获取实例
	 */
	private SyncManager(@NonNull Context context) {
		
		dataDir = context.getApplicationInfo().dataDir + EMPTY_STRING;
		File dir = new File(this.dataDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		enabled = PrefStore.isSyncEnabled(context);
		HandlerThread handlerThread = new HandlerThread("ExampleSyncWorker",
				Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		// getLooper blocks until the started thread has created its looper, which is why start
		// must come first.
		Looper looper = handlerThread.getLooper();
		handler = new SyncHandler(this, looper);
		monitor = new UploadModule(context, handler);
	}

	/**
	 * 获取实例。
	 */
	@Nullable
	synchronized static public SyncManager getInstance(@NonNull Context context) {
		// Using the application context keeps the singleton from holding an Activity alive; the
		// method is synchronized so only one instance and one worker thread are made.
		if (instance == null) {
			instance = new SyncManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 插入同步记录。
	 */
	synchronized public void sendRecord(long code, int time) {
		if (handler != null) {
			// Messages run in send order on one thread, so consecutive calls pair up into the
			// 24-byte blocks that SyncHandler writes.
			Message msg = handler.obtainMessage(MessageCodes.MSG_WRITE_RECORD);
			msg.arg1 = time;
			msg.obj = code;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 设置同步功能是否工作。
	 */
	synchronized public void setEnabled(Context context, boolean enable) {
		// The field changes first, so the worker sees the new value even before the preference is
		// saved.
		SyncManager.enabled = enable;
		PrefStore.setSyncEnabled(context, enabled);
	}

	/**
	 * Reads two (code, value) pairs at byte offsets 0, 8, 12 and 20, so data must hold at least 24
	 * bytes or an IndexOutOfBoundsException is thrown.
	 */
	public void parseRecord(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		long appCode = buffer.getLong(0);
		int appScore = buffer.getInt(8);
		long userCode = buffer.getLong(12);
		int userScore = buffer.getInt(20);
		// An arithmetic shift recovers the id from the top 16 bits and the mask keeps the low 48:
		// (137 << 48) | 5 gives id 137 and local code 5. An id with bit 15 set comes out negative.
		int appId = (int) (appCode >> 48);
		long appLocalCode = appCode & 0xffffffffffffL;
		int userId = (int) (userCode >> 48);
		long userLocalCode = userCode & 0xffffffffffffL;
	}
}
