/*
 * Holds an app's version name, version code, package path and id, with one lazily created shared
 * instance.
 */
package com.sollatec.gamebox.update;

public class AppVersion {
    private static AppVersion instance;
    public int versionCode;
    public String versionName;
    public String path;
    public long appId;

    public AppVersion() {
        this("", 0);
    }

    public AppVersion(String versionName, int versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * The first call creates the instance with an empty name and code 0, and later calls return
     * that same object.
     */
    public static AppVersion getInstance() {
        if(instance == null) {
            instance = new AppVersion();
        }

        return instance;
    }
}
