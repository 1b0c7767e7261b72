package com.sollatec.gamebox.communication.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.communication.sample.SampleDataFactory;
import com.sollatec.gamebox.sui.grid.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The posts list shows the sample posts; a post opens with its sample comments under a header. */
@RunWith(RobolectricTestRunner.class)
public class GameTitleListActivityTest {

    @Test
    public void postOpensWithItsComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameTitleListActivity.class);
        intent.putExtra("GameChatBean", SampleDataFactory.createRecords().get(0));
        GameTitleListActivity list = Robolectric.buildActivity(GameTitleListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StaggeredGridView grid = (StaggeredGridView) list.findViewById(R.id.suiStaggerGridview);
        grid.findViewById(R.id.list_item_gametitle).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GameTitleDetailActivity.class.getName(), detail.getComponent().getClassName());

        GameTitleDetailActivity post = Robolectric.buildActivity(GameTitleDetailActivity.class, detail).setup().get();
        ListView comments = (ListView) post.findViewById(R.id.comment_list);
        assertEquals(1 + SampleDataFactory.SAMPLE_COUNT, comments.getAdapter().getCount());
    }
}
