package com.sollatec.gamebox.sui;

import android.support.annotation.NonNull;
import android.os.Handler;
import android.os.Message;

class ScanAnimHandler extends Handler {
	final SuiScanAnimView scanView;

	ScanAnimHandler(SuiScanAnimView view) {
		scanView = view;
	}

	@Override
	public void handleMessage(@NonNull Message message) {
		switch (message.what) {
			case 0:

				// Requeues itself every 20 ms before rotating by 9 per tick, and keeps going until
				// its messages are removed.
				scanView.handler.sendEmptyMessageDelayed(0, 20);

				scanView.rotate(SuiScanAnimView.ROTATE_STEP);

				// If set this value to thread which running in the background,
				// use postInvalidate().
				scanView.invalidate();
				break;
			default:
				break;
		}

		super.handleMessage(message);
	}
}
