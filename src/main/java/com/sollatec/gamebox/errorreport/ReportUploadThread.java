/*
 * Thread that uploads fileName from dirPath to the URL built from extraInfo. Unlike
 * ReportExitThread, it leaves the process running afterwards.
 */
package com.sollatec.gamebox.errorreport;

import com.sollatec.gamebox.endpoints.HttpTransfer;

class ReportUploadThread extends Thread {

	final String extraInfo;

	final String dirPath;

	final String fileName;

	final ErrorReportModule owner;

	ReportUploadThread(ErrorReportModule module, String extraInfo, String dirPath, String fileName) {
		super();
		this.extraInfo = extraInfo;
		this.dirPath = dirPath;
		this.fileName = fileName;
		this.owner = module;
	}

	@Override
	public void run() {
		HttpTransfer ht = new HttpTransfer(owner.context, owner.buildUploadUrl(extraInfo), "ErrorReportUploadModule");
		ht.uploadMultiFile(dirPath, fileName);
	}
}
