/*
 * The ring mode preference stores radio button view ids, so these ids are also the mode values
 * that RingingDialogActivity compares against.
 */
package com.sollatec.gamebox.timer;

import com.sollatec.gamebox.R;

public final class TimerRingModeIds {
	public static final String RING_MODE_KEY = "ring_mode";
	public static final int RING_MODE_SOFT_ID = R.id.ring_soft_mode;
	public static final int RING_MODE_VIBRATE_ID = R.id.ring_msg_mode;
	public static final int RING_MODE_SILENT_ID = R.id.ring_silent_mode;
}
