package com.sollatec.gamebox.notice.image;

/**
 * Notify data object.
 *
 */
public class Notice {
    /** notice image name. */
    public String name;
    /** notice image remote address. */
    public String url;
    /** notice image local address. */
    public String localPath;
}
