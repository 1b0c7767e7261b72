/*
 * Shows a staggered grid of sample records as a tab page, with a footer that loads more items and
 * a title item that opens the user center. initView builds the grid, adapter and footer, and the
 * fragment itself handles footer clicks, so onViewClick relies on initView having already assigned
 * gridView.
 */
package com.sollatec.gamebox.communication.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.communication.adapter.SampleListAdapter;
import com.sollatec.gamebox.communication.sample.SampleDataFactory;
import com.sollatec.gamebox.main.ui.home.BaseTabFragment;
import com.sollatec.gamebox.sui.grid.StaggeredGridView;

public class GameChatFragment extends BaseTabFragment {
	private StaggeredGridView gridView;
	private SampleListAdapter adapter;

	@Override
	public void onTitleItemClick(View v, int position) {
		Intent intent = null;
		// Only title position 0 does anything; it opens UserCenterActivity, and any other position
		// is ignored.
		switch (position) {
		case 0:
			intent = new Intent(getActivity(), UserCenterActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
		// The footer inflated in initView carries this id, and its click is routed here because
		// its listener is the fragment.
		case R.id.more:
			gridView.loadMore();
			break;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setContentLayout(R.layout.sui_stagger_gridview1); // 内容部分使用staggrid作为视图

		// One tab icon is given, so this page shows a single title button.
		setTabIds(new int[] { R.drawable.comm_btn_popularize });

		gridView = (StaggeredGridView) findView(R.id.suiStaggerGridview1);

		adapter = new SampleListAdapter(getActivity(), SampleDataFactory.createRecords());
		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_item_more, null);
		footerView.setOnClickListener(this);
		gridView.addFooterView(footerView);
		gridView.setAdapter(adapter);
	}

}
