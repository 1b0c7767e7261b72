package com.sollatec.gamebox.gamereward.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sollatec.gamebox.gamereward.module.RewardBean;
import com.sollatec.gamebox.util.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward list answer sets the "new reward" flag and keeps the list; a taken serial is state 3. */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityFetcherTest {

    private static String answer(String acts) {
        return "{\"isshow\":true,\"acts\":\"" + acts.replace("\"", "\\\"") + "\"}";
    }

    @Test
    public void openRewardIsNewUntilAllAreTakenOrEnded() {
        Application app = RuntimeEnvironment.getApplication();
        RewardActivityFetcher fetcher = new RewardActivityFetcher();

        fetcher.requestData(1, answer("[{\"activeId\":1,\"activeStatus\":1,\"isGetSeria\":false}]"));
        assertTrue(PrefStore.isRewardFlagSet(app));

        PrefStore.setRewardFlag(app, false);
        fetcher.requestData(1, answer("[{\"activeId\":1,\"activeStatus\":1,\"isGetSeria\":false},"
                + "{\"activeId\":2,\"activeStatus\":1,\"isGetSeria\":false}]"));
        assertTrue(PrefStore.isRewardFlagSet(app));

        fetcher.requestData(1, answer("[{\"activeId\":1,\"activeStatus\":1,\"isGetSeria\":true},"
                + "{\"activeId\":2,\"activeStatus\":4,\"isGetSeria\":false}]"));
        assertFalse(PrefStore.isRewardFlagSet(app));
    }

    @Test
    public void takenSerialOfAnOpenRewardIsState3() {
        RewardBean reward = new RewardBean();
        reward.setActiveStatus(1);
        reward.setGetSeria(true);
        assertEquals(3, reward.getActiveStatus());
        reward.setActiveStatus(2);
        assertEquals(2, reward.getActiveStatus());
    }
}
