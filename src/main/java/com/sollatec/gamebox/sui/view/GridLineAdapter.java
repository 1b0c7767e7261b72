package com.sollatec.gamebox.sui.view;

import android.view.View;
import android.view.ViewGroup;

import com.sollatec.gamebox.adapter.ConfigurableListAdapter;

/**
 * 格子线的适配器.
 *
 */
public class GridLineAdapter extends ConfigurableListAdapter {

    /** 格子的数据源. */
    private GridLineSource source;

    /** bindview使用的factory. */
    private ViewBinder factory;

    /**
     * Instantiates a new grid line adapter.
     */
    public GridLineAdapter() {}

    /**
     * Instantiates a new grid line adapter.
     *
     * @param factory the factory
     * @param source the source
     */
    public GridLineAdapter(ViewBinder factory, GridLineSource source){
        this.factory = factory;
        this.source = source;
    }

    /**
     * Gets the spacing.
     *
     * @return the spacing
     */
    public float getSpacing(){
        // Every data method delegates to source. The no-argument constructor leaves source null,
        // so these calls need the two-argument constructor.
        return source.getSpacing();
    }

    /**
     * Gets the positions.
     *
     * @return the positions
     */
    public int[] getPositions() {
        return source.getPositions();
    }

    @Override
    public int getCount() {
        return source.getCount();
    }

    @Override
    public Object getItem(int position) {
        return source.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = source.getItem(position);
        View view = convertView;
        // The factory creates a view only when there is no recycled one. Without a factory,
        // convertView is returned as it is and may be null.
        if(view == null && factory != null){
            view = factory.getView();
        }
        if(factory != null){
            factory.bindView(view, object);
        }
        return view;
    }

}
