package com.sollatec.gamebox.main.ui.home;

import android.view.View;

/**
 * Click on the footer search row; opens web search with an empty key.
 */
class SearchClickListener implements View.OnClickListener {
  
   final HotGameFragment2 owner;
   
   SearchClickListener(HotGameFragment2 hotgamefragment2) {
      owner = hotgamefragment2;
   }
   
   @Override
   public void onClick(View view){
	   owner.openWebSearch();
	   
   }
}
