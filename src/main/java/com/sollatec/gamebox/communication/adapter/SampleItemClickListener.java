/*
 * Opens GameTitleListActivity for one ItemRecord when its row is clicked, passing the record as
 * the GameChatBean extra. SampleListAdapter creates a new one on each bind, and it starts the
 * activity through the adapter's package-visible context.
 */
package com.sollatec.gamebox.communication.adapter;

import android.content.Intent;
import android.view.View;

import com.sollatec.gamebox.communication.model.ItemRecord;
import com.sollatec.gamebox.communication.ui.GameTitleListActivity;

class SampleItemClickListener implements View.OnClickListener {

		final SampleListAdapter adapter;
		final ItemRecord bean;
		   SampleItemClickListener(SampleListAdapter adapter, ItemRecord bean) {
            this.adapter = adapter;
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
        	Intent intent = new Intent(adapter.context,  GameTitleListActivity.class);
        	intent.putExtra("GameChatBean", bean);
        	adapter.context.startActivity(intent);
        }
	}
