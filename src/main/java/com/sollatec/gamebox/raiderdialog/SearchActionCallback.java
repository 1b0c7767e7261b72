/*
 * Handles the search box's done action by passing the text view to the dialog's raider list
 * search, and closes the dialog only when that search returns true.
 */
package com.sollatec.gamebox.raiderdialog;

import com.sollatec.gamebox.main.widget.ActionCallback;
import com.sollatec.gamebox.main.widget.AutoCompleteTextViewEx;

class SearchActionCallback implements ActionCallback {
    final RaiderSearchDialog dialog;
    final AutoCompleteTextViewEx searchView;

    SearchActionCallback(RaiderSearchDialog dialog, AutoCompleteTextViewEx searchView) {
        this.dialog = dialog;
        this.searchView = searchView;
    }

    @Override
    public void onDone() {
        if (this.dialog.raidersView.search(this.searchView)) {
            this.dialog.dismiss();
        }
    }
}
