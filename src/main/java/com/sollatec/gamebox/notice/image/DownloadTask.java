package com.sollatec.gamebox.notice.image;

import android.support.annotation.Nullable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/**
 * Download task to get notice image from remote server in background.
 *
 */
class DownloadTask extends AsyncTask<Void, Void, Void> {
    /** the notice content will be downloaded. */
    final Notice notice;
    /** the class can save bytes to sdcard as file. */
    final ImageCache owner;

    /**
     * Constructor
     * 
     * @param imageCache the owning cache.
     * @param notice the notice whose image is loaded.
     */
    DownloadTask(ImageCache imageCache, Notice notice) {
        this.owner = imageCache;
        this.notice = notice;
    }

    @Nullable
    @Override
    protected Void doInBackground(Void... params) {
        // cached the image.
        Bitmap bitmap = ImageCache.loadCachedBitmap(owner.appContext, notice.name);
        byte[] bytes = null;
        //download the notice image.
        if (null == bitmap) {
            bytes = owner.downloadBytes(notice.url);
            bitmap = (bytes == null) ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        //notify the listener.
        if (null != owner.listener) {
            owner.listener.onImageLoaded(notice, bitmap);
        }
        //store the image bytes to an file.
        owner.saveBytes(bytes, owner.getImageDir(), notice.name);

        return null;
    }
}
