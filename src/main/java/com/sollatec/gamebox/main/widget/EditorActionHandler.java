/*
 * Handles a search submit from the IME search action or a hardware Enter key. It hides the
 * keyboard, disables the dropdown and notifies the listener. It then empties a visible history
 * list and saves the text, either through the suggestion provider or into stored history.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.util.PrefStore;

class EditorActionHandler implements TextView.OnEditorActionListener {

	final AutoCompleteTextViewEx autoCompleteView;

	EditorActionHandler(AutoCompleteTextViewEx autoCompleteView) {
		this.autoCompleteView = autoCompleteView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// The event is null for plain IME actions, hence the null check before reading the key
		// code. Only the key-down half of Enter counts, so one press submits once.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
						.getAction() == KeyEvent.ACTION_DOWN)) {
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) autoCompleteView.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					autoCompleteView.window.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// 通知上层
			autoCompleteView.dropDownDisabled = true;
			if (autoCompleteView.listener != null) {
				autoCompleteView.listener.onDone();
			}
			// 隐藏历史列表
			if (autoCompleteView.dropDownShown) {
				// Setting an empty adapter clears the shown history rows.
				String[] empty = new String[] {};
				ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(
						autoCompleteView.context,
						R.layout.gamebox_dropselector_item_custom, empty);
				autoCompleteView.input.setAdapter(emptyAdapter);
			}
			// 保存历史
			if (autoCompleteView.suggestionsEnabled) {
				if (autoCompleteView.suggestionProvider != null) {
					autoCompleteView.suggestionProvider
							.onSelect(autoCompleteView.getText().toString());
				} else {
					PrefStore.addToHistory(autoCompleteView.context,
							autoCompleteView.getText().toString());
				}
			}

			// Only a submit is consumed; any other action returns false so default editor handling
			// runs.
			handled = true;
		}
		return handled;
	}
}
