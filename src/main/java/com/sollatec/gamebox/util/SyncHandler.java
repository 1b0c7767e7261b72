/*
 * Handles sync messages on the manager's background looper, so its buffer is only touched from
 * that one thread. Each MSG_WRITE_RECORD adds a 12-byte record to a 24-byte buffer: an 8-byte code
 * carrying the app id in its top 16 bits, then a 4-byte time. Every second record fills the
 * buffer, and the 24 bytes are appended to the cache file. The file is then passed to
 * FileHelper.zipFileToCache, and when that returns non-null and sync is enabled, it is uploaded.
 * MSG_FLUSH uploads directly.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.update.UpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class SyncHandler extends Handler {
	final SyncManager owner;

	private File file;

	private long idPrefix;

	private ByteBuffer buffer = ByteBuffer.allocate(24);

	public SyncHandler(SyncManager owner, @NonNull Looper looper) {
		super(looper);
		this.owner = owner;
		this.file = FileHelper.getCachedFile(owner.dataDir, "002");
		// The app id moves into bits 48 to 63, leaving the low 48 bits for record codes; an id of
		// 137 gives 38562071809359872.
		this.idPrefix = UpdateUtils.getAppVersion(MainApplication.getApplicationInstance()).appId;
		this.idPrefix = this.idPrefix << 48;
	}

	@Override
	public void handleMessage(@Nullable Message msg) {
		if (msg == null) {
			return;
		}

		FileOutputStream fos = null;

		try {
			switch (msg.what) {
			case MessageCodes.MSG_WRITE_RECORD:
				// obj must be a Long, as sendRecord boxes it; any code bits at position 48 or
				// above merge with the id prefix.
				long code = (Long) msg.obj;
				int time = msg.arg1;
				long actionCode = code | idPrefix;
				buffer.putLong(actionCode);
				buffer.putInt(time);
				
				// Two 12-byte puts reach 24, so every other record triggers a write and the file
				// grows in 24-byte blocks.
				if (buffer.position() == 24) {
					// Cleared before the write, so a failed write does not leave it full.
					buffer.clear();
					fos = new FileOutputStream(file, true);
					fos.write(buffer.array(), 0, 24);
					fos.close();
					// UPLOAD WHEN PACKED and SERVICE ENABLED
					
					String tmp = FileHelper.zipFileToCache(file, "002", owner.dataDir, false);
					if (tmp != null) {
						if (SyncManager.enabled) {
							owner.monitor.uploadFile("", "002");
						}
					}
				}
				break;
			case MessageCodes.MSG_FLUSH:
				// UPDATE IF ENABLE
				if (SyncManager.enabled) {
					owner.monitor.uploadFile("", "002");
				}
				break;
			case MessageCodes.MSG_CLEAR:

			default:
				break;
			}
		} catch (Exception e) {
		} catch (Error e) {
		}

		// Execution reaches here after any exception or error, which are swallowed so that one bad
		// message cannot stop the worker thread. Closing the stream again after the normal close
		// has no effect.
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}
		}
	}
}
