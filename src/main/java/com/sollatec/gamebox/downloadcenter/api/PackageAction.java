/*
 * Install and uninstall actions with codes 1 and 2.
 */
package com.sollatec.gamebox.downloadcenter.api;

public enum PackageAction {
    ACTION_INSTALL (1),
    ACTION_UNINSTALL (2);
    public final int code;

    private PackageAction(int code){
        this.code = code;
    }

    /**
     * Any code other than 1 or 2, for example 0, maps to ACTION_INSTALL.
     */
    public static PackageAction fromCode(int code) {
        for (PackageAction type : PackageAction.values()) {
            if (type.code == code) {
                return type;
            }
        }

        return ACTION_INSTALL;
    }

}
