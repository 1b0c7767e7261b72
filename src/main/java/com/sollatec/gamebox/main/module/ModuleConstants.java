/*
 * Broadcast action and shared numbers used by the modules.
 */
package com.sollatec.gamebox.main.module;

/**
 * 功能模块广播常量
 */
public class ModuleConstants {

    private ModuleConstants() {
        // 私有默认构造函数
    }

    /**
     * 加载广告模块发出广播的Action 数据:游戏广告List<GameItem>
     */
    public static final String ACTION_LOAD_AD_DATA = "action_load_ad_data";

    /**
     * Same value as AdModel's own PAGE_SIZE, which is the value the paging actually uses.
     */
    public static final int MAX_AD_PER_PAGE = 3;

    /**
     * 86,400,000 ms, which fits in an int.
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

}
