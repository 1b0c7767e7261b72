/*
 * Abstract ContextHelper subclass that only passes the Context up to its parent.
 */
package com.sollatec.gamebox.base;

import android.content.Context;

public abstract class BaseContextHelper extends ContextHelper {
	public BaseContextHelper(Context context) {
		super(context);
	}
}
