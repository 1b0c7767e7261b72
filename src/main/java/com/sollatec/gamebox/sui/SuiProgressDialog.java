/*
 * Alert dialog that shows either a spinner with a message or a horizontal bar with count and
 * percent labels, depending on setStyle called before the dialog is created. Values set before
 * onCreate are kept in pending fields and applied once the layout is inflated. In horizontal
 * style, changes to max or progress post a message to ProgressTextHandler, which redraws the
 * labels. The started flag lets setProgress touch the bar only between onStart and onStop.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.NonNull;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sollatec.gamebox.R;

import java.text.NumberFormat;

public class SuiProgressDialog extends SuiAlertDialog {
	public static final int STYLE_SPINNER = 0;
	public static final int STYLE_HORIZONTAL = 1;
	SuiProgressBar progressBar;
	private int style = STYLE_SPINNER;
	TextView progressNumberView;
	TextView progressPercentView;
	String progressNumberFormat;
	NumberFormat percentFormat;
	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;
	private CharSequence pendingMessage;
	private int pendingProgressStep;
	private int pendingMax;
	private int pendingProgress;
	private int pendingSecondaryProgress;
	private boolean indeterminate;
	private boolean started;
	private Handler updateHandler;
	private TextView messageView;
	private int pendingMinimum;

	public SuiProgressDialog(@NonNull Context context) {
		super(context);
	}

	public SuiProgressDialog(@NonNull Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Not cancelable, not indeterminate, and no cancel listener.
	 */
	@NonNull
	public static SuiProgressDialog show(@NonNull Context context, CharSequence title, CharSequence message) {
		return showCancelable(context, title, message, false);
	}

	/**
	 * The dialog is always non-cancelable; the flag is passed on as indeterminate.
	 */
	@NonNull
	public static SuiProgressDialog showCancelable(@NonNull Context context, CharSequence title, CharSequence message, boolean indeterminate) {
		return showWithListener(context, title, message, indeterminate, false, null);
	}

	@NonNull
	public static SuiProgressDialog showWithCancel(@NonNull Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return showWithListener(context, title, message, indeterminate, cancelable, null);
	}

	/**
	 * Builds, configures and shows a dialog in the default spinner style. The message is stored as
	 * pending because the bar does not exist until onCreate.
	 */
	@NonNull
	public static SuiProgressDialog showWithListener(@NonNull Context context, CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		SuiProgressDialog dialog = new SuiProgressDialog(context);

		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);

		dialog.show();

		return dialog;
	}

	/**
	 * Only horizontal style has labels to refresh, and updateHandler is only created in that
	 * style, so spinner style posts nothing.
	 */
	private void sendProgressUpdate() {
		if (style == STYLE_HORIZONTAL) {
			updateHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Before onCreate the message is held in pendingMessage. Afterwards, horizontal style uses the
	 * alert's message area and spinner style uses its own label.
	 */
	@Override
	public void setMessage(CharSequence message) {
		if (progressBar != null) {
			if (style == STYLE_HORIZONTAL) {
				super.setMessage(message);
			} else {
				messageView.setText(message);
			}
		} else {
			pendingMessage = message;
		}
	}

	public void setProgressNumberFormat(String format) {
		this.progressNumberFormat = format;
	}

	public int getProgress() {
		return (progressBar != null) ? progressBar.getProgress() : pendingProgress;
	}

	public int getMax() {
		return (progressBar != null) ? progressBar.getMax() : pendingMax;
	}

	/**
	 * While the dialog is not started, the value is stored in pendingProgress and the bar is left
	 * untouched.
	 */
	public void setProgress(int value) {
		if (started) {
			progressBar.setProgress(value);
			sendProgressUpdate();
		} else {
			pendingProgress = value;
		}
	}

	/**
	 * Unlike setProgress, this checks that the bar exists rather than that the dialog is started.
	 */
	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			sendProgressUpdate();
		} else {
			pendingMax = max;
		}
	}

	/**
	 * Change the indicator displayed in the progress dialog.
	 * 
	 * Typically can load two styles, STYLE_SPINNER and STYLE_HORIZONTAL.
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		if (style == STYLE_HORIZONTAL) {
			updateHandler = new ProgressTextHandler(this);
			View view = inflater.inflate(R.layout.dialog_sui_progress_horizontal, null);
			progressBar = ((SuiProgressBar) view.findViewById(R.id.progress_bar));
			progressNumberView = ((TextView) view.findViewById(R.id.progress_number));
			progressNumberFormat = "%d/%d";
			progressPercentView = ((TextView) view.findViewById(R.id.progress_percent));
			percentFormat = NumberFormat.getPercentInstance();
			percentFormat.setMaximumFractionDigits(0);

			setView(view);
		} else {
			View view = inflater.inflate(R.layout.dialog_sui_progress_spinner, null);
			progressBar = ((SuiProgressBar) view.findViewById(R.id.progress_bar));
			messageView = ((TextView) view.findViewById(R.id.progress_message));

			setView(view);
		}

		// Pending values of zero or less are skipped, so the bar keeps its layout defaults for
		// them. Max goes through setMax, which also posts a label refresh.
		if (pendingMax > 0) {
			setMax(pendingMax);
		}
		if (pendingProgress > 0) {
			// Set directly on the bar, because setProgress would only store the value again since
			// started is still false at this point.
			progressBar.setProgress(pendingProgress);
		}
		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}
		// One refresh so the labels show the initial values straight away.
		sendProgressUpdate();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
	}
}
