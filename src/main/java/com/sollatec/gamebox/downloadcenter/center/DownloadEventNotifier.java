/*
 * Delivers download-center events to the UI. Task updates go out as local broadcasts. Toasts,
 * status-code notices and confirm dialogs are handed to handlers on the main looper, so they run
 * on the UI thread whatever thread calls in.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sollatec.gamebox.downloadcenter.model.DownloadTask;
import com.sollatec.gamebox.main.MainApplication;

public class DownloadEventNotifier {

   private Context context;
   private Handler handler;

   public DownloadEventNotifier()
   {
       handler = new ToastHandler(this,Looper.getMainLooper());
       this.context = MainApplication.getApplicationInstance();
   }

   private void sendBroadcast(Intent intent)
   {
       // Every event uses this one action and overrides any action the caller set. Receivers read
       // the DownloadTask from the msg extra.
       intent.setAction("APP_DOWNLOAD_EVENT");
       android.support.v4.content.LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
   }

   /**
    * code is a string resource id, carried in arg1 with what 2. Toasts use what 1 with the text in
    * obj.
    */
   public void notifyStatusCode(int code)
   {
       Message localMessage = new Message();
       localMessage.arg1 = code;
       localMessage.what = 2;
       this.handler.sendMessage(localMessage);
   }

   public void showConfirmDialog(Context context,DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener  positiveListener)
   {
	   // The listeners are passed to ConfirmDialogHandler in reverse order, positiveListener before
	   // negativeListener.
	   new ConfirmDialogHandler(this,Looper.getMainLooper(),context,positiveListener,negativeListener).sendEmptyMessage(0);
   }

   public void notifyEvent(DownloadTask task)
   {
       Intent eventIntent = new Intent();
       eventIntent.putExtra("msg", task);
       sendBroadcast(eventIntent);
   }

   public void showToast(String message)
   {
       Message localMessage = new Message();
       localMessage.obj = message;
       localMessage.what = 1;
       handler.sendMessage(localMessage);
   }
}
