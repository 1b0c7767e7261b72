/*
 * Runs NoticeManager.downloadImage for one notice on an AsyncTask background thread, which keeps
 * the network request off the calling thread.
 */
package com.sollatec.gamebox.holiday;

import android.content.Context;
import android.os.AsyncTask;

final class ImageDownloadTask extends AsyncTask<Void, Void, Void> {
	final NoticeItem notice;
	final Context context;
	
	ImageDownloadTask(Context context, NoticeItem notice) {
		this.context = context;
		this.notice = notice;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		NoticeManager.downloadImage(context, notice);
		return null;
	}
}
