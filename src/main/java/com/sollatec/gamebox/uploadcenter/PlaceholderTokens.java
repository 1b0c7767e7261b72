/*
 * Two-letter keys that may follow a % in an upload entry key. UpLoadManager.resolvePlaceholder
 * maps only some of them to values.
 */
package com.sollatec.gamebox.uploadcenter;

interface PlaceholderTokens {

    String VERSION_NAME = "vn";
    String VERSION_CODE = "vc";
    String VERSION_RELEASE = "vr";
    String BUILD_MODEL = "bm";
    String DEVICE_ID = "di";
    String PRODUCT = "pr";
    String CARRIER = "ci";
    String OPERATOR = "op";
    String BRAND = "br";
    String TYPE = "ty";
    String USER_ID = "ui";
}
