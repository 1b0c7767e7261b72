/*
 * Two-tab screen for a chat record passed under "GameChatBean". Each tab's page is built on demand
 * by createView, the ViewFactory callback: a staggered grid of sample activities for tab 0, or of
 * help requests for the other tab. The title button opens a comment float that is created lazily
 * and whose hint follows the selected tab. onCreate finishes when the extra is missing.
 */
package com.sollatec.gamebox.communication.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.communication.adapter.GameTitleListAdapter;
import com.sollatec.gamebox.communication.model.ItemRecord;
import com.sollatec.gamebox.communication.sample.SampleDataFactory;
import com.sollatec.gamebox.communication.util.ChatCommentFloat;
import com.sollatec.gamebox.sui.grid.StaggeredGridView;
import com.sollatec.gamebox.sui.view.SuiTabLayout;
import com.sollatec.gamebox.sui.view.TabModel;
import com.sollatec.gamebox.sui.view.ViewFactory;

public class GameTitleListActivity extends BaseTitleActivity implements ViewFactory {

	private SuiTabLayout tabLayout;
	private TabModel tabAdapter;

	private StaggeredGridView gridView;
	private GameTitleListAdapter adapter;

	private ChatCommentFloat commentFloat;

	private ItemRecord chatBean;

	/**
	 * Creates the float and sets its title only on the first call. The hint is refreshed on every
	 * call from the current tab: tab 0 gets tips_hint1, and any other tab gets tips_hint2.
	 * tabLayout must already be assigned in onCreate.
	 */
	private ChatCommentFloat getCommentFloat() {
		if (commentFloat == null) {
			commentFloat = new ChatCommentFloat(this);
			commentFloat.setTitleRes(R.string.tips_title);
		}
		if (tabLayout.getCurrentItem() == 0) {
			commentFloat.setHintRes(R.string.tips_hint1);
		} else {
			commentFloat.setHintRes(R.string.tips_hint2);
		}
		return commentFloat;
	}

	@Override
	public void handleClick(View v) {
	}

	@Override
	public void onTitleItemClick(View convertView, int position) {
		// Only title position 0 reacts, by opening the comment float with the hint for the current
		// tab.
		switch (position) {
		case 0:
			getCommentFloat().show();
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return 12348;
	}

	@Override
	public View createView(int index) {
		View view = null;
		if (index == 0) {
			view = LayoutInflater.from(this).inflate(R.layout.sui_stagger_gridview, null);

			gridView = (StaggeredGridView) view.findViewById(R.id.suiStaggerGridview);

			adapter = new GameTitleListAdapter(this, SampleDataFactory.createActivities());
			gridView.setAdapter(adapter);

		} else {
			view = LayoutInflater.from(this).inflate(R.layout.sui_stagger_gridview, null);

			gridView = (StaggeredGridView) view.findViewById(R.id.suiStaggerGridview);

			// Besides the data, this page differs only in passing 1 as the adapter's third
			// argument.
			adapter = new GameTitleListAdapter(this, SampleDataFactory.createHelpRequests(), 1);
			gridView.setAdapter(adapter);
		}
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gametitle_list);

		setTitleButtonResource(R.drawable.icon_title_right_btn);

		tabLayout = (SuiTabLayout) findViewById(R.id.suitablayout);

		chatBean = (ItemRecord) getIntent().getSerializableExtra("GameChatBean");

		if (chatBean == null) {
			finish();
		} else {
			// The screen title is the name of the chat record.
			setTitle(chatBean.name);

			// The two tab labels come from string resources, and setting the adapter is the last
			// step of setup.
			tabAdapter = new TabModel(this, getString(R.string.tab1), getString(R.string.tab2));
			tabLayout.setAdapter(tabAdapter);

		}
	}

}
