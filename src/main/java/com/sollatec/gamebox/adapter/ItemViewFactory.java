package com.sollatec.gamebox.adapter;

import android.support.annotation.Nullable;
import android.view.View;

/**
 * 条目视图构建工厂
 *
 * <p>
 * 条目与适配器中的View对应
 */
public interface ItemViewFactory {

    /**
     * 创建条目视图
     */
    @Nullable
    View createView();

    /**
     * 将某一条条目数据打包到视图中
     *
     * @param view      视图
     * @param itemModel 条目数据
     */
    void bindView(View view, Object itemModel);

}
