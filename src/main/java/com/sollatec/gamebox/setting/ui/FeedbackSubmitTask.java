/*
 * Sends feedback text off the UI thread through the activity's feedbackSender, then reacts to the
 * returned status code on the UI thread. doInBackground runs submit, and onPostExecute casts its
 * result to Integer and hands it to handleResult.
 */
package com.sollatec.gamebox.setting.ui;

import android.os.AsyncTask;

class FeedbackSubmitTask extends AsyncTask {
	final SetCommFeedbackActivity activity;
	private String content;

	public FeedbackSubmitTask(SetCommFeedbackActivity activity,
			String content) {
		super();
		this.activity = activity;
		this.content = content;
	}

	/**
	 * The returned code is the sender's status as received; no branch of the switch assigns ret.
	 */
	protected Integer submit(Object aobj[]) {
		Integer ret = activity.feedbackSender.send(activity,
				content);

		switch (ret.intValue()) {
		case 9:
		case 10:
		case 11:
		default:
			break;

		case 6:
		{
			int i = 0;
			do {
				if (i >= 3 || ret.intValue() != 6)
					break;
				i++;
			} while (true);
			break;
		}

		case 1:
			break;
		}
		return ret;
	}

	protected void handleResult(Integer result) {
		switch (result.intValue()) {
		case 1:
			// Code 1 clears the input and saves the thread id, then falls through, so
			// showErrorDialog runs for it as well.
			activity.inputEdit.setText("");
			activity.feedbackSender.saveThreadId();

		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		default:
			activity.showErrorDialog(result);
			break;
		}
	}

	@Override
	protected Object doInBackground(Object aobj[]) {
		return submit(aobj);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object obj) {
		handleResult((Integer) obj);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
