/*
 * Shows a time-up dialog for one timer record, passed in the intent as timer_bean, then alerts
 * according to the stored ring mode. onCreate first finishes any earlier dialog still open and
 * closes itself if the record is missing. It then logs counts from TimerManager, shows the
 * record's package name, sets the record's elapsed-time column to 0 in the timer database, and
 * rings or vibrates. The static currentInstance links one dialog to the next, so a newer dialog
 * replaces an older one.
 */
package com.sollatec.gamebox.timer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.widget.TextView;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.util.PrefStore;

import java.io.IOException;

public class RingingDialogActivity extends Activity {

	private TextView nameView;
	private static final String TAG = "RingingDialogActivity";

	/** 倒计时结束后显示的当前视图实例，用来在当前视图还未关闭时避免打开第二个视图 */
	private static Activity currentInstance;

	private void initViews() {
		nameView = (TextView) findViewById(R.id.ring_tip_content);
	}

	/** 显示最新倒计时的游戏名称。 */
	private void showGameName(DownloadInfo timerBean) {
		nameView.setText(timerBean.getPackageName());
	}

	/** 只支持软铃声提醒和震动提醒两种方式. */
	private void ringByMode() {
		int ringMode = PrefStore.getIntValue(TimerRingModeIds.RING_MODE_KEY,
				R.id.ring_soft_mode);
		// The stored value is compared with the TimerRingModeIds view ids; the silent id and any
		// unknown value give neither sound nor vibration.
		switch (ringMode) {
		case TimerRingModeIds.RING_MODE_SOFT_ID:
			try {
				playRingtone();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TimerRingModeIds.RING_MODE_VIBRATE_ID:
			vibrate();
			break;
		}
	}

	private void resetElapsedTime(DownloadInfo timerBean) {
		DataManager dManager = new DataManager();
		DataRequest dRequest = new DataRequest();
		dRequest.setDbName(TimerDbConfig.DB_NAME);
		ContentValues values = new ContentValues(1);
		values.put(TimerColumns.RING_ELAPSED_TIME, 0);
		// Selects the row by _id, which TimerDbConfig.readRow stored in lastUpdated; for
		// lastUpdated 7 the argument array is {"7"}.
		dRequest.setUpdate(TimerTableContract.TABLE_NAME, values, "_id=?",
				new String[] { timerBean.getLastUpdated() + "" });
		dManager.updateRows(dRequest);
		dManager.releaseProviders();
	}

	private void playRingtone() throws IOException {
		Uri uri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);
		MediaPlayer player = new MediaPlayer();
		// started stays false on every path that does not reach start(), so the finally block
		// releases the player when the alarm volume is 0 or a call throws.
		boolean started = false;
		try {
			player.setDataSource(this, uri);
			final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// 只有音频不是静音设置的时候才回响铃
			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				player.setAudioStreamType(AudioManager.STREAM_ALARM);
				player.setLooping(false);
				player.setOnCompletionListener(new RingtoneReleaseListener(this));
				player.prepare();
				player.start();
				started = true;
			}
		} finally {
			if (!started) {
				player.release();
			}
		}
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates once for 2000 ms.
		vibrator.vibrate(2000L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Finishing the previous dialog before taking its place means a new time-up replaces any
		// dialog still showing.
		if (currentInstance != null) {
			currentInstance.finish();
		}
		currentInstance = this;
		setContentView(R.layout.dialog_time_up);
		Intent intent = getIntent();
		DownloadInfo timerBean = (DownloadInfo) intent
				.getSerializableExtra("timer_bean");
		// A missing extra closes the dialog before any view or database work.
		if (timerBean == null) {
			finish();
			return;
		}
		TimerLog
				.error(TAG, " get gamePkgName:%s", timerBean.getTitle());

		TimerManager timerManager = TimerManager.getInstance();
		// Both counts are only written to the log.
		int timesUp = timerManager.countExpiredTimers();
		int count = timerManager.countAllTimers(getApplicationContext());
		TimerLog.error(TAG, " has(%d) extras tasks expired.and total count is %d", timesUp, count);

		initViews();
		showGameName(timerBean);
		resetElapsedTime(timerBean);
		ringByMode();
	}
}
