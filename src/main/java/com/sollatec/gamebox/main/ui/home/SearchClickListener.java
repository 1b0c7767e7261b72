/*
 * Click handler for the hot list's footer search row; it opens DiscoveryFragment's web search.
 */
package com.sollatec.gamebox.main.ui.home;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
  
   final DiscoveryFragment owner;
   
   SearchClickListener(DiscoveryFragment fragment) {
      owner = fragment;
   }
   
   @Override
   public void onClick(View view){
	   owner.openWebSearch();
	   
   }
}
