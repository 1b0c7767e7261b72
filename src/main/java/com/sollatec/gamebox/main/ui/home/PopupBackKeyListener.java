/*
 * Back-key listener for GameListFragment's guide popup: on back it dismisses the popup, drops the
 * reference and records that the guide is no longer needed. It returns false, so the key event is
 * not consumed.
 */
package com.sollatec.gamebox.main.ui.home;

import android.view.KeyEvent;
import android.view.View;

import com.sollatec.gamebox.util.PrefStore;

class PopupBackKeyListener implements View.OnKeyListener {
  
   final GameListFragment owner;
   
   PopupBackKeyListener(GameListFragment fragment) {
      owner = fragment;
   }
   
   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
	  if(keyCode == KeyEvent.KEYCODE_BACK){
		  owner.popupWindow.dismiss();
		  owner.popupWindow = null;
		  PrefStore.setGuideNeeded(false);
	  }
      return false;
   }
}
