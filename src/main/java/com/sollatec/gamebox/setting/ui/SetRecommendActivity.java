/*
 * Shows the recommend screen: a grid of share targets filled by ShareAdapter, where tapping a cell
 * starts DialogActivity for the matching ShareSDK platform. onItemClick maps grid positions 0 to 5
 * to platforms in a fixed order, so the grid's item order must follow the same sequence.
 * createView and bindView build item views and fill them with a ShareItem's icon and title.
 * ShareSDK is initialised in onCreate before the share source and adapters are built.
 */
package com.sollatec.gamebox.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.IndexedViewFactory;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.raider.view.DialogActivity;
import com.sollatec.gamebox.setting.adapter.ShareAdapter;
import com.sollatec.gamebox.setting.data.RecommendListAdapter;
import com.sollatec.gamebox.setting.source.ShareSource;
import com.sollatec.gamebox.setting.feedback2.ShareItem;

public class SetRecommendActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, IndexedViewFactory {

    private RecommendListAdapter recommendAdapter;
    private ShareSource shareSource;

    private Wechat wechat;
    private WechatMoments wechatMoments;
    private QQ qq;
    private QZone qzone;
    private SinaWeibo sinaWeibo;
    private TencentWeibo tencentWeibo;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.set_recommend_title);
        setContentView(R.layout.activity_set_recommend);
        // Initialised with this activity's context before ShareSource and the adapters are
        // created.
        ShareSDK.initSDK(this);
        shareSource = new ShareSource(this);
        recommendAdapter = new RecommendListAdapter(this, shareSource);
        GridView gv = (GridView) findViewById(R.id.recommend_gridView);
        ShareAdapter gridAdapter = new ShareAdapter(this);
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(this);
    }

    @Override
    public void handleClick(View back) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Nullable
    public View createView(int position) {
        // Inflated without a parent. With its background removed and click and focus turned off,
        // the row does not take the touch itself, which leaves the tap to the enclosing
        // AdapterView's item click.
        View view = LayoutInflater.from(this).inflate(R.layout.itemsline, null);
        view.setBackgroundDrawable(null);
        view.setClickable(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        return view;
    }

    @Override
    public void bindView(int position, View view, Object item) {
        // A null item leaves the inflated row unfilled; any other item must be a ShareItem or the
        // cast throws.
        if (item != null) {
            ShareItem info = (ShareItem) item;

            ImageView logoView = (ImageView) view.findViewById(R.id.item_logo);
            TextView nameView = (TextView) view.findViewById(R.id.item_name);

            logoView.setImageDrawable(info.icon);
            nameView.setText(info.title);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, tapping the third cell (position 2) shares to QQ; positions above 5 fall to
        // the default branch and do nothing.
        switch (position) {
            case 0:
                shareTo(WechatMoments.NAME);
                break;
            case 1:
                shareTo(Wechat.NAME);
                break;
            case 2:
                shareTo(QQ.NAME);
                break;
            case 3:
                shareTo(QZone.NAME);
                break;
            case 4:
                shareTo(SinaWeibo.NAME);
                break;
            case 5:
                shareTo(TencentWeibo.NAME);
                break;
            default:
                break;
        }
    }
    /**
     * Puts the platform name in the "type" extra and the fixed value "app" in "shareType", then
     * starts DialogActivity with them.
     */
    public  void shareTo(String platformName) {
        Intent i = new Intent(this, DialogActivity.class);
        i.putExtra("type", platformName);
        i.putExtra("shareType","app");
        // setFlags replaces any flags already on the intent with NEW_TASK alone.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }


    @Override
    public boolean isEmpty() {
        return false;
    }
}
