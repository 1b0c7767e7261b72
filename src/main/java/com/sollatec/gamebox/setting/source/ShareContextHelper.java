/*
 * Passes the given Context to ContextHelper and adds nothing of its own.
 */
package com.sollatec.gamebox.setting.source;

import android.content.Context;

import com.sollatec.gamebox.base.ContextHelper;

public class ShareContextHelper extends ContextHelper {

	public ShareContextHelper(Context context) {
		super(context);
	}

}
