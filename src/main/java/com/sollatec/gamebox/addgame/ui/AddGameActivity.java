/*
 * Shows hot games in a three-column grid, with a search entry and a title button that leads to
 * adding local games. onCreate requests the first hot-game page tagged ACTION_HOT_GAME.
 * handleIntent routes the matching result to handleHotGameResult, which fills the grid or shows
 * empty or retry states in the loading view; onRetry repeats the same request.
 */
package com.sollatec.gamebox.addgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.addgame.adapter.AppGridAdapter;
import com.sollatec.gamebox.addgame.data.HotGameRequester;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.remote.GameListResult;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.main.widget.AutoCompleteTextViewEx;
import com.sollatec.gamebox.sui.view.LoadingView;
import com.sollatec.gamebox.sui.view.RetryListener;

public class AddGameActivity extends BaseTitleActivity implements RetryListener {

	private static final String ACTION_HOT_GAME = "add_hot_game";
	private GridView gridView;
	private ImageView searchButton;
	private LoadingView loadingView;
	private LinearLayout searchLayout;
	private AppGridAdapter adapter;
	private HotGameRequester requester;

	private void setGridVisible(boolean visible){
		if(visible){
			gridView.setVisibility(View.VISIBLE);
		}else{
			gridView.setVisibility(View.GONE);
		}
	}
	
	private void handleHotGameResult(Intent intent){
		NetResponse response = (NetResponse) intent.getSerializableExtra("netData");
		GameListResult result = (GameListResult) response.getData();

		// Grid visibility is read once and decides, in every branch below, whether the loading
		// view is touched at all.
		int state = gridView.getVisibility();
		if(response.getStatus() == DownloadError.ERR_NONE){
			if(result != null && result.items != null){
				// An empty list counts as success with nothing to show and gets the empty-state
				// image.
				if(result.items.size() == 0){
					if(state == View.VISIBLE){
						loadingView.showWithImage(0, "");
					}
				}else{
					SparseArray<GameItem> infos = new SparseArray<GameItem>();
					
					GameItem info;
					for(int i = 0; i < result.items.size(); i++){
						info = result.items.get(i);
						// Every item's download task is paused before filtering, including items
						// not added to the grid.
						DownloadFacade.getInstance().pauseTask(info.app);
						// Only games whose install status is uninstalled are kept, under dense
						// keys taken from the current size.
						if(info.app.state.installStatus == AppStatus.APP_STATUS_UNINSTALL){
							infos.put(infos.size(), info);
						}
					}
					
					// pad the list up to a multiple of the three grid columns
					if(infos.size() % 3 > 0){
						// For example, 7 kept games give 7 % 3 = 1, so 2 null cells are appended,
						// making 9.
						int addCount = 3 - infos.size() % 3;
						
						for(int i = 0; i < addCount; i++){
							infos.put(infos.size(), null);
						}
					}
					
					if(state == View.VISIBLE ){
						loadingView.detach();
					}
					
					// The adapter is created only from the first successful non-empty result;
					// later results reach this point but do not replace it.
					if(adapter == null){
						adapter = new AppGridAdapter(this, infos);
						gridView.setAdapter(adapter);
						if(state == View.VISIBLE ){
							// Download progress is routed to the adapter only when the grid was
							// visible.
							addDownloadListener(adapter);
						}
					}
				}
			}else{
				if(state == View.VISIBLE){
					loadingView.showWithImage(0, "");
				}
			}
		}else{
			// Any non-success status shows the no-network message with a retry button that calls
			// back onRetry.
			if(state == View.VISIBLE){
				String info = getResources().getString(R.string.no_network);
				loadingView.setCallback(this);
				loadingView.showWithRetry(R.drawable.message_no_game, info, true);
			}
		}
	}
	
	@Override
	public void handleIntent(Intent intent) {
		if(ACTION_HOT_GAME.equals(intent.getAction())){
			handleHotGameResult(intent);
		}
	}

	@Override
	public void handleClick(View view) {
		
		switch (view.getId()) {
		case R.id.add_search_icon:
			startActivity(new Intent(AddGameActivity.this, SearchGameActivity.class));
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onTitleItemClick(View view, int position) {
		
		switch (position) {
		case 0:
			startActivity(new Intent(AddGameActivity.this, AddLocalGameActivity.class));
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onRetry() {
		
		// Always asks for page 1, the same page onCreate requests.
		requester.requestHotGameList(ACTION_HOT_GAME, 1);
		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.add_game_activity);
		setTitle("添加游戏");
		View titleView = LayoutInflater.from(this).inflate(R.layout.global_title_right_view, null);
		titleView.findViewById(R.id.global_title_right_view_icon).setBackgroundResource(R.drawable.icon_local);
		
		TextView titleTextView = (TextView) titleView.findViewById(R.id.global_title_right_view_text);
		titleTextView.setText(R.string.add_local_game);
		setTitleButtonView(titleView);
		searchLayout = (LinearLayout) findViewById(R.id.add_search_layout);
		searchButton = (ImageView) findViewById(R.id.add_search_icon);
		AutoCompleteTextViewEx searchView = (AutoCompleteTextViewEx) findViewById(R.id.add_search);
		searchView.setHintResource(R.string.add_game_edit_hint);
		searchView.init(getWindow(), null);
		gridView = (GridView) findViewById(R.id.add_grid_view);
		setGridVisible(true);
		searchButton.setOnClickListener(this);
		
		loadingView = new LoadingView(this);
		requester = new HotGameRequester();
		
		requester.requestHotGameList(ACTION_HOT_GAME, 1);
		
		loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
		// The loading view sits in the search layout while the first page loads.
		loadingView.attachTo(searchLayout);
		
		// Registers for the hot-game action so its result broadcast reaches handleIntent.
		registerActions(new String[] { ACTION_HOT_GAME });
	}
}
