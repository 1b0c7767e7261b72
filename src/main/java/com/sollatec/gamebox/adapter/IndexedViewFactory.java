package com.sollatec.gamebox.adapter;

import android.support.annotation.Nullable;
import android.view.View;

/**
 * 索引型视图构建工厂
 * <p>
 * 根据对应的索引去映射对应的视图
 */
public interface IndexedViewFactory {

    /**
     * 依据索引创建一个视图
     *
     * @param index 索引（位置）
     * @return 对应索引的视图
     */
    @Nullable
    View createView(int index);

    /**
     * 将某一条条目数据打包到视图中
     *
     * @param position  条目位置（序号，从0开始）
     * @param target    视图
     * @param itemModel 条目数据
     */
    void bindView(int position, View target, Object itemModel);

    /**
     * 判断列表是否为空
     *
     * @return 列表是否为空
     */
    boolean isEmpty();
    
}
