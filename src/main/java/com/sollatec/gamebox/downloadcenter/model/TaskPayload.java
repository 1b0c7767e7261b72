/*
 * Base for download-task payloads: it holds the owning DownloadTask and two AppStatus fields, and
 * subclasses supply the JSON form.
 */
package com.sollatec.gamebox.downloadcenter.model;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;

public abstract class TaskPayload {
    final DownloadTask owner;
    public AppStatus status;
    public AppStatus lastStatus;

    public TaskPayload(DownloadTask owner) {
        this.owner = owner;
    }

    public abstract String toJson();

}
