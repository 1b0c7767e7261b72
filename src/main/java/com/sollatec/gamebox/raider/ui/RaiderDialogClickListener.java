/*
 * Click listener that switches the owning RaiderDialogContentView to its search display on any
 * click of the view it is set on.
 */
package com.sollatec.gamebox.raider.ui;

import android.view.View;

class RaiderDialogClickListener implements View.OnClickListener {
	final RaiderDialogContentView dialogView;
	RaiderDialogClickListener(RaiderDialogContentView owner) {
        dialogView = owner;
    }

	@Override
	public void onClick(View v) {
		dialogView.showSearch();
	}

}
