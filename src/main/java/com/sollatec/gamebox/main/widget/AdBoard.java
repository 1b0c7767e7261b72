/*
 * A vertical board that lists ad game items once both the item list and the first layout have
 * arrived, and sends download progress to the matching buttons. setItems stores the list and sets
 * dataSet, and onLayout sizes the items from the parent once and sets laidOut. Whichever of the
 * two runs second calls loadAds, so either order works. loadAds rebuilds all children from a
 * GameItemAdapter, with a placeholder image between items. The download callbacks find a
 * DownProgressButton by an AppKey tag, reusing one mutable key.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;
import com.sollatec.gamebox.main.adapter.AppKey;
import com.sollatec.gamebox.main.adapter.GameItemAdapter;
import com.sollatec.gamebox.sui.button.DownProgressButton;
import com.sollatec.gamebox.timer.TimerLog;
import com.sollatec.gamebox.timer.ToastManager;

import java.util.List;

public class AdBoard extends Board implements DownloadCallback {
    /**
     * One key reused for every lookup, so no object is allocated per callback. Each callback
     * overwrites both fields before searching. findViewWithTag compares tags with equals, so a
     * match depends on AppKey's equals against the tags on the buttons.
     */
    private AppKey clickTag = new AppKey(0, "");
    private LayoutParams itemParams;
    private List<GameItem> ads;
    private ImageView adImage;

    public AdBoard(Context context) {
        super(context);
    }

    private void addDivider() {
        adImage = createPlaceholderImage();
        this.addView(adImage, this.dividerParams);
    }

    /**
     * A null list shows the retry label. An empty list hides the whole parent and shows a toast.
     * Any other list replaces every child with freshly built item views.
     */
    private void loadAds() {
        this.hideMessage();
        if (this.ads == null) {
            this.showLoadFailed();
        } else if (!this.ads.isEmpty()) {
            BaseAdapter adapter = null;
            View child = null;
            int count = 0;
            this.removeAllViews();
            adapter = new GameItemAdapter(getContext().getApplicationContext(), this.ads, null);
            count = adapter.getCount();
            // Items and dividers alternate, with no trailing divider. Example: count 3 adds item0,
            // divider, item1, divider, item2, and then the method returns.
            int i = 0;
            while (true) {
                child = adapter.getView(i, null, this);
                this.addView(child, this.itemParams);
                i++;
                if (i < count) {
                    // a divider goes between consecutive items
                    this.addDivider();
                } else {
                    TimerLog.error("setAdapter===============");
                    return;
                }
            }
        } else {
            this.hideParent();
            ToastManager.showToast("无可用数据！");
        }
    }

    @Override
    public void onApkTaskChanged(ApkTaskPayload payload) {
        // APK task updates identify their button by apkId alone, with an empty package name.
        this.clickTag.gameId = payload.apkId;
        this.clickTag.packageName = "";
        DownProgressButton button = (DownProgressButton) findViewWithTag(this.clickTag);
        if (button != null) {
            button.updateProgress(payload);
        }
    }

    @Override
    public void onNameTaskChanged(NameTaskPayload payload) {
        // Name task updates identify their button by package name alone, with gameId 0.
        this.clickTag.gameId = 0;
        this.clickTag.packageName = payload.name;
        DownProgressButton button = (DownProgressButton) findViewWithTag(this.clickTag);
        if (button != null) {
            button.updateStatus(payload);
        }
    }

    @Override
    public void setItems(List<GameItem> items) {
        this.ads = items;
        // Before the first layout, itemParams does not exist yet. Loading is then left to
        // onLayout, which checks dataSet.
        if (this.laidOut) {
            this.loadAds();
        }
        this.dataSet = true;
        super.setItems(items);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = 0;
        // itemParams is null only before the first layout, so this block runs once. Each item gets
        // a third of the parent height minus one pixel, which leaves room for the 1 px dividers.
        // Example: a parent 600 px tall gives items 199 px tall, and three items plus two dividers
        // fill 599 px.
        if (this.itemParams == null) {
            // The parent must be a View that has already been measured, or the item height comes
            // out as -1.
            height = ((View) getParent()).getHeight();
            TimerLog.error("height==%d", Integer.valueOf(height));
            this.itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, (height / 3) - 1);
            if (this.dataSet) {
                this.loadAds();
            }
            this.laidOut = true;
        }
        super.onLayout(changed, l, t, r, b);
    }
}
