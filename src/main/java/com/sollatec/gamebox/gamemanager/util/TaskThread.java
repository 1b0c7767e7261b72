/*
 * Runs doInBackground on its own thread, then signals the handler so onPostExecute follows.
 */
package com.sollatec.gamebox.gamemanager.util;

class TaskThread extends Thread{
	final BackgroundTask task;
   TaskThread(BackgroundTask task){
	   this.task = task;
   }
   @Override
   public void run(){
	   task.doInBackground();
	   task.handler.sendEmptyMessage(0);
	   
   }

}
