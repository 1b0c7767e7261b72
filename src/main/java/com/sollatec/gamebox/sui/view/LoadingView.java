/*
 * Shows a loading or status panel that can take the place of another view. attachTo records the
 * target view, its parent and its layout params. show() then swaps the panel into the parent at
 * the target's child index, using custom params when attachWithParams supplied them. The show
 * methods choose which of the spinner, placeholder image, icon, message and retry button are
 * visible, and showContent handles every state other than loading. detach() reverses the swap by
 * putting the target back at the panel's index with its original params, then hides the panel.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.imageview.LoadingImageView;

/**
 * LoadingBar组件 
 */
public class LoadingView extends LinearLayout {

    /**
     * @av attached LoadingBar是否贴起来
     * @av touchView 要遮罩的view
     * @av parent touchView的父控件
     * @av originalLayoutParams touchView原始的layoutParams
     * @av customLayoutParams 自定义的layoutParams
     * @av callback 重试回调
     * @av loadingImage LoadingBar的圆形图片
     * @av staticImage 上方占位的图片
     * @av iconImage 上方图标
     * @av messageText 下方状态文本
     * @av retryButton 下方重试的按钮
     */
    private boolean attached = false;
    /**
     * The view the panel replaces; set in attachTo and put back into its parent by detach.
     */
    private View touchView;
    /**
     * Parent of touchView, captured in attachTo, or later in show() when the target had no parent
     * at attach time.
     */
    private ViewGroup parent;
    /**
     * Params read from touchView at attach time; they size the panel when no custom params exist
     * and are reused when detach puts touchView back.
     */
    private ViewGroup.LayoutParams originalLayoutParams;
    /**
     * When non-null, these size the panel only; touchView always goes back with its original
     * params.
     */
    private LinearLayout.LayoutParams customLayoutParams;
    /**
     * Set through setCallback; nothing in this class reads it directly.
     */
    RetryListener callback;
    private LoadingImageView loadingImage;
    private ImageView staticImage;
    private ImageView iconImage;
    private TextView messageText;
    private Button retryButton;

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflates the layout into this LinearLayout itself, then caches its widgets; the panel starts
     * GONE, so nothing appears until a show method runs.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.sui_layout_load_bar, this);
        staticImage = (ImageView) findViewById(R.id.load_bar_img_image);
        iconImage = (ImageView) findViewById(R.id.load_bar_img_icon);
        messageText = (TextView) findViewById(R.id.load_bar_msg_text);
        loadingImage = (LoadingImageView) findViewById(R.id.load_bar_img_load);
        retryButton = (Button) findViewById(R.id.load_bar_retry_button);
        setVisibility(View.GONE);
    }

    /**
     * 使用默认显示
     */
    public void show() {
        // Covers attachTo on a view that had no parent yet: the parent is picked up on the first
        // show() after the view has been added.
        if (attached && parent == null && touchView.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) touchView.getParent();
        }
        // The swap happens only once, because after it getParent() is non-null and later show
        // calls just reset the widgets. For example, touchView at index 2 is removed and the panel
        // is inserted at index 2, so the siblings keep their order.
        if (attached && getParent() == null && parent != null) {
            int index = parent.indexOfChild(touchView);
            parent.removeView(touchView);
            if (customLayoutParams != null) {
                parent.addView(this, index, customLayoutParams);
            } else {
                parent.addView(this, index, originalLayoutParams);
            }
        }

        // Loading state: only the spinner and the fixed message are visible, and the placeholder,
        // icon and retry button are hidden.
        loadingImage.setVisibility(View.VISIBLE);
        staticImage.setVisibility(View.GONE);
        iconImage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("加载中");
    }

    /**
     * Takes the message from a string resource and always puts the no-internet image in the icon
     * slot, with no retry button.
     */
    public void showTextResource(int resourceId) {
        showContent(R.drawable.icon_hint_nointernet,
                getResources().getString(resourceId), false, true);
    }

    public void showWithImage(int image, String text) {
        showContent(image, text, false, false);
    }

    public void showWithRetry(int image, String text, boolean showRetry) {
        showContent(image, text, showRetry, true);
    }

    /**
     * showIcon picks which of the two image slots gets the image, and the other slot is hidden.
     * The panel's own visibility is not changed here, so on a panel that is still GONE (before
     * show or after detach) nothing appears.
     */
    public void showContent(int image, String text, boolean showRetry, boolean showIcon) {
        loadingImage.setVisibility(View.GONE);

        if (showIcon) {
            iconImage.setImageResource(image);
            staticImage.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
        } else {
            staticImage.setImageResource(image);
            iconImage.setVisibility(View.GONE);
            staticImage.setVisibility(View.VISIBLE);
        }

        messageText.setText(text);
        messageText.setVisibility(View.VISIBLE);

        if (showRetry) {
            retryButton.setVisibility(View.VISIBLE);
            // Each time retry is shown, a new listener wrapping this view replaces the previous
            // one.
            retryButton.setOnClickListener(new LoadingRetryListener(this));
        } else {
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * 使用默认的LayoutParams设置挡住的的view
     * 
     * @param touchView
     */
    public void attachTo(View touchView) {

        // The panel must have no parent, since show() inserts it into touchView's parent itself.
        if (getParent() != null) {
            throw new RuntimeException("父控件不为空!不能使用setTouchView");
        }

        attached = true;
        this.touchView = touchView;
        originalLayoutParams = this.touchView.getLayoutParams();

        // If touchView has no parent yet, the swap waits for a later show() call, which finds the
        // parent then.
        if (touchView.getParent() != null) {
            if (!(touchView.getParent() instanceof ViewGroup)) {
                throw new RuntimeException("父控件不是ViewGroup!");
            }

            parent = (ViewGroup) touchView.getParent();
            show();
        }
    }

    /**
     * 使用自己的LayoutParams设置挡住的view
     * 
     * @param touchView
     * @param lp
     */
    public void attachWithParams(View touchView, LinearLayout.LayoutParams lp) {
        // Stored before attachTo because attachTo may call show() at once, and show() reads
        // customLayoutParams.
        customLayoutParams = lp;
        attachTo(touchView);
    }

    public void setCallback(RetryListener callback) {
        this.callback = callback;
    }

    public void showIconWithText(int resourceId, String text) {
        showContent(resourceId, text, false, true);
    }

    public boolean isAttached() {
        return attached;
    }

    // 分离LoadingBar并隐藏掉
    public void detach() {
        // Undoes a swap only when one happened; clearing attached stops later show() calls from
        // swapping again until attachTo runs anew. The panel is hidden in either case.
        if (attached && getParent() != null) {
            attached = false;
            int index = parent.indexOfChild(this);
            parent.removeView(this);
            parent.addView(touchView, index, originalLayoutParams);
        }
        this.setVisibility(View.GONE);
    }

    /**
     * Failure state puts the no-internet image in the large placeholder slot, with no retry
     * button.
     */
    public void showLoadFailed() {
        String text = "加载数据失败";
        showContent(R.drawable.icon_hint_nointernet, text, false, false);
    }

    /**
     * Hides the spinner, message and placeholder, but leaves the icon, the retry button and the
     * panel's own visibility as they were.
     */
    public void hideContent() {
        loadingImage.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        staticImage.setVisibility(View.GONE);
    }
}
