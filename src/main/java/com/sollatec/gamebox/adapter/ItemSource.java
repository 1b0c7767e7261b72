package com.sollatec.gamebox.adapter;

/**
 * 数据条源
 * <p>
 * 抽象层次比{@link android.widget.Adapter}低一点
 */
public interface ItemSource {
    /**
     * 获取数据源的数据条目数量
     *
     * @return 数据源的数据条目数量
     */
    int getCount();

    /**
     * 获取对应的位置的条目
     *
     * @param pos 条目所在数据源的位置（下标，从0开始）
     * @return 对应的位置的条目
     */
    Object getItem(int pos);
}
