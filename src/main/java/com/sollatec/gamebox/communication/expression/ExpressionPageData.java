/*
 * Model behind the tabbed expression panel. It holds the group names from ExpressionManager, the
 * selected page, and the context that grid adapters inflate with. getPage creates each page's
 * ExpressionGridAdapter on first request and caches it by index, so all callers of a page share
 * one adapter.
 */
package com.sollatec.gamebox.communication.expression;

import android.content.Context;
import android.util.SparseArray;

public class ExpressionPageData  {
    /**
     * Adapters cached by page index.
     */
    private SparseArray<ExpressionGridAdapter> pages;
    /**
     * 被选中的翻页数
     */
    private int selectedPage = 0;

    private String[] names;

    Context context;

    public ExpressionPageData(Context context) {
        this.context = context;
        names = ExpressionManager.getInstance().getNames();
        pages = new SparseArray<ExpressionGridAdapter>();
    }

    public String getName(int position) {
        // The position must be within names.
        return names != null ? names[position] : null;
    }
    public String[] getNames(){
        return names;
    }
    

    public int getCount() {
        return names != null ? names.length : 0;
    }

    public void setSelectedPage(int index) {
        this.selectedPage = index;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    /**
     * Repeated calls return the same adapter, so its selected index persists.
     */
    public ExpressionGridAdapter getPage(int index) {
        ExpressionGridAdapter gridAdapter = pages.get(index);
        if (gridAdapter == null) {
            gridAdapter = new ExpressionGridAdapter(this,index);
            pages.put(index, gridAdapter);
        }
        return gridAdapter;
    }
}
