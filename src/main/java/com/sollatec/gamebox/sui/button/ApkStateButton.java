package com.sollatec.gamebox.sui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;

/**
 * Action button of a download row: its text names what a click does for the bound app.
 */
public class ApkStateButton extends Button {

    private ApkInfo app;

    public ApkStateButton(Context context) {
        super(context);
    }

    public ApkStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApkStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(ApkInfo app) {
        this.app = app;
        // Fills the install status of an app the download center does not know yet.
        DownloadFacade.getInstance().pauseTask(app);
        showState(DownloadFacade.getInstance().getTaskStatus(app));
    }

    public void bindApp(ApkInfo app) {
        bind(app);
    }

    /**
     * True when the payload is for the bound app; its status is then kept on the app.
     */
    public boolean updateState(ApkTaskPayload payload) {
        if (app == null || app.apkId != payload.apkId) {
            return false;
        }
        app.state.status = payload.status;
        showState(payload.status);
        return true;
    }

    /**
     * True when the payload names the bound app's package.
     */
    public boolean updateProgress(NameTaskPayload payload) {
        if (app == null || payload.name == null || !payload.name.equals(app.pkgName)) {
            return false;
        }
        app.state.installStatus = payload.status;
        showState(payload.status);
        return true;
    }

    public String getStateText() {
        return getText().toString();
    }

    public void handleClick() {
        if (app != null) {
            DownloadFacade.getInstance().startTask(app, getContext());
        }
    }

    private void showState(AppStatus status) {
        int res;
        if (status == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
            res = R.string.install;
        } else if (status == AppStatus.APP_STATUS_DOWNLOAD_STOP) {
            res = R.string.down_reload;
        } else if (status == AppStatus.APP_STATUS_DOWNLOAD_START || status == AppStatus.APP_STATUS_DOWNLOAD_WAIT) {
            res = R.string.app_wait;
        } else if (status == AppStatus.APP_STATUS_INSTALL) {
            res = R.string.open;
        } else if (status == AppStatus.APP_STATUS_UPDATE) {
            res = R.string.down_load;
        } else if (status == AppStatus.APP_STATUS_DOWNLOAD_CANCEL) {
            res = R.string.action_delete;
        } else {
            res = R.string.down_cancel;
        }
        setText(getContext().getString(res));
    }
}
