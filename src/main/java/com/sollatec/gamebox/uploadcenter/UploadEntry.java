/*
 * One parsed line of the upload limit file. It holds the leading part of the upload address, a key
 * template, an encryption flag, a type number with its enabled flag, and an optional grouping file
 * name. buildFileName expands the template through the manager and encrypts it when flagged.
 */
package com.sollatec.gamebox.uploadcenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.sollatec.gamebox.util.DesCipher;

class UploadEntry {
    private String prefix;
    private String key;
    private boolean encrypted;
    private int type;
    private boolean enabled;
    private String extra;

    final UpLoadManager manager;

    public UploadEntry(UpLoadManager manager, String prefix, String key, String encryptedFlag, @NonNull String typeAndEnabled, String extra) {
        this.manager = manager;
        this.prefix = prefix;
        this.key = key;
        this.encrypted = "1".equals(encryptedFlag);
        this.extra = extra;
        // typeAndEnabled has the form "type=flag". For example, "3=1" gives type 3, enabled, and
        // only the text "1" counts as enabled.
        String[] typePartAndEnablePart = typeAndEnabled.split("=");
        this.type = Integer.parseInt(typePartAndEnablePart[0]);
        this.enabled = "1".equals(typePartAndEnablePart[1]);
    }

    @Nullable
    public String buildFileName() {
        String fileName = this.manager.expandPlaceholders(key);
        String encryptedFileName = fileName;
        if (encrypted) {
            encryptedFileName = DesCipher.encrypt(fileName);
        }

        // The prefix itself is never encrypted, only the expanded key.
        return prefix + encryptedFileName;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getType() {
        return this.type;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
