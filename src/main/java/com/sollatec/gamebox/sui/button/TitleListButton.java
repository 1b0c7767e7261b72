/*
 * A horizontal LinearLayout of clickable title items, each an icon or view wrapped in its own
 * LinearLayout container carrying an index tag. All containers share one TitleClickListener, which
 * reports the tag to itemListener. views maps keys counted from its own size to the inner icon or
 * view so setItemBackground can restyle it, while itemCount numbers the tags; setItems clears both
 * before rebuilding.
 */
package com.sollatec.gamebox.sui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;

public class TitleListButton extends LinearLayout {
    private int itemCount = 0;
    private int iconMargin = 0;
    TitleItemListener itemListener;
    private SparseArray<View> views;

    public TitleListButton(Context context) {
        this(context, null);
    }

    public TitleListButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleListButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 8dp converted to pixels for the screen density, used as the margin on each side of
        // default icons.
        iconMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        
        views = new SparseArray<View>();
    }
    
    private void clearItems() {
        // views is cleared too, so its keys start again from zero.
        removeAllViews();
        views.clear();
        itemCount = 0;
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any item
     * is added.
     */
    private OnClickListener clickListener = new TitleClickListener(this);

    private void buildIconItem(int imageRes, int tag, LinearLayout.LayoutParams params) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setBackgroundResource(imageRes);

        // Without params the icon is 24dp square with iconMargin on each side.
        if (params == null) {
            int imageWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            params.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
        } 
        
        // The key is the current count of stored views, so keys run 0, 1, 2 in insertion order
        // until setItems clears them.
        int key = views.size();
        views.put(key, image);

        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(image, params);
        // The tag sits on the container that owns the click listener, which is the view a click
        // reports.
        layout.setTag(tag);
        layout.setBackgroundResource(R.drawable.list_item_selector);
        layout.setOnClickListener(clickListener);
        addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
    
    public void setItemBackground(int backgroundResId, int position) {
        // position indexes views in insertion order; out-of-range positions are ignored. The
        // background goes on the inner icon or view, not its container.
        if(position >= 0 && position < views.size()) {
            View view = views.get(position);
            view.setBackgroundResource(backgroundResId);
        }
    }
    
    public void addItem(int imageRes, LinearLayout.LayoutParams params) {
        // The tag is taken before itemCount is incremented, so the first item gets index 0.
        buildIconItem(imageRes, itemCount, params);
        itemCount++;
    }
    
    public void addItemView(View view) {
        int key = views.size();
        views.put(key, view);
        
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setTag(itemCount);
        layout.setOnClickListener(clickListener);
        addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        itemCount++;
    }

    public void setItemListener(TitleItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setItems(int... images) {
        clearItems();
        if (images != null && images.length != 0) {
            for (int index = 0; index < images.length; index++) {
                addItem(images[index], null);
            }
        }
    }

    public void addIconItem(int icon, int titleIcon) {
        // The tag is titleIcon rather than itemCount, and itemCount is not advanced, so a click
        // reports titleIcon as its index.
        buildIconItem(icon, titleIcon, null);
    }
}
