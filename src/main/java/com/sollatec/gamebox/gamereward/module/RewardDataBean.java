/*
 * Holds a show flag and a list of reward records, both set and read through plain accessors. The
 * list is kept by reference, and toString prints both values.
 */
package com.sollatec.gamebox.gamereward.module;

import com.sollatec.gamebox.DataMgrr.SerializableRecord;

import java.util.ArrayList;

public class RewardDataBean implements SerializableRecord {
    private boolean isShow;
    private ArrayList<RewardBean> mlist;

    public void setRewards(ArrayList<RewardBean> mlist) {
        this.mlist = mlist;
    }

    public void setShow(boolean isshow) {
        this.isShow = isshow;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public ArrayList<RewardBean> getRewards() {
        return this.mlist;
    }

    @Override
    public String toString() {
        return "RewardDataBean [isshow=" + this.isShow + ", mlist=" + this.mlist + "]";
    }
}
