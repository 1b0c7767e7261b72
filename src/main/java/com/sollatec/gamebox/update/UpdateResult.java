package com.sollatec.gamebox.update;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the results of the last check made by {@link UpdateChecker}.
 *
 */
public class UpdateResult {
    @android.support.annotation.Nullable
    UpdateInfo apkInfo;
    List<UpdateInfo> dataFiles = new ArrayList<UpdateInfo>();
}
