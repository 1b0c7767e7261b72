/*
 * Click handler that closes GameListFragment's guide popup if it is showing, clears the reference
 * and records that the guide is no longer needed; the null and isShowing checks make repeated
 * clicks do nothing.
 */
package com.sollatec.gamebox.main.ui.home;

import android.view.View;

import com.sollatec.gamebox.util.PrefStore;

class PopupDismissClickListener implements View.OnClickListener {
  
   final GameListFragment owner;
   
   PopupDismissClickListener(GameListFragment fragment) {
      owner = fragment;
   }
   
   @Override
   public void onClick(View view)
   {
      if(owner.popupWindow != null && owner.popupWindow.isShowing())
      {
      	owner.popupWindow.dismiss();
      	owner.popupWindow = null;
      	PrefStore.setGuideNeeded(false);
      }
   }
}
