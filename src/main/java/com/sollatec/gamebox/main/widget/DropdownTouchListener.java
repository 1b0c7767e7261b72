/*
 * Touch handler on the owner's input that turns a tap into a toggle of the suggestion dropdown. A
 * tap that shows the list clears canShowDropDown, so the next tap dismisses it and sets the flag
 * back. With empty input and suggestions enabled, the list is filled from the suggestion provider
 * or, without one, from PrefStore history. Otherwise the adapter already on the input is shown
 * again if it has items and the dropdown is not disabled.
 */
package com.sollatec.gamebox.main.widget;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.sollatec.gamebox.util.PrefStore;

class DropdownTouchListener implements View.OnTouchListener{
	/**
	 * Last action seen before ACTION_UP. DOWN and MOVE both store ACTION_DOWN, so a press with any
	 * movement still counts as a tap, while an action such as ACTION_CANCEL in between blocks the
	 * toggle.
	 */
	int lastAction;
	final AutoCompleteTextViewEx owner;

	DropdownTouchListener(AutoCompleteTextViewEx owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press lets the dropdown open again after SearchSubmitListener disabled it;
			// there is no break, so the case falls through and records ACTION_DOWN.
			owner.dropDownDisabled = false;
		case MotionEvent.ACTION_MOVE:
			lastAction = MotionEvent.ACTION_DOWN;
			break;
		default:
			lastAction = event.getAction();
			break;
		case MotionEvent.ACTION_UP:
			if (lastAction == MotionEvent.ACTION_DOWN) {
				if (owner.canShowDropDown) {
					if (TextUtils.isEmpty(owner.input.getText().toString())
							&& owner.suggestionsEnabled) {
						String[] items = null;
						if (owner.suggestionProvider != null) {
							items = owner.suggestionProvider.getItems();
						} else {
							items = PrefStore.getHistory(owner.context);
						}
						if (items != null) {
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									owner.context,
									2130903147, items);
							owner.input.setAdapter(adapter);
							owner.input.showDropDown();
							owner.dropDownShown = true;
							owner.canShowDropDown = false;
						}
					} else {
						if (owner.input.getAdapter() != null
								&& owner.input.getAdapter().getCount() > 0
								&& !owner.dropDownDisabled) {
							owner.input.showDropDown();
							owner.canShowDropDown = false;
						}
					}
				} else {
					// Second tap: hide the list and, if it was filled by the empty-input branch,
					// swap in an empty adapter to drop the shown items.
					owner.input.dismissDropDown();
					if (owner.dropDownShown) {
						ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(
								owner.context, 2130903147,
								new String[] {});
						owner.input.setAdapter(emptyAdapter);
					}
					owner.dropDownShown = false;
					owner.canShowDropDown = true;
				}
			}
		}
		// Returning false leaves the event to the input's own touch handling.
		return false;
	}
}
