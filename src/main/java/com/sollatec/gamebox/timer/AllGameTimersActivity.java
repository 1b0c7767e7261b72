/*
 * Lists every stored timer, or shows an empty message when there are none. onCreate binds the
 * views, adds two title-bar icons, registers with the TimerManager singleton as an Observer and
 * runs a TimerListLoader whose ValueHolder wraps this activity, the ValueCallback that receives
 * the list in onValue. Each Observer update runs the same loader again. onDestroy cancels the
 * loader and unregisters, so both links exist only between onCreate and onDestroy.
 */
package com.sollatec.gamebox.timer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.main.adapter.TimerAdapter;
import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.timer.callback.ValueCallback;
import com.sollatec.gamebox.timer.callback.ValueHolder;
import com.sollatec.gamebox.timer.loader.TimerListLoader;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 全部定时器视图 。用于展示所有游戏应用的定时器。
 * 
 */
public class AllGameTimersActivity extends BaseTitleActivity implements
		ValueCallback<List<DownloadInfo>>, Observer {

	/**
	 * Null while no list is shown; onValue creates it on the first non-empty load and clears it
	 * when the list turns empty.
	 */
	private TimerAdapter adapter;
	private ListView listView;
	private TextView emptyView;
	private static final String TAG = "AllGameTimersActivity";
	private TimerListLoader presenter;

	@Override
	public int getLayoutId() {
		// Returns 0 because onCreate sets the layout itself with setContentView.
		return 0;
	}

	protected final View showEmptyMessage(String emptyMsg) {
		emptyView.setText(emptyMsg);
		emptyView.setVisibility(View.VISIBLE);

		return emptyView;
	}

	@Override
	public void handleClick(View view) {

	}

	@Override
	public void onTitleItemClick(View parent, int position) {
		// Position 0 opens the timer setting dialog and 1 the ring mode choice; any other position
		// does nothing.
		switch (position) {
		case 0:
			startActivity(new Intent(getApplicationContext(),
					TimerSetDialogActivity.class));
			break;
		case 1:
			startActivity(new Intent(getApplicationContext(),
					RingModeChoiceActivity.class));
			break;
		}
	}

	/**
	 * A null or empty list shows the empty message and drops the adapter. Otherwise the adapter is
	 * created on a non-empty load when none is set and refilled with setItems after that.
	 */
	@Override
	public void onValue(List<DownloadInfo> values) {
		// Hiding first means a non-empty result clears a message left by an earlier empty load.
		hideEmptyMessage();
		if (values == null || values.isEmpty()) {
			if (adapter != null) {
				listView.setAdapter(null);
				adapter = null;
			}
			showEmptyMessage("还没有设置定时器.");
		} else {
			if (adapter == null) {
				adapter = new TimerAdapter(getApplicationContext(), values);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(values);
			}
		}
	}

	protected final void hideEmptyMessage() {
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_timers_main);

		listView = (ListView) findViewById(R.id.timers_list);
		emptyView = (TextView) findViewById(R.id.empty_view);
		setTitle("倒计时详情");

		// ----------------------标题栏增加入口---------------------------
		LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		pm.leftMargin = 0;
		LinearLayout.LayoutParams pm2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The add icon has no left margin, while the ring icon gets 30 on each side.
		pm2.leftMargin = 30;
		pm2.rightMargin = 30;
		setTitleButtonIconLayout(R.drawable.timer_opt_icon_add, pm);
		setTitleButtonIconLayout(R.drawable.timer_opt_icon_ring, pm2);
		// ----------------------标题栏增加入口---------------------------

		TimerManager timerManager = TimerManager.getInstance();
		// Registering before the first load means a timer change during that load still triggers a
		// reload.
		timerManager.addObserver(this);
		presenter = new TimerListLoader(new ValueHolder<List<DownloadInfo>>(
				this));
		presenter.execute(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling and unregistering before super.onDestroy keeps a late notification from
		// starting a load for a destroyed screen.
		presenter.cancel();
		TimerManager timerManager = TimerManager.getInstance();
		timerManager.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every TimerManager notification reloads the whole list; the data argument is ignored.
		presenter.execute(this);
	}
}
