/*
 * Caches per-package memory sizes in bytes, counting each entry as 8 units against the cache
 * limit.
 */
package com.sollatec.gamebox.timer;

import android.support.v4.util.LruCache;

final class MemoryCache extends LruCache<String, Long> {
    MemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Long value) {
        return 8;
    }
}
