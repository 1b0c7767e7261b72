/*
 * Builds a tab-like menu from inflated item rows. Each addItem call inflates one row, stores its
 * normal and selected icons in a MenuViewHolder keyed by insertion index, and appends the row as a
 * direct child. A click reports the index to the OnItemSelectListener and then selects that item.
 * Selecting resets the previous item to its normal icon with white text, and gives the new one its
 * selected icon with black text. Measuring splits the given width equally among the children, and
 * badges reuse each row's arrow image.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;

public class MenuView extends LinearLayout implements View.OnClickListener {

    /**
     * Holders keyed by insertion index 0, 1, 2 and so on; select and setBadge look items up here.
     */
    private SparseArray<MenuViewHolder> items;
    private SparseArray<View> views;
    private OnItemSelectListener listener;
    /**
     * -1 means nothing is selected yet, so the first select has no old item to reset.
     */
    private int selectedIndex;

    public MenuView(Context context) {
        super(context);
        selectedIndex = -1;
        listener = null;
        views = new SparseArray<View>();
        initItems();
    }

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedIndex = -1;
        listener = null;
        views = new SparseArray<View>();
        initItems();
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedIndex = -1;
        listener = null;
        views = new SparseArray<View>();
        initItems();
    }

    private void initItems() {
        items = new SparseArray<MenuViewHolder>();

    }

    /**
     * selected true gives the selected drawable and black text; false gives the normal drawable
     * and white text.
     */
    private void updateItemState(MenuViewHolder holder, boolean selected) {

        int resId;
        int colorId;

        if (selected) {
            resId = holder.drawableSelectedId;
            colorId = R.color.black;
        } else {
            resId = holder.drawableId;
            colorId = R.color.white;
        }
        holder.iconView.setImageResource(resId);
        holder.titleView.setTextColor(getResources().getColor(colorId));
    }

    /*
     * 平均分配子view的长度
     */
    private void measureEqualChildren(int widthMeasureSpec, int heightMeasureSpec) {

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int paneWidth = 0;
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();

        // A width of 900 with 3 children gives each child 300; each child keeps the parent's width
        // mode.
        paneWidth = (childCount != 0) ? (totalWidth / childCount) : totalWidth;

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(paneWidth, mode);

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.measure(childWidthMeasureSpec, heightMeasureSpec);
        }
    }

    public void select(int index) {

        // The old holder is read before selectedIndex changes. index must name an added item,
        // because newHolder is used without a null check.
        MenuViewHolder oldHolder = items.get(selectedIndex);
        MenuViewHolder newHolder = items.get(index);

        if (oldHolder != null) {
            updateItemState(oldHolder, false);
        }

        updateItemState(newHolder, true);
        selectedIndex = index;
    }

    public void setBadgeVisibility(int index, int visibility) {
        // A drawable id of 0 keeps whatever image the badge view already shows.
        setBadge(index, visibility, 0);
    }

    /**
     * @param titleId
     *            string文本id
     * @param drawableId
     *            正常状态图片id
     * @param drawableSelectedId
     *            选中状态图片id
     */
    public void addItem(int titleId, int drawableId, int drawableSelectedId) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the row gets default layout params when it is added below.
        View itemView = inflater.inflate(R.layout.sui_item_menu, null);
        MenuViewHolder holder = new MenuViewHolder(this);

        holder.drawableId = drawableId;
        holder.drawableSelectedId = drawableSelectedId;

        holder.iconView = (ImageView) itemView.findViewById(R.id.menu_icon_view);
        holder.iconView.setImageResource(holder.drawableId);

        holder.arrowView = (ImageView) itemView.findViewById(R.id.menu_arrow_view);
        holder.arrowView.setVisibility(View.GONE);

        holder.titleView = (TextView) itemView.findViewById(R.id.menu_text_view);
        holder.titleView.setText(titleId);
        holder.titleView.setTextColor(getResources().getColor(R.color.white));

        // The index is taken before the put, so the holder, the tag and the views entry all share
        // one number.
        int index = items.size();
        items.put(items.size(), holder);
        itemView.setTag(index);
        views.put(index, itemView);
        itemView.setOnClickListener(this);
        addView(itemView);
    }

    public void setOnMenuItemClickListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Position i equals the item index because keys are filled densely from 0; every other item
     * has its background cleared.
     */
    public void highlightItem(int index, int bgResId) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.valueAt(i);
            if (i == index) {
                view.setBackgroundResource(bgResId);
            } else {
                view.setBackgroundResource(0);
            }
        }
    }

    public void setBadge(int index, int visibility, int drawableId) {
        MenuViewHolder holder = items.get(index);
        if (holder != null) {
            // Only a positive resource id replaces the image; 0 changes visibility only.
            if (drawableId > 0) {
                holder.arrowView.setImageResource(drawableId);
            }
            holder.arrowView.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is called before the selection changes, so during the callback the previous
        // item still looks selected.
        int index = (Integer) v.getTag();
        if (listener != null) {
            listener.onItemSelected(index, v);
        }
        select(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Takes the full spec sizes as its own size before the children are measured.
        setMeasuredDimension(width, height);
        measureEqualChildren(widthMeasureSpec, heightMeasureSpec);
    }
}
