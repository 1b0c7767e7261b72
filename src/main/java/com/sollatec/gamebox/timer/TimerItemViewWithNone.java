/*
 * List row for one timer that shows the game's label and icon, the timer details and two buttons.
 * bindApp hides the detail area, rebuilds the buttons' LaunchAppListener and CancelTimerListener
 * for the new item, and then resolves the stored package name through PackageManager to get the
 * title and icon. A click on the row itself goes to a DetailToggleListener.
 */
package com.sollatec.gamebox.timer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.sui.button.PaoPaoButton;

/**
 * 定时器列表项视图，显示游戏图标、名称和定时器信息，并带有两个操作按钮。
 */
public class TimerItemViewWithNone extends LinearLayout {

	SameTimerItemView timerItem;
	private TextView titleView;

	private Button firstButton;
	private Button secondButton;
	
	private View iconView;
	

	/**
	 * Package-visible. bindApp sets it to GONE on every bind, so a reused row always starts with
	 * it hidden, whatever state it had before.
	 */
	View hiddenView;
	

	public TimerItemViewWithNone(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.timer_item_with_none, this);
		findViews();
		setListeners();
	}

	protected void setListeners() {
		setOnClickListener(new DetailToggleListener(this));
	}

	/**
	 * 绑定定时器信息
	 * 
	 * @param info
	 */
	public void bindApp(DownloadInfo info) {
		hiddenView.setVisibility(View.GONE);
		
		// The DownloadInfo title serves as the package name, both for the button listeners and for
		// the PackageManager lookup.
		String pkgName=info.getTitle();

		// The listeners are replaced on every bind, so a recycled row acts on the item it
		// currently shows and not on an earlier one.
		firstButton.setOnClickListener(new LaunchAppListener(this, pkgName));
		secondButton
				.setOnClickListener(new CancelTimerListener(this, info));

		PackageManager pm = getContext().getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			// GET_UNINSTALLED_PACKAGES lets the lookup also find packages that were uninstalled
			// but whose data was kept.
			applicationInfo = pm.getApplicationInfo(pkgName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// When the package is missing, the package name and the default icon are shown.
			titleView.setText(pkgName);
			((PaoPaoButton) iconView).setOverlayDrawable(pm.getDefaultActivityIcon());
			// The timer is still bound on this path, so its details show even when the app cannot
			// be resolved.
			timerItem.bind(info);
			return;
		}
		final CharSequence title = applicationInfo.loadLabel(pm);
		Drawable logo = applicationInfo.loadIcon(pm);

		titleView.setText(title);
		PaoPaoButton button=(PaoPaoButton)iconView;
		button.setOverlayDrawable(logo);
		
		timerItem.bind(info);
	}

	protected void findViews() {
		timerItem = (SameTimerItemView) findViewById(R.id.text);

		titleView = (TextView) findViewById(R.id.title);
		firstButton = (Button) findViewById(R.id.button_first);
		secondButton = (Button) findViewById(R.id.button_second);
		hiddenView = findViewById(R.id.hidden_view);

		iconView=findViewById(R.id.app_logo);
		PaoPaoButton button=(PaoPaoButton)iconView;
		// The layout must supply a PaoPaoButton at app_logo; any other view type makes this cast
		// throw ClassCastException.
		button.setForegroundResId(R.drawable.recycle_btn_bg_green_selector);
	}

}
