/*
 * Base class for the content boards. It sets vertical orientation, full-size layout params with 10
 * px side margins, and a hidden, centered status label as child 0. Subclasses reuse that label
 * through showLoading, showLoadFailed and hideMessage. They override setItems and loadSource,
 * which do nothing here. dataSet and laidOut are flags for subclasses that must wait for both
 * their data and their first layout before building children.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.timer.TimerLog;

import java.util.List;

public abstract class Board extends LinearLayout {
    private TextView label;
    protected boolean dataSet = false;
    protected boolean laidOut = false;
    /**
     * Full width and 1 px tall. This single params object is shared by every divider a subclass
     * adds.
     */
    protected final LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);

    public Board(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(10, 0, 10, 0);
        setLayoutParams(layoutParams);
        initLabel();
    }

    private void showMessage(String msg) {
        label.setText(msg);
        label.setVisibility(View.VISIBLE);
    }

    private void hideLabel() {
        label.setVisibility(View.GONE);
    }

    protected void initLabel() {
        label = new TextView(this.getContext());
        LinearLayout.LayoutParams lps = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lps.gravity = Gravity.CENTER;
        label.setGravity(Gravity.CENTER);
        // Index 0 keeps the label ahead of any content rows added later.
        this.addView(label, 0, lps);
        label.setVisibility(View.GONE);
    }

    public void setLabelClickListener(View.OnClickListener listener) {
        label.setOnClickListener(listener);
    }

    public void loadSource(DownloadInfo info, String distInfo, GameInfo gameInfo, String raidCallId) {
    }

    public void setItems(List<GameItem> items) {
    }

    public void showLoading() {
        showMessage("正在加载。。。");
    }

    public void hideMessage() {
        hideLabel();
    }

    protected void showLoadFailed() {
        showMessage("数据加载失败,点击重试。");
    }

    protected void hideParent() {
        ((View) this.getParent()).setVisibility(View.GONE);
    }

    protected final ImageView createPlaceholderImage() {
        ImageView image = new ImageView(this.getContext());
        // FIT_XY stretches the image to whatever params the caller gives, such as the 1 px divider
        // params.
        image.setImageResource(2130837873);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs when the board is garbage collected, then defers to the normal finalization.
        TimerLog.error("gc board-----------------------");
        super.finalize();
    }
}
