/*
 * Click handler that dismisses the floating preview that owns the given pager adapter.
 */
package com.sollatec.gamebox.sui.preview;

import android.view.View;

class PageClickListener implements View.OnClickListener {
	final PreviewPagerAdapter owner;

	PageClickListener(PreviewPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.dismiss();
	}
}
