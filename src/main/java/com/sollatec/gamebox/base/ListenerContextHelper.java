/*
 * Abstract ContextHelper that also declares ItemSource and leaves that interface's methods to
 * subclasses.
 */
package com.sollatec.gamebox.base;

import android.content.Context;

import com.sollatec.gamebox.adapter.ItemSource;

public abstract class ListenerContextHelper extends ContextHelper implements ItemSource {
	public ListenerContextHelper(Context context) {
		super(context);
	}
}
