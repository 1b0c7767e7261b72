/*
 * Text watcher on the owner's input that keeps the clear and search buttons in step with the text
 * and feeds the suggestion flow. Nothing runs while focusPending is set. Non-empty text that
 * matches no shown suggestion resets dropDownShown and, when allowEmpty is set, starts a
 * HintFetchThread with the text. A match instead finishes the pick much as ItemSelectListener does
 * and returns early.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.sollatec.gamebox.util.PrefStore;

/**
 * Empty text hides the controls and, with suggestions enabled, refreshes hints after 200 ms.
 * Text exactly equal to a shown suggestion is treated as picking it.
 */
class InputTextWatcher implements TextWatcher{
	final AutoCompleteTextViewEx owner;

	InputTextWatcher(AutoCompleteTextViewEx owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		if (!owner.focusPending) {
			if (s == null || "".equals(s) || s.length() == 0) {
				owner.clearButton.setVisibility(View.GONE);
				owner.searchButton.setEnabled(false);

				// 延迟刷新提示列表
				if (owner.suggestionsEnabled) {
					owner.handler.postDelayed(new HintAdapterUpdater(this),200);
				}
			} else {
				owner.clearButton.setVisibility(View.VISIBLE);
				owner.searchButton.setEnabled(true);
				// Only a list that this widget filled is checked. The match is exact and
				// case-sensitive, so "Game" does not pick "game".
				if (owner.dropDownShown) {
					ListAdapter adapter = owner.input.getAdapter();
					if (adapter != null && adapter.getCount() > 0) {
						final int itemCount = adapter.getCount();
						for (int i = 0; i < itemCount; i++) {
							// Items are cast to String, so the adapter must hold strings, as the
							// ArrayAdapter<String> instances set in this package do.
							String rowValue = (String) adapter.getItem(i);
							if (rowValue.equals(s.toString())) {
								InputMethodManager imm = (InputMethodManager) owner.context.
										getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(owner.window.getCurrentFocus().
										getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								if (owner.listener != null) {
									owner.listener.onDone();
								}
								if (owner.dropDownShown) {
									ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(
											owner.context, 2130903147,
											new String[] {});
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
								// The early return keeps dropDownShown unchanged and skips the
								// hint fetch for a picked item.
								return;
							}
						}
					}
				}
			}

			// Reached both for empty text and for non-matching text.
			owner.dropDownShown = false;

			if (s.length() > 0) {
				owner.clearButton.setVisibility(View.VISIBLE);
				owner.searchButton.setEnabled(true);

				// The fetch depends on allowEmpty, not on suggestionsEnabled.
				if (owner.allowEmpty) {
					new HintFetchThread(this, s).start();
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
