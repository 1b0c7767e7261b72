package com.sollatec.gamebox.update;

public class UpdateState {
    @a.b.a.d
    public String filePath;
    @a.b.a.d
    public String state;

    /**
     * Both fields start as "upd_none", matching UpdateStateManager.STATE_NONE.
     */
    public UpdateState() {
        this.state = "upd_none";
        this.filePath = "upd_none";
    }
}
