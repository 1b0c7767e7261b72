/*
 * Keeps a Context and starts activities through it, either from a ready Intent or from an explicit
 * Intent built for the given activity class. The context is public and may be replaced, and both
 * methods use whatever it holds at call time.
 */
package com.sollatec.gamebox.base;

import android.content.Context;
import android.content.Intent;

public abstract class ContextHelper
{
	public Context context;

	public ContextHelper(Context context)
	{

		this.context = context;
	}

	public void startActivity(final Intent intent)
	{
		this.context.startActivity(intent);
	}

	public void startActivity(final Class<?> activityClass)
	{
		this.context.startActivity(new Intent(this.context, activityClass));
	}
}
