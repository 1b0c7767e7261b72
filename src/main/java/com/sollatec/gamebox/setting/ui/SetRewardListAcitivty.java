/*
 * Shows the cached reward list. On creation it clears the reward flag in PrefStore, loads rewards
 * from the RewardCache singleton and binds them to the list through RewardListAdapter. onResume
 * asks the adapter to redraw each time the screen comes back. When loadRewards returns null, no
 * adapter is set, the list stays empty and the refresh is skipped.
 */
package com.sollatec.gamebox.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.gamereward.adapter.RewardListAdapter;
import com.sollatec.gamebox.gamereward.module.RewardBean;
import com.sollatec.gamebox.gamereward.module.RewardCache;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;

public class SetRewardListAcitivty  extends BaseTitleActivity {

    private RewardListAdapter rewardAdapter;
    @Override
    public int getLayoutId() {
        return 17470;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.set_about_reward);
        setContentView(R.layout.activity_reward_list);
        // Writes false only when the flag is currently set.
        if (PrefStore.isRewardFlagSet(this)){
            PrefStore.setRewardFlag(this, false);
        }
        ListView mListView = (ListView) findViewById(R.id.reward_listview);
        ArrayList<RewardBean> listdata = RewardCache.getInstance().loadRewards();
        if (listdata != null){
            rewardAdapter = new RewardListAdapter(this, listdata);
            mListView.setAdapter(rewardAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null when loadRewards returned null, so the refresh is skipped then.
        if (rewardAdapter != null) {
            rewardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleClick(View v) {

    }
}
