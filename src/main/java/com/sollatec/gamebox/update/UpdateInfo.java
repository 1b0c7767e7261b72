package com.sollatec.gamebox.update;

import java.io.Serializable;

/**
 * Information about an available update.
 *
 */
public class UpdateInfo implements Serializable {

    private static final long serialVersionUID = 212544797216340926L;
    // Length of file
    public String fileSize;
    // Download address
    public String downloadUrl;
    // Version number
    public String version;
    // Description text
    public String description;
    // MD5 check value of the package file
    public String md5;
    // Update type, 1: application; 2: data
    public int type;
    // Local storage path
    @android.support.annotation.Nullable
    public String savePath;
    // Data file's version
    public String dataVersion;
    // Auto upgrade flag from the server, 10 when missing
    public int autoUpdate;
}
