/*
 * Lets the user pick installed games not yet in the collection from a four-column grid and add
 * them. onCreate registers ACTION_ADD_LOCAL_GAME and starts the GameDataSource background
 * broadcast. handleIntent turns the broadcast list into an adapter, and the confirm button adds
 * the selected games and closes the screen.
 */
package com.sollatec.gamebox.addgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.adapter.LocalGameAdapter;
import com.sollatec.gamebox.addgame.data.GameDataSource;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.sui.view.LoadingView;

import java.util.ArrayList;

public class AddLocalGameActivity extends BaseTitleActivity {

	private static final String ACTION_ADD_LOCAL_GAME = "add_local_game";
	private GridView gridView;
	private LocalGameAdapter adapter;
	private Button confirmButton;
	private GameDataSource gameDataSource;
	private LoadingView loadingView;

	@Override
	public void handleIntent(Intent intent) {
		if(ACTION_ADD_LOCAL_GAME.equals(intent.getAction())){
			ArrayList<AppEntry> infos = (ArrayList<AppEntry>) intent.getSerializableExtra("UncontainedApps");
			SparseArray<AppEntry> entries = new SparseArray<AppEntry>();
			// A null list from the broadcast leaves the grid with an empty adapter instead of
			// failing.
			if(infos != null){
				for(AppEntry entry : infos){
					entries.put(entries.size(), entry);
				}
			}
			loadingView.detach();
			// The confirm button is handed to the adapter; it is already assigned because
			// LocalBroadcastManager delivers on the main thread, after onCreate has returned.
			adapter = new LocalGameAdapter(this, entries, confirmButton);
			gridView.setAdapter(adapter);
		}
	}

	@Override
	public void handleClick(View view) {
		
		switch (view.getId()) {
		case R.id.add_local_confirm:
			// Adding is refused with a toast until the list has arrived and at least one game is
			// selected.
			if(adapter == null || adapter.getSelectedCount() <= 0){
				ToastMaker.showToast(AddLocalGameActivity.this, "请至少选择一个游戏！");
			}else{
				adapter.addSelectedGames();
				ToastMaker.showToast(AddLocalGameActivity.this, "已添加成功！");
				finish();
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_local_activity);
		
		setTitle("从本机添加");
		
		gridView = (GridView) findViewById(R.id.add_local_grid_view);
		gridView.setNumColumns(4);
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		gridView.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		loadingView = new LoadingView(this);
		
		loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
		loadingView.attachTo(gridView);
		
		// Registration comes before the broadcast task is started, so the result is not sent
		// before this screen listens for it.
		registerActions(ACTION_ADD_LOCAL_GAME);
		
		gameDataSource = new GameDataSource();
		gameDataSource.broadcastUncontainedApps(ACTION_ADD_LOCAL_GAME);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.add_local_layout);
		layout.setVisibility(View.VISIBLE);
		
		confirmButton = (Button) findViewById(R.id.add_local_confirm);
		confirmButton.setOnClickListener(this);
	}	
}
