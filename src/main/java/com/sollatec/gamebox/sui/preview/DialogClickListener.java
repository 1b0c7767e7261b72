/*
 * Click handler that hides the preview dialog that owns the given pager adapter.
 */
package com.sollatec.gamebox.sui.preview;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
	final DialogPagerAdapter owner;

	DialogClickListener(DialogPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.hide();
	}
}
