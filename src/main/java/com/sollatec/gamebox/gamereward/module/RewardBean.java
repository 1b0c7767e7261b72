/*
 * Holds one reward entry in ten fields with plain getters and setters. Both constructors start the
 * status at -1 and the serial flag at false, and the full constructor then overwrites both with
 * its arguments. getActiveStatus reports a derived code rather than the stored one. Only the
 * serial number and serial flag accessors are synchronized on the instance.
 */
package com.sollatec.gamebox.gamereward.module;

import com.sollatec.gamebox.DataMgrr.SerializableRecord;

public class RewardBean implements SerializableRecord {
    /**
     * This is a declared field, so JsonSerializer also writes it as a key next to the reward
     * fields.
     */
    private static final long serialVersionUID = 1;
    private int activeId;
    private String title;
    private String activePoster;
    private String detailUrl;
    private String content;
    private String serialnum;
    private String activeDateDuan;
    private int activeStatus;
    private boolean isGetSeria;
    private String activeEndDate;

    public RewardBean() {
        this.activeStatus = -1;
        this.isGetSeria = false;
    }

    public RewardBean(int activeId, String title, String activePoster, String detailUrl, String content, String serialnum, String activeDateDuan, int activeStatus, boolean isGetSeria, String activeEndDate) {
        this.activeStatus = -1;
        this.isGetSeria = false;
        this.activeId = activeId;
        this.title = title;
        this.activePoster = activePoster;
        this.detailUrl = detailUrl;
        this.content = content;
        this.serialnum = serialnum;
        this.activeDateDuan = activeDateDuan;
        this.activeStatus = activeStatus;
        this.isGetSeria = isGetSeria;
        this.activeEndDate = activeEndDate;
    }

    public String getActiveDateDuan() {
        return this.activeDateDuan;
    }

    public String getActiveEndDate() {
        return this.activeEndDate;
    }

    public int getActiveId() {
        return this.activeId;
    }

    public String getActivePoster() {
        return this.activePoster;
    }

    /**
     * Example: a stored status of 1 with the flag set returns 3, and 1 without the flag returns 1.
     * Statuses 2 and 4 come back unchanged whatever the flag is. Once the flag is set, callers
     * cannot read back the stored 1.
     */
    public int getActiveStatus() {
        return (this.activeStatus == 1 && this.isGetSeria) ? 3 : this.activeStatus;
    }

    public String getContent() {
        return this.content;
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public synchronized String getSerialnum() {
        return this.serialnum;
    }

    public String getTitle() {
        return this.title;
    }

    public synchronized boolean isGetSeria() {
        return this.isGetSeria;
    }

    public void setActiveDateDuan(String activeDateDuan) {
        this.activeDateDuan = activeDateDuan;
    }

    public void setActiveEndDate(String activeEndDate) {
        this.activeEndDate = activeEndDate;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setActivePoster(String activePoster) {
        this.activePoster = activePoster;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public synchronized void setGetSeria(boolean isGetSeria) {
        this.isGetSeria = isGetSeria;
    }

    public synchronized void setSerialnum(String serialnum) {
        this.serialnum = serialnum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
