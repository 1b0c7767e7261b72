package com.sollatec.gamebox.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.gamereward.module.RewardCache;
import com.sollatec.gamebox.gamereward.ui.RewardDetailActivity;
import com.sollatec.gamebox.util.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Mine's reward list shows the stored rewards, clears the "new" flag and opens a reward's page. */
@RunWith(RobolectricTestRunner.class)
public class SetRewardListAcitivtyTest {

    @Test
    public void listShowsStoredRewardsAndOpensOne() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(RewardCache.class, "mRewardMap", null);
        PrefStore.saveRewardActs(app, "[{\"activeId\":7,\"title\":\"Dragon gift\",\"content\":\"Gold x100\","
                + "\"activeDateDuan\":\"06-01~06-30\",\"activeStatus\":1,\"isGetSeria\":false,\"activeEndDate\":\"2030-06-30\"}]");
        PrefStore.setRewardFlag(app, true);

        SetRewardListAcitivty activity = Robolectric.buildActivity(SetRewardListAcitivty.class).setup().get();
        assertFalse(PrefStore.isRewardFlagSet(app));
        ListView list = (ListView) activity.findViewById(R.id.reward_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Dragon gift", ((TextView) row.findViewById(R.id.reward_list_item_title)).getText().toString());
        assertEquals(activity.getString(R.string.giftbag_state_net),
                ((TextView) row.findViewById(R.id.reward_list_item_state)).getText().toString());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("rwdId"));
    }
}
