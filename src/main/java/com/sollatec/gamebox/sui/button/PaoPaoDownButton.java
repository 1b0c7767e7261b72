/*
 * Binds a progress button to one download task (ApkInfo) and mirrors its state as label text,
 * overlay visibility and the progress ring. setTask and onTaskChanged call refreshState, which
 * reads the task's state object; performAction and performActionFor ask DownloadFacade to start
 * the task with this view's context.
 */
package com.sollatec.gamebox.sui.button;

import android.content.Context;
import android.util.AttributeSet;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;

public class PaoPaoDownButton extends PaoPaoProgressButton {
    
    private ApkInfo task;

    public PaoPaoDownButton(Context context) {
        this(context, null);
    }

    public PaoPaoDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaoPaoDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void refreshState() {
        // With no task bound nothing changes, so the button keeps what it last showed.
        if (task == null) {
            return;
        }

        // In the install state the overlay is hidden, and the label and progress are left as they
        // were.
        if (task.state.state == AppStatus.APP_STATUS_INSTALL) {
            setShowOverlay(false);
        } else {
            int percent = task.state.getPercent();
            showStatus(task.state.status, percent);

            setShowOverlay(true);
            // A finished download shows a full ring whatever downloadedSize holds; e.g. totalSize
            // 500 sets max 500 and progress 500. A totalSize of zero or below leaves the previous
            // max, since setMaxProgress ignores it.
            if (task.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
                setMaxProgress(task.state.totalSize);
                setProgress(task.state.totalSize);
            } else {
                setMaxProgress(task.state.totalSize);
                setProgress(task.state.downloadedSize);
            }
        }
    }

    public void setTask(ApkInfo task) {
        // Only a newly bound task is paused; passing the same task again just refreshes the
        // display.
        if (this.task != task) {
            this.task = task;
            if (task != null) {
                DownloadFacade.getInstance().pauseTask(task);
            }
        }
        refreshState();
    }

    public void showStatus(AppStatus status, int percent) {
        // Each branch except download start assigns a string id, so -1 is never looked up.
        int res = -1;
        if (status == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
            res = R.string.install;
        } else if (status == AppStatus.APP_STATUS_DOWNLOAD_STOP) {
            res = R.string.down_reload;
        } else if (status == AppStatus.APP_STATUS_DOWNLOAD_START) {
            // While downloading the label is the percent, e.g. 42 shows 42%, instead of a string
            // resource.
            setText(""+ percent + "%");
            return;
        } else if (status == AppStatus.APP_STATUS_DOWNLOAD_WAIT) {
            res = R.string.app_wait;
        } else if (status == AppStatus.APP_STATUS_INSTALL) {
            res = R.string.open;
        } else if (status == AppStatus.APP_STATUS_UPDATE) {
            res = R.string.down_load;
        } else {
            // Any other status falls back to the down_cancel string.
            res = R.string.down_cancel;
        }
        
        setText(getContext().getString(res));
    }
    
    public void performAction() {
        if (task != null) {
            DownloadFacade.getInstance().startTask(task, getContext());
        }
    }
    
    public void performActionFor(int apkId) {
        // apkId filters calls meant for other buttons, so only the matching task is started.
        if(task != null && task.apkId == apkId) {
            DownloadFacade.getInstance().startTask(task, getContext());
        }
    }
    
    public void onTaskChanged(int apkId) {
        if(task != null && task.apkId == apkId) {
            refreshState();
        }
    }
}
