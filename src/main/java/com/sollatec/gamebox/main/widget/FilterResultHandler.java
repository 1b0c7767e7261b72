/*
 * Handler that receives an ArrayList<String> of suggestions in msg.obj and decides whether to show
 * them under the owner's input. Results are dropped while the input is empty, a focus change is
 * pending or obj is null. Otherwise the list is either shown with an ItemSelectListener attached,
 * or the dropdown is closed and, if it was showing, emptied.
 */
package com.sollatec.gamebox.main.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class FilterResultHandler extends Handler {
	final AutoCompleteTextViewEx owner;

	FilterResultHandler(AutoCompleteTextViewEx textView) {
		owner = textView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {

		if (owner.input.length() > 0 &&
			!owner.focusPending && msg.obj != null) {
			ArrayList<String> suggestions = (ArrayList<String>) msg.obj;
			// The comparison is case-insensitive and uses the first item only: input "ga" with
			// first item "Game Box" passes, but first item "Big Game" fails even if a later item
			// would match.
			String[] items = suggestions.toArray(new String[suggestions.size()]);
			// 仅当首个建议以当前输入开头且窗口可用时才显示下拉列表
			if (!owner.textChangedByUser ||
				!(items.length > 0 && items[0].toLowerCase()
				  .startsWith(owner.input.getText().
						      toString().toLowerCase())) ||
				owner.dropDownDisabled
				|| !owner.window.isActive()
				|| owner.getWindowToken() == null ||
				!owner.getWindowToken().isBinderAlive()) {
				// A result that arrives while textChangedByUser is false is thrown away and the
				// flag is set back, so only the first result after a programmatic text change is
				// suppressed.
				if (!owner.textChangedByUser)
					owner.textChangedByUser = true;
				owner.input.dismissDropDown();
				if (owner.dropDownShown) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							owner.context, 2130903147,
							new String[]{});
					owner.input.setAdapter(adapter);
				}
				return;
			} else {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(owner.context,
						2130903147, suggestions
						.toArray(new String[suggestions.size()]));
				// Threshold 1 lets the widget keep filtering from one typed character on.
				owner.input.setThreshold(1);
				owner.input.setAdapter(adapter);
				owner.input.showDropDown();

				// The listener is given this handler so that it can reach the owner.
				owner.input.setOnItemClickListener(new ItemSelectListener(this));
			}
		}
	}
}
