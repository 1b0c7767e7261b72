/*
 * Toggles a game description between an ellipsized five-line view and a longer view on each click,
 * rotating the expand icon to match.
 */
package com.sollatec.gamebox.addgame.ui;

import android.text.TextUtils;
import android.view.View;

class ExpandCollapseListener implements View.OnClickListener {
	final GameDetailTitleActivity activity;
	final int initialLines;
	int currentLines;

	ExpandCollapseListener(GameDetailTitleActivity activity, int initialLines) {
		this.activity = activity;
		this.initialLines = initialLines;
		this.currentLines = this.initialLines;
	}

	@Override
	public void onClick(View v) {
		int summaryLines = activity.descriptionView.getLineCount();
		// currentLines never changes after construction, so the view's own line count decides the
		// branch. With initialLines 8, a 5-line view expands to 8 lines; on the next click 8 > 8
		// is false, so it collapses to 5.
		if (currentLines > summaryLines) {
			activity.descriptionView.setEllipsize(null);
			activity.descriptionView.setLines(currentLines);
			activity.expandIcon.setVisibility(View.VISIBLE);
			activity.expandIcon.setRotation(180);
		} else {
			activity.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
			activity.descriptionView.setLines(5);
			activity.expandIcon.setVisibility(View.VISIBLE);
			activity.expandIcon.setRotation(0);
		}
	}

}
