/*
 * Names six config fields by position. getOffset returns the index times four, so CONFIG_FILE_LEN,
 * at index 2, gives 8.
 */
package com.sollatec.gamebox.downloadcenter.center.config;

public enum ConfigField {
    CONFIG_KEY(0),
    CONFIG_DOWN_STATE(1),
    CONFIG_FILE_LEN(2),
    CONFIG_DOWN_START_END_TIME(3),
    CONFIG_DOWN_START_TIME(4),
    CONFIG_DOWN_THREAD_COUNT(5);
    
    final int index;

    private ConfigField(int position) {
        this.index = position;
    }

    int getOffset() {
        return this.index * 4;
    }
}
