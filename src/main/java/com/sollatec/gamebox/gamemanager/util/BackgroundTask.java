package com.sollatec.gamebox.gamemanager.util;

import android.os.Handler;

public abstract class  BackgroundTask {
	/**
	 * Runs doInBackground on a new thread; onPostExecute is then called
	 * through the handler.
	 */
	Handler handler = new TaskHandler(this); 

	public abstract void onPreExecute();
	public abstract void onPostExecute();
	public abstract void doInBackground();
	public void execute(){
		onPreExecute();
		new TaskThread(this).start();
		
	}
	
	
}
