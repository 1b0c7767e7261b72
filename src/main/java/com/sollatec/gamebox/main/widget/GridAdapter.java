/*
 * Data source for a paged grid: item count and lookup, filling an item's view, a loading view, and
 * a reset hook.
 */
package com.sollatec.gamebox.main.widget;

import android.view.View;

public interface GridAdapter {

	void setResetListener(OnDismissListener listener);

	int getCount();

	Object getItem(int position);

	void fillView(View view, int position);

	View getLoadingView();
}
