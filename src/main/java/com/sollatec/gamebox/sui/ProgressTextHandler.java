/*
 * Refreshes the count and percent labels of a horizontal progress dialog from its bar's current
 * values whenever a message arrives.
 */
package com.sollatec.gamebox.sui;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

class ProgressTextHandler extends Handler {
	final SuiProgressDialog dialog;

	ProgressTextHandler(SuiProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		int progress = dialog.progressBar.getProgress();
		int max = dialog.progressBar.getMax();

		// Uses the dialog's format, by default "%d/%d", so a progress of 30 with a max of 120
		// shows "30/120".
		dialog.progressNumberView.setText(String.format(dialog.progressNumberFormat, new Object[] { Integer.valueOf(progress), Integer.valueOf(max) }));

		// Fraction for the percent formatter, e.g. 30/120 = 0.25 shows as 25%. In double
		// arithmetic a max of 0 gives NaN or infinity.
		double percent = (double) progress / max;
		SpannableString span = new SpannableString(dialog.percentFormat.format(percent));

		// Text inserted at either end is not bolded.
		span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		dialog.progressPercentView.setText(span);
	}
}
