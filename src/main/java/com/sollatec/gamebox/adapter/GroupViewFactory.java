package com.sollatec.gamebox.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分组视图构建工厂
 */
public interface GroupViewFactory {

    /**
     * 根据父视图创建视图
     *
     * @param parent 父视图
     * @return 创建的视图
     */
    @Nullable
    View createView(ViewGroup parent);

    /**
     * @param groupView 组视图
     * @param itemModel 项模型
     * @param itemView  条目视图
     * @param position  条目位置
     */
    void bindView(ViewGroup groupView, int position, View itemView, Object itemModel);

    /**
     * 检查内容视图
     *
     * @return 检查结果
     */
    boolean checkContentView();
}
