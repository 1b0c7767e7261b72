/*
 * Supplies the cells of one expression page on a fixed grid of 7 rows and 3 columns. Each position
 * goes through the group's ExpressionMatcher twice: getItem turns it into a text code and getView
 * into a drawable id. For example, position 5 of the "/f" group gives the code "/f005" and the
 * drawable f_static_005.
 */
package com.sollatec.gamebox.communication.expression;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.view.BaseListAdapter;

/**
 * 表情面板的每页表情数据类
 */
public class ExpressionGridAdapter extends BaseListAdapter{

    /**
     * The page model that created this adapter; getView reads its context to inflate cells.
     */
    final ExpressionPageData owner;
    
    /**
     * Looked up by page index, so the index must name an existing group, or this is null.
     */
    private ExpressionMatcher resolver;

    /**
     * 被选中的Item
     */
    private int selectedIndex = 0;

    private int columns = 0;

    private int rows = 0;
    
    public ExpressionGridAdapter(ExpressionPageData owner, int index) {
        this.owner = owner;
        resolver = ExpressionManager.getInstance().getMatcher(index);
        // Fixed grid size, whatever the group's count.
        rows = 7;
        columns = 3;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return resolver.getCount();
    }

    @Override
    public int getRowCount() {
       return rows;
    }

    @Override
    public int getColumnCount() {
        return columns;
    }

    @Override
    public Object getItem(int position) {
        Log.i("wugz"," getItem = " + position);
        return resolver.getCode(position);
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        ImageView imageView = null;
        // Inflates a cell once and caches its ImageView in the tag, so recycled cells skip
        // findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(owner.context).inflate(R.layout.sui_view_pager_grid_item, parent, false);
            imageView = (ImageView)convertView.findViewById(R.id.imageView1);
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView)convertView.getTag();
        }
        // Uses the same three-digit resource name as getItem's code, so the image and the emitted
        // code always match.
        int id = resolver.getResourceId(position);
        Log.i("wugz"," resid = " + id);
        imageView.setImageResource(id );
        return convertView;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
