package com.sollatec.gamebox.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.raider.view.DialogActivity;

import cn.sharesdk.sina.weibo.SinaWeibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recommend shows six share targets; a cell opens the share dialog for its platform. */
@RunWith(RobolectricTestRunner.class)
public class SetRecommendActivityTest {

    @Test
    public void cellOpensShareDialogForItsPlatform() {
        SetRecommendActivity activity = Robolectric.buildActivity(SetRecommendActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.recommend_gridView);
        assertEquals(6, grid.getAdapter().getCount());

        grid.performItemClick(null, 4, 4);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(SinaWeibo.NAME, share.getStringExtra("type"));
        assertEquals("app", share.getStringExtra("shareType"));
    }
}
