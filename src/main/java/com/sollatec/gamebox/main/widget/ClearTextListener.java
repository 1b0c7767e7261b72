/*
 * Click handler that empties the owner's input, hides its clear button and disables its search
 * button, so the field is left ready for new text.
 */
package com.sollatec.gamebox.main.widget;

import android.view.View;

class ClearTextListener implements View.OnClickListener{
	final AutoCompleteTextViewEx owner;

	ClearTextListener(AutoCompleteTextViewEx owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.input.setText("");
		owner.clearButton.setVisibility(View.GONE);
		owner.searchButton.setEnabled(false);
	}
}
