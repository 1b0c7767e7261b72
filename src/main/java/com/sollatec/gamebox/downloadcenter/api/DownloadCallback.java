/*
 * Listener for changes to name tasks and APK tasks, each change arriving as its own payload type.
 */
package com.sollatec.gamebox.downloadcenter.api;

import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;

public interface DownloadCallback {

    public void onNameTaskChanged(NameTaskPayload payload);

    public void onApkTaskChanged(ApkTaskPayload payload);

}
