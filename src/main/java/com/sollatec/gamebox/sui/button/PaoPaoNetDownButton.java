/*
 * Adds a network-loaded image to the download button through a Volley ImageLoader. setImageUrl
 * stores the URL and loader and tries a load; onLayout loads again once the view has a size, and
 * onDetachedFromWindow cancels the request and clears the image. imageContainer holds the current
 * request, so a repeat load for the same URL is skipped. NetImageResponseListener reads
 * placeholderResId and errorResId directly, which needs them package-private.
 */
package com.sollatec.gamebox.sui.button;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;

public class PaoPaoNetDownButton extends PaoPaoDownButton {

    private ImageContainer imageContainer;
    private ImageLoader imageLoader;
    private String imageUrl;
    /**
     * Image shown while a new URL loads or when the URL is empty; 0 means none.
     */
    int placeholderResId;
    int errorResId;

    public PaoPaoNetDownButton(Context context) {
        this(context, null);
    }

    public PaoPaoNetDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaoPaoNetDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showPlaceholder() {
        if (placeholderResId != 0) {
            setImageResource(placeholderResId);
        }
    }

    /**
     * isInLayoutPass is true only for loads started from onLayout. In that case an immediate response
     * is posted rather than applied during layout.
     */
    private void loadImage(boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();

        boolean wrapWidth = false, wrapHeight = false;
        // Both dimensions must be wrap_content for either flag to be set.
        if (getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            wrapWidth = true;
            wrapHeight = true;
        }

        // Only load once the view has a size or wraps its content.
        if (width != 0 || height != 0 || wrapWidth || wrapHeight) {
            // An empty or null URL cancels any request and falls back to the placeholder.
            if (TextUtils.isEmpty(imageUrl)) {
                if (imageContainer != null) {
                    imageContainer.cancelRequest();
                    imageContainer = null;
                }
                showPlaceholder();
            } else {
                if (imageContainer != null && imageContainer.getRequestUrl() != null) {
                    // Same URL as the current request: it is kept rather than restarted, which
                    // repeated onLayout calls rely on.
                    if (imageContainer.getRequestUrl().equals(imageUrl)) {
                        return;
                    }

                    imageContainer.cancelRequest();
                    showPlaceholder();
                }
                
                // Uses the loader passed to setImageUrl; the listener can be called back at once
                // when the image is already cached.
                imageContainer = imageLoader.get(imageUrl, new NetImageResponseListener(this, isInLayoutPass));
            }
        }
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.imageUrl = url;
        this.imageLoader = imageLoader;

        // If the view has no size yet this does nothing, and the load happens in onLayout.
        loadImage(false);
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public void setErrorResId(int errorResId) {
        this.errorResId = errorResId;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            // With the container cleared, the next layout after reattaching starts a fresh load.
            setImageBitmap(null);

            imageContainer = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        loadImage(true);
    }

}
