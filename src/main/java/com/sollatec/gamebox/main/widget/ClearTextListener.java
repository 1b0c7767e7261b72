package com.sollatec.gamebox.main.widget;

import android.view.View;

class ClearTextListener implements View.OnClickListener{
	final AutoCompleteTextViewEx owner;

	ClearTextListener(AutoCompleteTextViewEx e) {
		owner = e;
	}

	@Override
	public void onClick(View arg0) {
		// setText fires InputTextWatcher first. The following lines still leave both controls
		// hidden or disabled.
		owner.input.setText("");
		owner.clearButton.setVisibility(View.GONE);
		owner.searchButton.setEnabled(false);
	}
}
