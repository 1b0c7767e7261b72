/*
 * Click handler for the button on a local game cell in DiscoveryFragment; it opens the game
 * through RaiderNavigator.openSingleGame with the bound AppEntry's label and package name.
 */
package com.sollatec.gamebox.main.ui.home;

import android.view.View;

import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;

class GameLaunchClickListener implements View.OnClickListener {
  
   final DiscoveryFragment fragment;
   final AppEntry item;
   
   GameLaunchClickListener(DiscoveryFragment fragment,AppEntry appEntry) {
      this.fragment = fragment;
      item = appEntry;
   }
   
   @Override
   public void onClick(View view){
	   RaiderNavigator.openSingleGame(fragment.getAppContext(), item.getLabel(),item.getPackageName());
	   
   }
}
