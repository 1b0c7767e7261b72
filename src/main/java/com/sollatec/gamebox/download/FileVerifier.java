/*
 * Checks a finished download. DownloadQueueManager reports ERR_MD5 when verify returns false.
 */
package com.sollatec.gamebox.download;

public interface FileVerifier {
	public boolean verify(DownloadInfo info);
}
