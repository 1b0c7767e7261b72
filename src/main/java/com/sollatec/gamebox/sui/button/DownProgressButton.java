package com.sollatec.gamebox.sui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;

/**
 * Download button bound to one ApkInfo. Download events for that app change its text and progress
 * fill; a click hands the app to the download facade.
 */
public class DownProgressButton extends ProgressButton {

    private ApkInfo app;

    public DownProgressButton(Context context) {
        this(context, null);
    }

    public DownProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public DownProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMax(100);
        setOnClickListener(new DownProgressClickListener(this));
    }

    public void bindApp(ApkInfo app) {
        this.app = app;
        showState(DownloadFacade.getInstance().getTaskStatus(app), app.state.getPercent());
    }

    public void bindApk(ApkInfo app) {
        bindApp(app);
    }

    public void setApp(ApkInfo app) {
        bindApp(app);
    }

    public void setCompact(boolean compact) {
        if (compact) {
            setPadding(0, 0, 0, 0);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * Returns false when the payload is for another app.
     */
    public boolean updateApkTask(ApkTaskPayload payload) {
        if (app == null || app.apkId != payload.apkId) {
            return false;
        }
        app.state.status = payload.status;
        showState(payload.status, payload.percent);
        return true;
    }

    /**
     * Returns false when the payload names another package.
     */
    public boolean updateNameTask(NameTaskPayload payload) {
        if (app == null || payload.name == null || !payload.name.equals(app.pkgName)) {
            return false;
        }
        app.state.installStatus = payload.status;
        showState(payload.status, app.state.getPercent());
        return true;
    }

    public void updateApk(ApkTaskPayload payload) {
        updateApkTask(payload);
    }

    public void updateName(NameTaskPayload payload) {
        updateNameTask(payload);
    }

    public void showStatus(ApkTaskPayload payload) {
        updateApkTask(payload);
    }

    public void showProgress(NameTaskPayload payload) {
        updateNameTask(payload);
    }

    public void updateProgress(ApkTaskPayload payload) {
        updateApkTask(payload);
    }

    public void updateStatus(NameTaskPayload payload) {
        updateNameTask(payload);
    }

    void handleClick() {
        if (app != null) {
            DownloadFacade.getInstance().startTask(app, getContext());
        }
    }

    private void showState(AppStatus status, int percent) {
        // The fill shows while a download is running, waiting or paused.
        setShowProgress(status == AppStatus.APP_STATUS_DOWNLOAD_START || status == AppStatus.APP_STATUS_DOWNLOAD_WAIT
                || status == AppStatus.APP_STATUS_DOWNLOAD_STOP);
        setProgress(percent);
        int res;
        if (status == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
            res = R.string.install;
        } else if (status == AppStatus.APP_STATUS_DOWNLOAD_STOP) {
            res = R.string.down_reload;
        } else if (status == AppStatus.APP_STATUS_DOWNLOAD_START) {
            setText("" + percent + "%");
            return;
        } else if (status == AppStatus.APP_STATUS_DOWNLOAD_WAIT) {
            res = R.string.app_wait;
        } else if (status == AppStatus.APP_STATUS_INSTALL) {
            res = R.string.open;
        } else if (status == AppStatus.APP_STATUS_UPDATE) {
            res = R.string.down_load;
        } else {
            res = R.string.down_cancel;
        }
        setText(getContext().getString(res));
    }
}
