/*
 * Loads a network image into a PaoPaoImageView through one ImageLoader taken from DiskImageCache
 * when the class loads, with fixed default and error images.
 */
package com.sollatec.gamebox.main.module;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;

public class ImageLoadUtil {
    private static final String TAG = "ImageMemCacheUtil";
    private static ImageLoader requestQueue = DiskImageCache.getImageLoader(0);
    public static void loadImage(PaoPaoImageView img, String path) {
        img.setDefaultImageResId(2130837596);
        img.setErrorImageResId(2130837696);
        img.setImageUrl(path, requestQueue);
    }
}
