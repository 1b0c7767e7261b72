/*
 * Callback interface that reports the start of an update and its progress.
 */
package com.sollatec.gamebox.update;

public interface UpdateProgressListener {
    public abstract void onStart();

    public abstract void onProgress(int i);
}
