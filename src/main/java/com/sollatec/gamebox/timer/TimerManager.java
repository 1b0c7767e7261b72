/*
 * Singleton that stores game timers as rows of timer_table in timer.db and pairs each with a
 * wake-up AlarmManager alarm that opens RingingDialogActivity. Timers travel as DownloadInfo beans
 * with reused fields: title holds the package name, packageName the game name, lastUpdated the row
 * id, startTime the elapsed-realtime ring time and endTime the wall-clock ring time. Each
 * operation opens a fresh DataManager, runs its requests and releases its providers, and inserts
 * or deletes that change rows notify Observers with the affected package names.
 */
package com.sollatec.gamebox.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.main.module.DownloadInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * timer manager
 */
public class TimerManager extends Observable {
	private static final String TAG = "GameTimer";
	
	private static TimerManager INSTANCE = new TimerManager();
	
	private TimerManager() {
	}
	
	/**
	 * Observers are notified only when a row was really removed, so deleting an already deleted
	 * timer sends no update.
	 */
	private int deleteTimer(int timerId, String pkgName, Context context) {
		DataManager dataMgr = new DataManager();
		DataRequest request = new DataRequest();
        request.setDbName("timer.db");
        request.updateFlags(DataRequest.FLAG_SINGLE_ROW);
		request.setDelete("timer_table", "_id=?", new String[] { "" + timerId });

		int deleteCount = dataMgr.deleteRows(request);
		dataMgr.releaseProviders();
		
		if(deleteCount > 0) {
			List<String> pkgNames = new ArrayList<String>(1);
			pkgNames.add(pkgName);
			this.notifyChanged(pkgNames);
		}
		return deleteCount;
	}

	private int deleteTimers(String timerIds, Context context, List<String> pkgNames) {
		DataManager dataMgr = new DataManager();
		DataRequest dRequest = new DataRequest();
        dRequest.setDbName("timer.db");
        dRequest.updateFlags(DataRequest.FLAG_SINGLE_ROW);
		// timerIds is spliced directly into the SQL as a list such as "3,7,12" built by
		// cancelTimers, so it must be non-empty and hold only numeric ids.
		dRequest.setDelete("timer_table", "_id in("
				+ timerIds + ")", null);
		int ret = dataMgr.deleteRows(dRequest);
		dataMgr.releaseProviders();
		
		TimerLog.error(TAG, "batch_deletecounts:%d", ret);
		if(ret > 0) {
			this.notifyChanged(pkgNames);
		}
		return ret;
	}

	// build the PendingIntent that opens the ringing dialog for a timer
	static PendingIntent buildRingIntent(Context context,
			DownloadInfo timerBean) {
		Intent intent = new Intent(context, RingingDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("timer_bean", timerBean);
		// The row id serves as request code, giving each timer its own PendingIntent and letting
		// cancel rebuild an equal one from the same bean; the int cast keeps only the low 32 bits.
		return PendingIntent.getActivity(context,
				(int) timerBean.getLastUpdated(), intent,
				PendingIntent.FLAG_ONE_SHOT);
	}
	
	public static TimerManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Observable.notifyObservers does nothing unless setChanged was called first.
	 */
	private final void notifyChanged(List<String> pkgNames) {
		this.setChanged();
		this.notifyObservers(pkgNames);
	}

	// get alarm's center manager
	private static final AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public int deleteExpiredTimers(String gamePkgName) {
		DataManager dataMgr = new DataManager();
		DataRequest request = new DataRequest();
        request.setDbName("timer.db");
		// Only rows whose wall-clock ring time is already before now are removed; no alarm is
		// cancelled here.
		request.setDelete("timer_table",
				String.format("%s=? AND %s<?", "gamePkgName",
						"ringSystemTime"), new String[] { gamePkgName,
						"" + System.currentTimeMillis() });

		int deleteCount = dataMgr.deleteRows(request);
		dataMgr.releaseProviders();
		
		TimerLog.error(TAG, "%s deleteExpiredTimersByPkgName==%d",gamePkgName, deleteCount);
		if(deleteCount > 0) {
			List<String> pkgNames = new ArrayList<String>(1);
			pkgNames.add(gamePkgName);
			this.notifyChanged(pkgNames);
		}
		return deleteCount;
	}

	public DownloadInfo addTimer(long millsecondsDelay, String pkgName,
			Context context, String gameName) {
		// A zero delay is accepted despite the message; a negative one, as the Date overload
		// produces for a past date, throws.
		if (millsecondsDelay < 0) {
			throw new IllegalArgumentException(
					TAG + "-->millsecondsDelay must be  positive");
		}
		// Elapsed realtime drives the alarm and counts through sleep, while wall-clock time orders
		// queries; e.g. a 60000 ms delay at elapsed 1000000 gives ringElapsedTime 1060000.
		long ringElapsedTime = SystemClock.elapsedRealtime()
				+ millsecondsDelay;
		long ringSysTime = System.currentTimeMillis() + millsecondsDelay;
		
		ContentValues values = new ContentValues();
		values.put("gamePkgName", pkgName);
		values.put("ringElapsedTime", ringElapsedTime);
		values.put("ringSystemTime", ringSysTime);
		values.put("description", gameName);

		DataManager dataMgr = new DataManager();
		DataRequest request = new DataRequest();
        request.setDbName("timer.db");
        request.updateFlags(DataRequest.FLAG_SINGLE_ROW);
		request.setInsert("timer_table", values);
		long rowId = dataMgr.insertRow(request);
		dataMgr.releaseProviders();

		DownloadInfo info = new DownloadInfo();
		info.setPackageName(gameName);
		info.setTitle(pkgName);
		info.setLastUpdated(rowId);
		info.setStartTime(ringElapsedTime);
		info.setEndTime(ringSysTime);

		// The alarm can only be built after the insert, because its request code comes from the
		// new row id.
		getAlarmManager(context).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				ringElapsedTime, buildRingIntent(context, info));

		List<String> pkgNames = new ArrayList<String>(1);
		pkgNames.add(pkgName);
		this.notifyChanged(pkgNames);
		return info;
	}

	public DownloadInfo addTimer(Date ringDate, String pkgName,
			Context context, String gameName) {
		DownloadInfo timerBean = null;
		if (ringDate != null) {
			long currentTimeMillis = System.currentTimeMillis();
			// A past date yields a negative delay and makes the other overload throw; a null date
			// stores nothing and returns null.
			timerBean = addTimer(ringDate.getTime() - currentTimeMillis,
					pkgName, context, gameName);
		}
		return timerBean;
	}

	public List<DownloadInfo> getAllTimers(Context context) {
		DataManager dataMgr = new DataManager();
		DataRequest request = new DataRequest();
        request.setDbName("timer.db");
        request.updateFlags(DataRequest.FLAG_SINGLE_ROW);
		request.setSimpleQuery("timer_table", null, null,
				null, null, null, "ringSystemTime ASC");
		// The unchecked cast assumes the request yields DownloadInfo rows; they come back ordered
		// by wall-clock ring time, earliest first.
		List<DownloadInfo> timers = (List<DownloadInfo>) dataMgr
				.executeRequest(request, null, false);
		dataMgr.releaseProviders();
		return timers;
	}

	public List<DownloadInfo> getTimersByPkgName(Context context, String gamePkgName) {
		// A null or empty name returns null rather than an empty list; cancelTimers treats both
		// alike.
		if (TextUtils.isEmpty(gamePkgName)) {
			return null;
		}
		DataManager dataMgr = new DataManager();
		DataRequest request = new DataRequest();
        request.setDbName("timer.db");
        request.updateFlags(DataRequest.FLAG_SINGLE_ROW);
		request.setSimpleQuery("timer_table", null,
				"gamePkgName=?",
				new String[] { gamePkgName }, null, null, "ringSystemTime ASC");

		List<DownloadInfo> timers = (List<DownloadInfo>) dataMgr
				.executeRequest(request, null, false);
		dataMgr.releaseProviders();
		return timers;
	}

	public void cancelTimer(DownloadInfo timerBean, Context context) {
		if (timerBean == null) {
			return;
		}
		int timerId = (int) timerBean.getLastUpdated();
		String pkgName = timerBean.getTitle();
		// The rebuilt PendingIntent matches the scheduled one because it uses the same activity
		// and row-id request code.
		getAlarmManager(context).cancel(
				buildRingIntent(context, timerBean));
		deleteTimer(timerId, pkgName, context);
	}

	public void cancelAllTimers(String gamePackageName, Context context) {
		List<DownloadInfo> timers = this.getTimersByPkgName(context, gamePackageName);
		this.cancelTimers(timers, context);
		TimerLog.error(TAG, "delete all timers of(%s)", gamePackageName);
	}

	public void cancelTimers(List<DownloadInfo> timers, Context context) {
		if (timers != null && !timers.isEmpty()) {
			List<String> pkgNames = new ArrayList<String>();
			StringBuilder sb = new StringBuilder();
			for (DownloadInfo timer : timers) {
				int timerId = (int) timer.getLastUpdated();
				String pkgName = timer.getTitle();
				getAlarmManager(context).cancel(
						buildRingIntent(context, timer));
				pkgNames.add(pkgName);
				sb.append(timerId).append(",");
			}
			// Drops the trailing comma, e.g. "3,7," becomes "3,7"; the loop ran at least once, so
			// one is present.
			sb.deleteCharAt(sb.length() - 1);
			deleteTimers(sb.toString(), context, pkgNames);
		}
	}

	public int countExpiredTimers() {
		DataManager dataMgr = new DataManager();
		DataRequest request = new DataRequest();
        request.setDbName("timer.db");
		String sql = String.format("select count(*) from %s where %s<?",
				"timer_table", "ringSystemTime");
		TimerLog.error(sql);
		request.setRawQuery(sql, new String[] { String.valueOf(System
				.currentTimeMillis()) });
		int timerCount = dataMgr.queryScalar(request);
		dataMgr.releaseProviders();
		return timerCount;
	}

	public int countAllTimers(Context context) {
		DataManager dataMgr = new DataManager();
		DataRequest request = new DataRequest();
        request.setDbName("timer.db");
		String sql = String.format("select count(*) from %s",
				"timer_table");
		TimerLog.error(sql);
		request.setRawQuery(sql, null);
		int timerCount = dataMgr.queryScalar(request);
		dataMgr.releaseProviders();
		return timerCount;
	}

	public long getRemainingMillis(DownloadInfo timerBean, Context context) {
		if (timerBean == null) {
			return 0;
		}
		// A passed ring time, e.g. startTime 5000 at elapsed 7000, gives 0 instead of -2000.
		long res = timerBean.getStartTime() - SystemClock.elapsedRealtime();
		res = res >= 0 ? res : 0;
		return res;
	}

	public DownloadInfo getNextTimer(Context context) {
		List<DownloadInfo> timers = this.getAllTimers(context);
		DownloadInfo nextTimer = null;
		if (timers != null && !timers.isEmpty()) {
			DataManager dataMgr = new DataManager();
			DataRequest request = new DataRequest();
            request.setDbName("timer.db");
            request.updateFlags(DataRequest.FLAG_SINGLE_ROW);
			for (DownloadInfo timerBean : timers) {
				long timerId = timerBean.getLastUpdated();
				// Remaining time comes from the wall-clock ring time and the elapsed ring time is
				// recomputed from it, e.g. 30000 ms left at elapsed 200000 stores and re-arms at
				// 230000.
				long remainingMillis = timerBean.getEndTime() - System.currentTimeMillis();
				if (remainingMillis > 0) {// can reset..
					long ringElapsedTime = remainingMillis
							+ SystemClock.elapsedRealtime();
					ContentValues values = new ContentValues(1);
					values.put("ringElapsedTime", ringElapsedTime);
					request.setUpdate("timer_table", values, "_id=?",
							new String[] { "" + timerId });
					dataMgr.updateRows(request);

					// An alarm set with an equal PendingIntent replaces the earlier one, so
					// re-arming does not duplicate it.
					getAlarmManager(context).set(
							AlarmManager.ELAPSED_REALTIME_WAKEUP,
							ringElapsedTime, buildRingIntent(context, timerBean));
				} else if(timerBean.getStartTime() != 0) {// expired: clear its elapsed ring time
					// keep the first expired timer found
					DownloadInfo expiredTimer = nextTimer != null ? nextTimer : timerBean;
					
					// Expired timers with a nonzero startTime get ringElapsedTime 0 stored; the
					// first one in query order, the earliest-ringing, is what the method returns,
					// or null when none qualifies.
					ContentValues values = new ContentValues(1);
					values.put("ringElapsedTime", 0);
					request.setUpdate("timer_table", values, "_id=?",
							new String[] { "" + timerId });
					dataMgr.updateRows(request);
					nextTimer = expiredTimer;
				}
			}
			dataMgr.releaseProviders();
		}
		return nextTimer;
	}
}
