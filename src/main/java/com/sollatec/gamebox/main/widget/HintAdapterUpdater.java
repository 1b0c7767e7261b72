/*
 * Runnable that fills the input's dropdown with suggestions when the input is empty. The items
 * come from the suggestion provider when one is set, otherwise from stored history.
 */
package com.sollatec.gamebox.main.widget;

import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.util.PrefStore;

class HintAdapterUpdater implements Runnable {

	final InputTextWatcher owner;

	HintAdapterUpdater(InputTextWatcher owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// Any typed text leaves the dropdown untouched.
		if (TextUtils.isEmpty(owner.owner.getText())) {
			String[] sources = null;
			if (owner.owner.suggestionProvider != null) {
				sources = owner.owner.suggestionProvider.getItems();
			} else {
				sources = PrefStore.getHistory(owner.owner.context);
			}
			// No items means no adapter change and no dropdown.
			if (sources == null) {
				return;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					owner.owner.context,
					R.layout.gamebox_dropselector_item_custom, sources);
			owner.owner.input.setAdapter(adapter);
			owner.owner.input.showDropDown();
			owner.owner.dropDownShown = true;
			// Marks the list as shown and blocks another automatic showing until the flag is set
			// again.
			owner.owner.canShowDropDown = false;
		}
	}
}
