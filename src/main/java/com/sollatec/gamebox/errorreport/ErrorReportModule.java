/*
 * Uploads zipped crash reports. reportAndExit uploads the existing report file, if any, and then
 * ends the process. reportCrash packages a throwable with user files through a new CrashHandler
 * and uploads in the background without exiting. buildUploadUrl supplies the address and query
 * string that both upload threads use.
 */
package com.sollatec.gamebox.errorreport;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.os.Build;

import com.sollatec.gamebox.base.ContextHelper;
import com.sollatec.gamebox.update.AppVersion;
import com.sollatec.gamebox.update.UpdateUtils;
import com.sollatec.gamebox.util.FileHelper;

import java.io.File;
import java.net.URLEncoder;

/**
 * Packages crash reports and uploads them.
 */
public class ErrorReportModule extends ContextHelper {

    private static final String TAG = ErrorReportModule.class.getSimpleName();
    private final String moduleTag;

    public ErrorReportModule(Context context) {
        super(context);
        moduleTag = "ErrorReportUploadModule";
    }

    /**
     * Builds vercode=<versionName>.a_<versionCode>&extraInfo=<release>_<model>, plus -<extraInfo>
     * when extraInfo is non-empty. Each extraInfo part is URL-encoded as UTF-8; e.g. version 1.2
     * with code 7 gives vercode=1.2.a_7.
     */
    @NonNull
    String buildUploadUrl( @Nullable String extraInfo) {
        AppVersion appVersion = UpdateUtils.getAppVersion(context);
        StringBuilder urlBuilder = new StringBuilder(256);
        urlBuilder.append("http://reports.example/GameClosestool/basic/logerr.action?");
        urlBuilder.append("vercode=");
        urlBuilder.append(appVersion.versionName);
        urlBuilder.append(".");
        urlBuilder.append("a");
        urlBuilder.append("_");
        urlBuilder.append(appVersion.versionCode);
        urlBuilder.append("&extraInfo=");
        try {
            // android version
            urlBuilder.append(URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
            urlBuilder.append("_");
            urlBuilder.append(URLEncoder.encode(Build.MODEL, "UTF-8"));
            if (extraInfo != null && !extraInfo.isEmpty()) {
                urlBuilder.append("-");
                urlBuilder.append(URLEncoder.encode(extraInfo, "UTF-8"));
            }
        } catch (Exception ignore) {
            // The suffix is added after whatever had been appended before the failure.
            urlBuilder.append("_UNKOWN");
        }
        return urlBuilder.toString();
    }

    private void uploadInBackground(String path, String reportId, String extraInfo) {
        File zippedFile = new File(path + reportId);
        // The upload starts only if the report file exists; otherwise nothing is sent.
        if (zippedFile.exists()) {
            FileHelper.zipFileToCache(zippedFile, reportId, path, true);
            new ReportUploadThread(this, extraInfo, path, reportId).start();
        }
    }

    public void reportAndExit(String reportDir, String reportId) {
        String dirPath = context.getApplicationInfo().dataDir + reportDir;
        File zippedFile = new File(dirPath + reportId);
        // Both branches end the process with exit code 0. With a report, the exit happens in
        // ReportExitThread once the upload call returns.
        if (zippedFile.exists()) {
            FileHelper.zipFileToCache(zippedFile, reportId, dirPath, true);
            new ReportExitThread(this, dirPath, reportId).start();
        } else {
            System.runFinalization();
            System.exit(0);
        }
    }

    public void reportCrash(Throwable throwable, String extraInfo, File[] userFiles) {
        // Constructing CrashHandler also installs it as the default uncaught exception handler.
        // packageReports creates a zip only when userFiles is non-empty; otherwise only an
        // existing report file is uploaded.
        CrashHandler handler = new CrashHandler(context, null);
        handler.packageReports(throwable, CrashHandler.REPORT_ID, extraInfo, userFiles);
        uploadInBackground(context.getApplicationInfo().dataDir + CrashHandler.REPORT_DIR, CrashHandler.REPORT_ID, extraInfo);
    }
}
