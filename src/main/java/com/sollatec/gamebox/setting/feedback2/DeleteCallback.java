/*
 * Called by DeleteClickListener after a confirmed deletion has been sent to the provider.
 */
package com.sollatec.gamebox.setting.feedback2;

public interface DeleteCallback {
	public void onDeleted();
}
