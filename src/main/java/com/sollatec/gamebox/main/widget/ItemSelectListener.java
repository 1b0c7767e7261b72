/*
 * Click handler for a suggestion row, installed by FilterResultHandler, which reaches the widget
 * through that handler's owner. A pick hides the soft keyboard, enables the clear and search
 * controls and reports onDone. It then empties the dropdown if it was showing and, with
 * suggestions enabled, records the text with the suggestion provider or, without one, in PrefStore
 * history.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.sollatec.gamebox.util.PrefStore;

class ItemSelectListener implements AdapterView.OnItemClickListener{
	final FilterResultHandler resultHandler;

	ItemSelectListener(FilterResultHandler handler){
		resultHandler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// The keyboard is hidden through the window's currently focused view, so a focused view
		// must exist when a row is clicked.
		InputMethodManager imm = (InputMethodManager) resultHandler. 
				owner.context. 
					getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(resultHandler.owner.window.
				getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		resultHandler.owner.clearButton.setVisibility(View.VISIBLE);
		resultHandler.owner.searchButton.setEnabled(true);
		if (resultHandler.owner.listener != null) {
			resultHandler.owner.listener.onDone();
			}
		if (resultHandler.owner.dropDownShown) {
			ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(resultHandler.owner.context,
					2130903147, new String[]{});
			resultHandler.owner.input.setAdapter(emptyAdapter);
		}
		if (resultHandler.owner.suggestionsEnabled) {
			if (resultHandler.owner.suggestionProvider != null) {
				// The recorded text comes from owner.getText(), not from the clicked position.
				resultHandler.owner.suggestionProvider.onSelect(resultHandler.owner.
						getText().toString());
			} else {
				PrefStore.addToHistory(resultHandler.owner.context, resultHandler.owner.
						getText().toString());
				}
			}
		// Set again after the callbacks, so the clear button ends visible and the search button ends
		// enabled.
		resultHandler.owner.clearButton.setVisibility(View.VISIBLE);
		resultHandler.owner.searchButton.setEnabled(true);
	}}
