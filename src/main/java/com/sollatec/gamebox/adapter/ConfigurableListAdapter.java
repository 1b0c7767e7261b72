package com.sollatec.gamebox.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 可配置的列表(自适应器)
 *
 * 对于异构列表而言, 需要定制每个条目的视图
 * 这里3种定制方式
 *
 * <li>{@link #dataSource} - 条目数据源，以lambda(匿名内部类)或者实现类包装
 *
 * <li>{@link #viewFactory} - 自定义ItemViewFactory(作为构造参数传递)
 *
 * <li>{@link #indexedFactory} - 自定义IndexedViewFactory(作为构造参数传递)
 *
 * <li>{@link #groupFactory} - 自定义GroupViewFactory(作为构造参数传递)
 */
public class ConfigurableListAdapter extends BaseAdapter {

    /**
     * getCount, getItem and getView use this without a null check, so it must be set before a list
     * uses the adapter.
     */
    @Nullable
    private ItemSource dataSource = null;

    @Nullable
    private ItemViewFactory viewFactory = null;

    private IndexedViewFactory indexedFactory;

    private GroupViewFactory groupFactory;

    /**
     * When true, every getView builds a new view and ignores the recycled one.
     */
    private boolean forceRebuild = false;

    public ConfigurableListAdapter() {
    }

    /**
     * 构造方法，设置项目视图工厂类和数据源
     *
     * @param viewFactory 条目视图工厂
     * @param dataSource  数据源
     */
    public ConfigurableListAdapter(ItemViewFactory viewFactory, ItemSource dataSource) {
        this.viewFactory = viewFactory;
        this.dataSource = dataSource;
    }

    /**
     * 构造方法，设置索引化视图工厂类和数据源
     *
     * @param indexedFactory 索引化视图工厂
     * @param dataSource     数据源
     */
    public ConfigurableListAdapter(IndexedViewFactory indexedFactory, ItemSource dataSource) {
        this.indexedFactory = indexedFactory;
        this.dataSource = dataSource;
    }

    /**
     * 构造方法，设置组视图工厂类和数据源
     *
     * @param groupFactory 组视图工厂
     * @param dataSource   数据源
     */
    public ConfigurableListAdapter(GroupViewFactory groupFactory, ItemSource dataSource) {
        this.groupFactory = groupFactory;
        this.dataSource = dataSource;
    }

    /**
     * 设置适配器数据源
     *
     * @param dataSource 数据源
     */
    public void setDataSource(ItemSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 设置适配器项目视图工厂类
     *
     * @param viewFactory 项目视图工厂
     */
    public void setViewFactory(ItemViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    /**
     * 设置适配器索引化视图工厂
     *
     * @param indexedFactory 索引化视图工厂
     */
    public void setIndexedFactory(IndexedViewFactory indexedFactory) {
        this.indexedFactory = indexedFactory;
    }

    /**
     * 设置是否强制重建视图
     *
     * @param forceRebuild 是否强制重建视图
     */
    public void setForceRebuild(boolean forceRebuild) {
        this.forceRebuild = forceRebuild;
    }

    /**
     * 判断视图是否需要重建
     *
     * @param view 等待重建的视图
     * @return false：视图不需要重建;true:视图需要重新创建
     */
    public boolean needsRebuild(View view) {
        // The argument is ignored. Only the flag decides.
        return this.forceRebuild;
    }

    /**
     * 获取数据源对象
     *
     * @return 数据源对象
     */
    @Nullable
    public ItemSource getDataSource() {
        return this.dataSource;
    }

    /**
     * 获取条目视图构建工厂
     *
     * @return 条目视图构建工厂
     */
    @Nullable
    public ItemViewFactory getViewFactory() {
        return this.viewFactory;
    }

    /**
     * 获取索引化视图构建工厂
     *
     * @return 查询到的索引化视图构建工厂
     */
    public IndexedViewFactory getIndexedFactory() {
        return this.indexedFactory;
    }

    // region BaseAdapter方法重写
    
    @Override
    public int getCount() {
        return this.dataSource.getCount();
    }

    @Override
    public Object getItem(int position) {
        return this.dataSource.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        System.currentTimeMillis();
        Object dataItem = this.dataSource.getItem(position);
        View resultView;

        // A recycled view is reused unless a rebuild is forced.
        if (convertView != null && !needsRebuild(convertView)) {
            resultView = convertView;
        } else {
            // Only the first non-null factory is used, in the order item, indexed, group. Binding
            // uses the same order, so the same factory creates and binds.
            if (viewFactory != null) {
                resultView = viewFactory.createView();
            } else if (indexedFactory != null) {
                resultView = indexedFactory.createView(position);
            } else if (groupFactory != null) {
                resultView = groupFactory.createView(parent);
            } else {
                // With no factory the recycled view, possibly null, is returned unbound.
                resultView = convertView;
            }
        }

        if (viewFactory != null) {
            viewFactory.bindView(resultView, dataItem);
        } else if (indexedFactory != null) {
            indexedFactory.bindView(position, resultView, dataItem);
        } else if (groupFactory != null) {
            groupFactory.bindView(parent, position, resultView, dataItem);
        }
        
        return resultView;
    }

    @Override
    public boolean isEmpty() {
        // The indexed factory decides emptiness even when an item factory is also set. Otherwise
        // the base class checks getCount.
        if (indexedFactory != null) {
            return indexedFactory.isEmpty();
        }
        return super.isEmpty();
    }

    // endregion BaseAdapter方法重写

}
