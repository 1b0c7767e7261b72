package com.sollatec.gamebox.notice.image;

import android.graphics.Bitmap;

/**
 * Image finish loading callback.
 *
 */
public interface ImageLoadListener {
    /**
     * notify image after loading finished.
     *
     * @param notice the notice for image.
     * @param bitmap the image loaded.
     */
    void onImageLoaded(Notice notice, Bitmap bitmap);
}
