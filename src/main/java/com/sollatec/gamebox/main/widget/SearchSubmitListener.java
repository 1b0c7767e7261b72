/*
 * Click handler for the search button. It hides the soft keyboard, sets dropDownDisabled, calls
 * onDone on the owner's listener if one is set and empties a showing dropdown. With suggestions
 * enabled, it records the current text with the suggestion provider or in PrefStore history.
 * Unlike ItemSelectListener, it leaves the clear and search buttons as they are.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.sollatec.gamebox.util.PrefStore;

class SearchSubmitListener implements View.OnClickListener{
	final AutoCompleteTextViewEx owner;

	SearchSubmitListener(AutoCompleteTextViewEx owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		InputMethodManager imm = (InputMethodManager) owner.context.
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(owner.window.getCurrentFocus().
				getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// DropdownTouchListener clears this flag again on the next ACTION_DOWN.
		owner.dropDownDisabled = true; // 按钮点击后不再弹出列表
		if (owner.listener != null) {
			owner.listener.onDone();
			}
		if (owner.dropDownShown) {
			ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(owner.context,
							2130903147, new String[]{});
			owner.input.setAdapter(emptyAdapter);
		}
		if (owner.suggestionsEnabled) {
			if (owner.suggestionProvider != null) {
				owner.suggestionProvider.onSelect(owner.
						getText().toString());
			} else {
				PrefStore.addToHistory(owner.context, owner.
						getText().toString());
			}
		}
	}
}
