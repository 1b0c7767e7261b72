/*
 * Fragment activity laid out as a SlidingMenu: onCreate installs base_sliding_menu_layout plus
 * fixed left and right menu layouts, and setContentView places subclass content into the menu's
 * content area. Menu fragments go into LEFT_MENU and RIGHT_MENU, and each side can be shown only
 * after a fragment has been set for it.
 */
package com.sollatec.gamebox.baseframeactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.view.SlidingMenu;

public class BaseSlidingMenuActivity extends BaseFragmentActivity {

    private SlidingMenu slidingMenu;
    //左右菜单是否设置相应的Fragment
    private boolean rightMenuSet = false;
    /**
     * These flags are set once and never cleared, so a side stays showable after its first
     * fragment.
     */
    private boolean leftMenuSet = false;

    private void initMenus() {
        slidingMenu.setLeftMenu(getLayoutInflater().inflate(R.layout.choose_save_place, null));
        slidingMenu.setRightMenu(getLayoutInflater().inflate(R.layout.toolbar_init_layout, null));
    }

    /**
     * Sets the fragment shown in the left menu.
     *
     * @param fragment the fragment to show
     */
    public void setLeftMenuFragment(BaseFragment fragment) {
        leftMenuSet = true;
        // The flag is set even when replaceFragment finds no LEFT_MENU view and skips the
        // fragment.
        replaceFragment(R.id.LEFT_MENU, fragment);
    }

    /**
     * Sets the fragment shown in the right menu.
     *
     * @param fragment the fragment to show
     */
    public void setRightMenuFragment(BaseFragment fragment) {
        rightMenuSet = true;
        replaceFragment(R.id.RIGHT_MENU, fragment);
    }

    public void showLeftMenu() {
        if (leftMenuSet) {
            slidingMenu.scrollToLeft();
        }
    }

    public void showRightMenu() {
        if (rightMenuSet) {
            slidingMenu.scrollToRight();
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the inherited setContentView, because the override below would pass the layout to
        // slidingMenu, which is still null here.
        super.setContentView(LayoutInflater.from(this).
                inflate(R.layout.base_sliding_menu_layout, null));
        slidingMenu = (SlidingMenu) findViewById(R.id.SLIDING_MENU_ID);
        initMenus();
    }

    @Override
    public void setContentView(int resId) {
        setContentView(LayoutInflater.from(this).inflate(resId, null));
    }

    @Override
    public void setContentView(View layout) {
        slidingMenu.setContent(layout);
    }
}
