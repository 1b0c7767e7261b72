package com.sollatec.gamebox.errorreport;

import android.support.annotation.Nullable;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.sollatec.gamebox.util.FileHelper;

/**
 * Kills the processes whose ids are passed in the intent and, if the check of
 * {@link FileHelper} passes, uploads the pending crash report, then finishes.
 */
public class ErrorReportDialogActivity extends Activity {

    @Nullable
    private ErrorReportModule reportModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportModule = new ErrorReportModule(getApplicationContext());
        Intent intent = getIntent();
        int userPid = intent.getIntExtra("UIPID", 0); // 0 when not given
        int svcPid = intent.getIntExtra("SVCPID", 0);
        if (userPid != 0) Process.killProcess(userPid);
        if (svcPid != 0) Process.killProcess(svcPid);
        if (FileHelper.isDatabaseMarkerAbsent(this)) {
            reportModule.reportAndExit(CrashHandler.REPORT_DIR, CrashHandler.REPORT_ID);
        }
        finish();
    }
}
