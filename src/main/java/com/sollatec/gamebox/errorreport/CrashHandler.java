/*
 * Crash reporter that replaces the process-wide default uncaught exception handler when
 * constructed and keeps the previous one. On a crash it starts ErrorLogWriter on a new thread. It
 * then appends a report to the REPORT_ID file, at most once an hour; the report holds a hex
 * timestamp, the device id and the cause chain. Finally it hands the throwable to the callback or,
 * without one, to the previous handler. packageReports zips caller-supplied files with a fresh
 * throwable report.
 */
package com.sollatec.gamebox.errorreport;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sollatec.gamebox.base.ContextHelper;
import com.sollatec.gamebox.util.FileHelper;
import com.sollatec.gamebox.util.ZipHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CrashHandler extends ContextHelper implements Thread.UncaughtExceptionHandler {

	static final String TAG = CrashHandler.class.getSimpleName();

	static final String REPORT_DIR = "/bcd/";
	static final String REPORT_ID = "001";
	private Thread.UncaughtExceptionHandler defaultHandler;

	@Nullable
	private String reportDir;
	private CrashCallback callback;

	public CrashHandler(Context context, CrashCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		// reportDir ends in a slash so file names can be appended directly, as in reportDir +
		// "throwable". mkdir makes only this last directory.
		reportDir = context.getApplicationInfo().dataDir + REPORT_DIR;
		File dirFile = new File(reportDir);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		// Each construction replaces the default handler. A second instance, such as the one
		// ErrorReportModule.reportCrash makes, keeps the first instance as its defaultHandler.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Nullable
	private File writeReport(Throwable e, String name) {
		File file = null;
		try {
			file = FileHelper.getCachedFile(reportDir, name);
			// The file is opened in append mode, so each report follows earlier ones in the same
			// file. The timestamp is milliseconds in hex; e.g. 255 ms is written as ff.
			FileOutputStream fileOutputStream = new FileOutputStream(file, true);
			String s = Long.toHexString(System.currentTimeMillis());
			fileOutputStream.write("\n".getBytes());
			fileOutputStream.write(s.getBytes());
			fileOutputStream.write("\n".getBytes());
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// A null device id makes getBytes throw NullPointerException, and the Exception
				// branch turns that into a placeholder line. An Error here is dropped without
				// writing any line.
				String imei = tm.getDeviceId();
				fileOutputStream.write(imei.getBytes());
				fileOutputStream.write("\n".getBytes());
			} catch (Error error) {
				
			}catch (Exception error) {
				fileOutputStream.write("Get Imei Error\n".getBytes());
			}
			PrintStream printStream = new PrintStream(fileOutputStream);
			printCauseChain(e, printStream);
			printStream.close();
		} catch (Error eg) {
			// On any failure the method returns null; the callers here ignore the return value.
			file = null;
		} catch (Exception ignore) {
			file = null;
		}
		return file;
	}
	
	private void writeMemInfo(@NonNull OutputStream stream) throws IOException {
		String[] COMMAND = {"cat", "/proc/meminfo"};
        Runtime runtime = Runtime.getRuntime();    
        Process process = runtime.exec(COMMAND);    
        InputStream inputStream = process.getInputStream();   
		FileHelper.copyStream(stream, inputStream);
	}
	
	private final void saveStackTraceAsync(Throwable throwable) {
		(new Thread(new ErrorLogWriter(this,throwable))).start();
	}
	
	/**
	 * Prints every link of the cause chain, starting from e, each with its own full trace.
	 */
	private void printCauseChain(Throwable e, PrintStream printStream) {
		Throwable currThr = e;
		while (currThr != null) {
			currThr.printStackTrace(printStream);
			Log.getStackTraceString(currThr);
			currThr = currThr.getCause();
		}
	}
	
	/**
	 * Free space in whole megabytes, truncated. E.g. 1000 available blocks of 4096 bytes is
	 * 4,096,000 bytes, which divides down to 3.
	 */
	private long getFreeStorageMb() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks*blockSize/(1024 * 1024);
    }
	
	/**
	 * Writes one name=value line for each public static field of Build and then of Build.VERSION,
	 * followed by Total= and Available= in megabytes. Only the two reflection exceptions become
	 * N/A; a field holding null makes toString throw out of the method.
	 */
	private void writeDeviceInfo(@NonNull OutputStream stream) throws IOException {
		StringBuilder sbInfoStr = new StringBuilder();
		// build info
		Class<Build> buildCls = Build.class;
		Field[] buildFields = buildCls.getFields();
		// build info
		for (Field field : buildFields) {
			sbInfoStr.append(field.getName()).append("=");
			try {
				Object value = field.get(null);
				sbInfoStr.append(value.toString());
			} catch (IllegalArgumentException e) {
				sbInfoStr.append("N/A");
			} catch (IllegalAccessException e) {
				sbInfoStr.append("N/A");
			}
			sbInfoStr.append("\n");
		}
		// Version object
		Field[] versionFields = Build.VERSION.class.getFields();
		for (Field field : versionFields) {
			sbInfoStr.append(field.getName()).append("=");
			try {
				sbInfoStr.append(field.get(null).toString());
			} catch (IllegalArgumentException e) {
				sbInfoStr.append("N/A");
			} catch (IllegalAccessException e) {
				sbInfoStr.append("N/A");
			}
			sbInfoStr.append("\n");
		}
		stream.write(sbInfoStr.toString().getBytes());
		File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long totalBlocks = stat.getBlockCount();
        stream.write("Total=".getBytes());
        stream.write(Long.toString(totalBlocks*blockSize/(1024 * 1024)).getBytes());
        stream.write("\nAvailable=".getBytes());
        stream.write(Long.toString(availableBlocks*blockSize/(1024 * 1024)).getBytes());
        stream.write('\n');
	}
	
	private long getTotalStorageMb() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks*blockSize/(1024 * 1024);
    }
	
	/**
	 * Always writes a fresh throwable report, but zips only when userFiles is non-empty. The zip
	 * at reportDir + reportId replaces any earlier one. The user files and the throwable report
	 * are then deleted.
	 */
	void packageReports(
			Throwable throwable, String reportId, String extraInfo,
			@Nullable File[] userFiles
	) {
		writeReport(throwable, "throwable");

		// package in zip
		List<File> files = new ArrayList<>();

		if (userFiles != null && userFiles.length > 0) {
			files.addAll(Arrays.asList(userFiles));
			// add the throwable report
			File latestReport = new File(reportDir + "throwable");
			files.add(latestReport);
			File zip = new File(reportDir + reportId);
			try {
				zip.delete();
			} catch (Exception ignore) {
				
			}
			// The list is one longer than userFiles, so toArray allocates a new File array and
			// leaves userFiles unchanged; e.g. two user files give a three-element array.
			ZipHelper.zipFileArray(
					files.toArray(userFiles), zip
			);
			try {
				for (File file : userFiles) {
					if (file.exists())
						file.delete();
				}
				if (latestReport.exists())
					latestReport.delete();
			} catch (Exception ignore) {
				
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, @NonNull Throwable throwable) {
		try {
			this.saveStackTraceAsync(throwable);
			// write the report at most once an hour
			try {
				// The modification time of the timestmp file gates the report, and appending a
				// space updates it. E.g. if it was last modified 30 minutes ago, the gap is
				// 1,800,000 ms, which is not above 3,600,000, so no report is written.
				File timestmp = new File(context.getApplicationInfo().dataDir + CrashHandler.REPORT_DIR + "timestmp");
				if (timestmp.exists()) {
					long time = timestmp.lastModified();
					if (System.currentTimeMillis() - time > 3600 * 1000) {
						writeReport(throwable, REPORT_ID);
						FileOutputStream fileOutputStream = new FileOutputStream(timestmp, true);
						fileOutputStream.write(' ');
						fileOutputStream.close();
					}
				} else {
					writeReport(throwable, REPORT_ID);
					FileOutputStream fileOutputStream = new FileOutputStream(timestmp, true);
					fileOutputStream.write(' ');
					fileOutputStream.close();
				}
			} catch (Exception ignore) {
				
			}
			// With a callback, the app's report screen ends the processes. Without one, the crash
			// goes on to the handler that was installed before this one.
			if (callback != null) callback.onCrash(null, throwable);
			else if (defaultHandler != null) defaultHandler.uncaughtException(thread, throwable);
		} catch (Throwable e) {
			// Any Throwable from the steps above ends up here. The previous handler then receives
			// this new throwable e, not the original crash.
			this.defaultHandler.uncaughtException(thread,e);
		}
	}
}
