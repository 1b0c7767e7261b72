/*
 * Called by ResolveClickListener once the selected post has been marked resolved.
 */
package com.sollatec.gamebox.setting.feedback2;

public interface ResolveCallback {
	public void onResolved();
}
