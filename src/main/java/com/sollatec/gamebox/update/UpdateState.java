/*
 * Mutable pair of a persisted update state and a file path, both starting as upd_none.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.Nullable;

public class UpdateState {
    @Nullable
    public String filePath;
    @Nullable
    public String state;

    public UpdateState() {
        this.state = "upd_none";
        this.filePath = "upd_none";
    }
}
