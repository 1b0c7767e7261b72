/*
 * Creates preview item views and binds a data item into a given view.
 */
package com.sollatec.gamebox.sui.preview;

import android.view.View;

public interface ViewProvider {
	View createView();
	
	void bindView(View view,Object object);
}
