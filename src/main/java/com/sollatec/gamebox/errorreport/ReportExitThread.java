/*
 * Thread that uploads fileName from dirPath to the URL built with no extra info. Once
 * uploadMultiFile returns, it runs finalization and ends the process with exit code 0.
 */
package com.sollatec.gamebox.errorreport;

import com.sollatec.gamebox.endpoints.HttpTransfer;

class ReportExitThread extends Thread {

	final String dirPath;
	
	final String fileName;
	
	final ErrorReportModule owner;
	
	ReportExitThread(ErrorReportModule module,String dirPath,String fileName) {
		super();
		this.owner = module;
		this.dirPath = dirPath;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		super.run();
		HttpTransfer ht = new HttpTransfer(owner.context, owner.buildUploadUrl(null), "ErrorReportUploadModule");
		ht.uploadMultiFile(dirPath, fileName);
		System.runFinalization();
		System.exit(0);
	}
}
