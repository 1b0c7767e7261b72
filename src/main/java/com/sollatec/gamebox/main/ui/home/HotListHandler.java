/*
 * Turns messages sent to the handler that DiscoveryFragment.initView gives its presenter into
 * updates of the fragment's hot list views. Codes 1, 2, 5 and 6 are handled; any other code is
 * ignored.
 */
package com.sollatec.gamebox.main.ui.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.download.DownloadError;

class HotListHandler extends Handler {
  
   final DiscoveryFragment owner;
   
   HotListHandler(DiscoveryFragment fragment) {
      owner = fragment;
   }
   
   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         owner.showListResult(0, DownloadError.ERR_NONE);
         break;

      // Load failure: shows a tip, ends the pull animation and turns load-more back on so the user
      // can retry.
      case 2:
    	 owner.hotListView.showTip(R.string.sui_list_load_failed, owner.toastDelay);
         owner.hotListView.stopRefresh();
         owner.hotListView.setLoadMoreEnabled(true);
         break;

      case 5:
    	 owner.hotListView.showTip(R.string.network_exception_prompt, owner.toastDelay);
         break;
	  // Hides both the list and the spinner, leaving the empty view with its refresh button.
	  case 6:
		 owner.hotListView.setVisibility(View.GONE);
		 owner.loadingView.setVisibility(View.GONE);
		 owner.emptyView.setVisibility(View.VISIBLE);
		 break;
      }
   }
}
