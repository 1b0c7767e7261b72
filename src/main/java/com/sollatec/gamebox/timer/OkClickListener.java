/*
 * Confirm button handler: it checks the selected game and the chosen duration, then asks
 * TimerManager to add a timer and closes the setup view if that succeeds.
 */
package com.sollatec.gamebox.timer;

import android.text.TextUtils;
import android.view.View;

import com.sollatec.gamebox.main.module.localgames.AppEntry;

class OkClickListener implements View.OnClickListener {

	final TimerSetView setView;

	OkClickListener(TimerSetView setView) {
		this.setView = setView;

	}

	@Override
	public void onClick(View v) {
		AppEntry app = (AppEntry) setView.gameSpinner.getSelectedItem();
		// A null selection means the spinner has no data; a placeholder entry with an empty
		// package name is caught by the next check.
		if (app == null) {
			ToastManager.showMessage("未设置下拉列表数据！");
			return;
		}
		String pkg = app.getPackageName();
		if (TextUtils.isEmpty(pkg)) {
			ToastManager.showMessage("请选择一个游戏！");
			return;
		}
		long time = setView.getTotalMillis();
		// For example, all four pickers at 0 give a total of 0 ms, which is rejected here.
		if (time==0) {
			ToastManager.showMessage("设置时间不能为0！");
			return;
		}
		String content=setView.remarkEdit.getText().toString();
		// A null result from addTimer counts as failure, and the view stays open so the user can
		// try again.
		if(TimerManager.getInstance().addTimer(time, pkg, setView.getContext().getApplicationContext(),content)==null){
			ToastManager.showMessage("设置失败，请重新设置！");
		}else{
			setView.notifyFinish();
		}
		
	}

}
