/*
 * Forwards every click on the view it is attached to into the button's handleClick, logging a line
 * first.
 */
package com.sollatec.gamebox.sui.button;

import android.util.Log;
import android.view.View;

class DownProgressClickListener implements View.OnClickListener {

    final DownProgressButton button;

    DownProgressClickListener(DownProgressButton downProgressButton) {
        button = downProgressButton;
    }

    @Override
    public void onClick(View v) {
        Log.i("jdoe", " mClickListener = ");
        button.handleClick();
    }
}
