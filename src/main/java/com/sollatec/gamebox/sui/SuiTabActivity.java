/*
 * TabActivity base that builds TabHost tabs through many addTab overloads and can turn swipes into
 * tab changes. Some overloads use TabSpec's built-in text or icon indicators. The others go
 * through the private addTab, which inflates a custom indicator with createIndicatorView or
 * createLabelIndicatorView and sets an Intent or a content view id as the tab content.
 * setSlidingEnabled wires a GestureDetector with a TabSwipeListener and a ViewFlipper, and
 * dispatchTouchEvent then feeds touches to it. Animation ids, currentTab and the forward/backward
 * intents are kept here for that swipe logic.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sollatec.gamebox.R;

public class SuiTabActivity extends TabActivity {
    /**
     * Bit values for the tabFlag argument. createIndicatorView tests tabFlag for equality, so only
     * a single LEFT, RIGHT or BOTTOM value moves the drawable.
     */
    public static final int TAB_FLAG_TEXT = 0x01;

    public static final int TAB_FLAG_ICON = 0x01 << 1;

    public static final int TAB_FLAG_BOTTOM = 0x01 << 2;

    public static final int TAB_FLAG_LEFT = 0x01 << 3;

    public static final int TAB_FLAG_RIGHT = 0x01 << 4;

    public static final int ICON_TOP = 0x01;

    public static final int ICON_BOTTOM = 0x01 << 1;

    public static final int ICON_LEFT = 0x01 << 2;

    public static final int ICON_RIGHT = 0x01 << 3;

    private static final int DEFAULT_FLAG = TAB_FLAG_TEXT;

    private static final int DEFAULT_TYPE = TAB_FLAG_TEXT;

    private GestureDetector gestureDetector;

    private boolean slidingEnabled = false;

    /**
     * Package-private, like currentTab and the two intents, so same-package helpers such as
     * TabSwipeListener can reach them; setSlidingEnabled fills it in.
     */
    ViewFlipper tabContent;

    /**
     * Changed only through setCurrentTab; it is a separate value from the TabHost's own current
     * tab.
     */
    int currentTab = DEFAULT_TYPE;

    /**
     * Animation resource ids, changed only by the setters and returned by the getters; nothing
     * else in this class applies them.
     */
    private int inAnimRes = R.anim.activity_slide_out_left;

    private int outAnimRes = R.anim.activity_slide_in_left;

    private int flipInRes = R.anim.activity_slide_out_right;

    private int flipOutRes = R.anim.activity_slide_in_right;

    @Nullable
    Intent forwardIntent = null;

    @Nullable
    Intent backwardIntent = null;

    /**
     * Chooses the indicator by layout id: the built-in sui_tab_indicator goes through
     * createIndicatorView with tabFlag, and any other layout goes through
     * createLabelIndicatorView, which ignores tabFlag. A non-null intent wins over contentId.
     */
    private void addTab(String tag, int indicator, int stringId, int backgroundResId, int resId, int tabFlag, int contentId,
                        @Nullable Intent intent) {
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
        if (R.layout.sui_tab_indicator == indicator) {
            spec.setIndicator(createIndicatorView(stringId, backgroundResId, resId, tabFlag));
        } else {
            spec.setIndicator(createLabelIndicatorView(indicator, stringId, backgroundResId, resId));
        }
        if (intent == null) {
            spec.setContent(contentId);
        } else {
            spec.setContent(intent);
        }
        tabHost.addTab(spec);
    }

    @Nullable
    private View createIndicatorView(int stringId, int backgroudResId, final int resId, final int tabFlag) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sui_tab_indicator, getTabHost().getTabWidget(),
                false);
        view.setBackgroundResource(backgroudResId);
        view.setPadding(0, 0, 0, 0);
        // The text path needs a non-zero stringId; the public overloads pass a flag of 0, which
        // lands here. Otherwise the icon-only path runs, and resId must
        // name a drawable.
        if (stringId != 0) {
            TextView label = (TextView) view.findViewById(R.id.sui_tab_indi_label);
            if (label == null) {
                throw new RuntimeException("Your content must have a sui_tab_indi_label whose id attribute is " + "'R.id" +
                        ".sui_tab_indi_label'");
            }
            if (resId != 0) {
                // Matching is exact: tabFlag 8 (LEFT) puts the drawable on the left, while 0, or 9
                // from TEXT | LEFT, falls through to the top.
                if (TAB_FLAG_LEFT == tabFlag) {
                    label.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
                } else if (TAB_FLAG_RIGHT == tabFlag) {
                    label.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(resId), null);
                } else if (TAB_FLAG_BOTTOM == tabFlag) {
                    label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(resId));
                } else {
                    label.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resId), null, null);
                }
            }
            label.setText(stringId);
            label.setVisibility(TextView.VISIBLE);
        } else {
            ImageView icon = (ImageView) view.findViewById(R.id.sui_tab_indi_icon);
            if (icon == null) {
                throw new RuntimeException("Your content must have a sui_tab_indi_icon whose id attribute is " + "'R.id" +
                        ".sui_tab_indi_icon'");
            }
            icon.setImageDrawable(getResources().getDrawable(resId));
            icon.setVisibility(ImageView.VISIBLE);
        }
        return view;
    }

    @Nullable
    protected View createLabelIndicatorView(int indicator, int stringId, int backgroundResId, int resId) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(indicator, getTabHost().getTabWidget(), false);
        view.setBackgroundResource(backgroundResId);
        view.setPadding(0, 0, 0, 0);
        TextView label = (TextView) view.findViewById(R.id.sui_tab_indi_label);
        if (label == null) {
            throw new RuntimeException("Your content must have a sui_tab_indi_label whose id attribute is " + "'R.id" +
                    ".sui_tab_indi_label'");
        }
        if (resId != 0) {
            label.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resId), null, null);
        }
        if (stringId != 0) {
            label.setText(stringId);
        }
        return view;
    }

    public void setInAnimRes(int inAnimRes) {
        this.inAnimRes = inAnimRes;
    }

    public void setInOutAnimRes(int inAnimRes, int outAnimRes) {
        this.inAnimRes = inAnimRes;
        this.outAnimRes = outAnimRes;
    }

    public void setForwardIntent(Intent intent) {
        forwardIntent = intent;
    }

    public void addTab(String tag, int stringId, int contentId) {
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
        // Uses TabSpec's own text indicator, so no custom layout or background is applied.
        spec.setIndicator(getResources().getText(stringId));
        spec.setContent(contentId);
        tabHost.addTab(spec);
    }

    public void addTab(String tag, int stringId, int resId, int contentId) {
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
        spec.setIndicator(getResources().getText(stringId), getResources().getDrawable(resId));
        spec.setContent(contentId);
        tabHost.addTab(spec);
    }

    public void addTab(String tag, int stringId, int backgroudResId, int resId, int contentId) {
        // Passes tabFlag 0, so any drawable lands above the label.
        addTab(tag, R.layout.sui_tab_indicator, stringId, backgroudResId, resId, 0, contentId, null);
    }

    public void addTab(String tag, int indicater, int stringId, int backgroudResId, int resId, int contentId) {
        addTab(tag, indicater, stringId, backgroudResId, resId, 0, contentId, null);
    }

    public void addTab(String tag, int indicater, int stringId, int backgroudResId, int resId, Intent intent) {
        // contentId is 0 because the non-null intent is used as the content instead.
        addTab(tag, indicater, stringId, backgroudResId, resId, 0, 0, intent);
        // Like every Intent overload, this selects the new tab right after adding it; the
        // content-id overloads leave the selection unchanged.
        getTabHost().setCurrentTabByTag(tag);
    }

    public void addTab(String tag, int stringId, int backgroudResId, int resId, Intent intent) {
        addTab(tag, R.layout.sui_tab_indicator, stringId, backgroudResId, resId, 0, 0, intent);
        getTabHost().setCurrentTabByTag(tag);
    }

    public void addTab(String tag, int stringId, int resId, Intent intent) {
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
        spec.setIndicator(getResources().getText(stringId), getResources().getDrawable(resId));
        spec.setContent(intent);
        tabHost.addTab(spec);
        tabHost.setCurrentTabByTag(tag);
    }

    public void addTab(String tag, int stringId, Intent intent) {
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
        spec.setIndicator(getResources().getText(stringId));
        spec.setContent(intent);
        tabHost.addTab(spec);
        tabHost.setCurrentTabByTag(tag);
    }

    /**
     * Needs the content view already set, since it looks up android.R.id.tabcontent, which must be
     * a ViewFlipper for the cast. The flipper and detector are created once and kept if sliding is
     * later disabled; dispatchTouchEvent checks the flag.
     */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
        if (tabContent == null) {
            tabContent = (ViewFlipper) findViewById(android.R.id.tabcontent);
            if (tabContent == null) {
                throw new RuntimeException("Your content must have a viewFlipper whose id attribute is 'R.id.tabcontent'");
            }
        }
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(new TabSwipeListener(this));
        }
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public int getInAnimRes() {
        return inAnimRes;
    }

    public void setOutAnimRes(int outAnimRes) {
        this.outAnimRes = outAnimRes;
    }

    public void setFlipRes(int flipInRes, int flipOutRes) {
        this.flipInRes = flipInRes;
        this.flipOutRes = flipOutRes;
    }

    public void setAllAnimRes(int inAnimRes, int outAnimRes, int flipInRes, int flipOutRes) {
        this.inAnimRes = inAnimRes;
        this.outAnimRes = outAnimRes;
        this.flipInRes = flipInRes;
        this.flipOutRes = flipOutRes;
    }

    public void setBackwardIntent(Intent intent) {
        this.backwardIntent = intent;
    }

    public void addTabWithFlag(String tag, int stringId, int backgroudResId, int res, int tabFlag, int contentId) {
        addTab(tag, R.layout.sui_tab_indicator, stringId, backgroudResId, res, tabFlag, contentId, null);
    }

    public void addTabWithFlag(String tag, int stringId, int backgroudResId, int res, int tabFlag, Intent intent) {
        addTab(tag, R.layout.sui_tab_indicator, stringId, backgroudResId, res, tabFlag, 0, intent);
        getTabHost().setCurrentTabByTag(tag);
    }

    public int getOutAnimRes() {
        return outAnimRes;
    }

    public void setFlipInRes(int flipInRes) {
        this.flipInRes = flipInRes;
    }

    public int getFlipInRes() {
        return flipInRes;
    }

    public void setFlipOutRes(int flipOutRes) {
        this.flipOutRes = flipOutRes;
    }

    public int getFlipOutRes() {
        return flipOutRes;
    }

    public void setCurrentTab(int tab) {
        // Only records the index; the visible tab is not switched here.
        currentTab = tab;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // When the detector consumes the touch as a gesture, the event becomes ACTION_CANCEL
        // before normal dispatch, so child views drop the press instead of treating it as a click.
        // The flag is checked first, so the detector is never used before setSlidingEnabled
        // creates it.
        if (isSlidingEnabled() && gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
