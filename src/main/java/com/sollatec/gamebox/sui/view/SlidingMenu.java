/*
 * Places optional left and right menus under a full-size SlidingView that holds the content and
 * receives both menus. scrollToLeft and scrollToRight forward to that SlidingView. setMenus sets
 * the menus before the content because setContent passes the stored menu views to the new
 * SlidingView. A null menu is replaced by an empty zero-size view, which is stored but never
 * added.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    private SlidingView slidingView;

    private View leftMenu;
    private View rightMenu;

    private Context context;

    public SlidingMenu(Context context) {
        super(context);
        this.context = context;
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * setContent must have run first, since slidingView is created there.
     */
    public void scrollToLeft() {
        slidingView.showLeft();
    }

    public void setLeftMenu(View leftMenu) {

        if (leftMenu == null) {
            leftMenu = new View(context);
            leftMenu.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        } else {
            RelativeLayout.LayoutParams menuLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Under setMenus the menus are added before the SlidingView, so they sit beneath it in
            // drawing order.
            addView(leftMenu, menuLp);
        }
        this.leftMenu = leftMenu;
    }

    public void setMenus(View leftMenu, View content, View rightMenu) {
        setLeftMenu(leftMenu);
        setRightMenu(rightMenu);

        setContent(content);
    }

    public void scrollToRight() {
        slidingView.showRight();
    }

    public void setRightMenu(View rightMenu) {

        if (rightMenu == null) {
            rightMenu = new View(context);
            rightMenu.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));

        } else {
            RelativeLayout.LayoutParams menuLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Pins the menu to the right edge; the left menu needs no rule because RelativeLayout
            // places children at the top-left by default.
            menuLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(rightMenu, menuLp);
        }

        this.rightMenu = rightMenu;
    }

    public void setContent(View content) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // Each call creates and adds another SlidingView; the menus must already be set for it to
        // receive them.
        slidingView = new SlidingView(getContext());
        addView(slidingView, layoutParams);
        slidingView.setContent(content);
        slidingView.invalidate();

        slidingView.setLeftView(leftMenu);
        slidingView.setRightView(rightMenu);
    }
}
