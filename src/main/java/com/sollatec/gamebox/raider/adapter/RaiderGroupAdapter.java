/*
 * Hands the view factory and item source straight to ConfigurableListAdapter and adds no behavior
 * of its own, so all list logic lives in the superclass.
 */
package com.sollatec.gamebox.raider.adapter;

import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.adapter.GroupViewFactory;
import com.sollatec.gamebox.adapter.ItemSource;

/**
 * 处理列表适配器
 *
 */
public class RaiderGroupAdapter extends ConfigurableListAdapter {

    public RaiderGroupAdapter(GroupViewFactory factory, ItemSource source) {
        super(factory, source);
    }
}
