/*
 * Abstract action with an execute step and prepare and finish hooks that receive a Context and
 * Bundle.
 */
package com.sollatec.gamebox.action;

import android.content.Context;
import android.os.Bundle;

public abstract class WindowAction {
	
	public abstract void execute();
	
	public abstract void onPrepare(Context context,Bundle data);
	
	public abstract void onFinish(Context context,Bundle data);

}
