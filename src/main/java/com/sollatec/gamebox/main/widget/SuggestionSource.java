/*
 * Supplies suggestion items and receives the text the user submits.
 */
package com.sollatec.gamebox.main.widget;

public interface SuggestionSource {

	void onSelect(String item);

	String[] getItems();
}
