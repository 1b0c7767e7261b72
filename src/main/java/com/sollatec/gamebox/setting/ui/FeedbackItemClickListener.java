/*
 * Click handler bound to one feedback row that passes the row's captured position to the loader's
 * delete dialog.
 */
package com.sollatec.gamebox.setting.ui;

import android.view.View;

class FeedbackItemClickListener implements View.OnClickListener {
	final SetCommFeedbackActivity activity;
	final int position;

	FeedbackItemClickListener(final SetCommFeedbackActivity activity,
			final int pos) {
		super();
		this.activity = activity;
		this.position = pos;
	}

	@Override
	public void onClick(View v) {
		// 获取点击的index
		if (activity.feedbackLoader == null)
			return;
		// The position is fixed when the listener is built, not read from the clicked view.
		activity.feedbackLoader.showDeleteDialog(position, 2131165190);
	}
}
