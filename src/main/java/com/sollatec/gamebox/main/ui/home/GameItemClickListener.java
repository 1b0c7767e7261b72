/*
 * Handles taps on GameListFragment's game list and picks an action from the tapped ListItem. An
 * item with an installed app launches it through the package manager. An item with a task is
 * passed to the fragment's updateGameItem. Any other item opens an add-game screen, online or
 * local depending on PrefStore.canAddOnlineGame.
 */
package com.sollatec.gamebox.main.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sollatec.gamebox.addgame.ui.AddGameActivity;
import com.sollatec.gamebox.addgame.ui.AddLocalGameActivity;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.ListItem;
import com.sollatec.gamebox.support.UserActivityTracker;
import com.sollatec.gamebox.util.PrefStore;

class GameItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  
   final GameListFragment owner;
   
   GameItemClickListener(GameListFragment fragment) {
      owner = fragment;
   }
   
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ListItem listitem = owner.gameAdapter.getItemAt(position);
      if(listitem.app != null) {
         UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_LAUNCH_GAME);
         // getLaunchIntentForPackage returns null for a package with no launcher entry; in that
         // case the tap does nothing beyond recording the activity.
         Intent intent = MainApplication.getApplicationInstance().getPackageManager().getLaunchIntentForPackage(listitem.app.getPackageName());
         if(intent != null)
            owner.startActivity(intent);
      } else {
         if(listitem.task != null) {
            owner.updateGameItem(listitem);
            return;
         } else {
        	UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_ADD_GAME);
            if(PrefStore.canAddOnlineGame(owner.getActivity()))
            {
               owner.startActivity(new Intent(owner.getActivity(),AddGameActivity.class));
            } else {
               owner.startActivity(new Intent(owner.getActivity(),AddLocalGameActivity.class));
            }
         }
      }
   }
}
