/*
 * Download center screen with three tab pages: installed games at position 0, games with updates
 * at TAB_UPDATE and download tasks at TAB_DOWNLOAD. createView builds each page on demand and
 * keeps loading views and adapters in fields, so a page built again reuses them. The update page
 * sends a request tagged ACTION_GET_UPDATE_GAME through UpdateGameRequester, and the reply returns
 * through handleIntent to handleUpdateData, which builds the list and the badge. Download and
 * install events arrive in onApkTaskChanged and onNameTaskChanged, which keep the lists and the
 * badge in step. Helper classes read and write the package-private fields.
 */
package com.sollatec.gamebox.gamemanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.addgame.remote.GameListResult;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;
import com.sollatec.gamebox.gamemanager.adapter.DownManagerAdapter;
import com.sollatec.gamebox.gamemanager.adapter.DownloadListAdapter;
import com.sollatec.gamebox.gamemanager.adapter.GameListAdapter;
import com.sollatec.gamebox.gamemanager.model.GameItem;
import com.sollatec.gamebox.gamemanager.update.DownloadListLoader;
import com.sollatec.gamebox.gamemanager.update.UpdateGameRequester;
import com.sollatec.gamebox.gamemanager.util.PkgInfoMode;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.sui.AlertDialogBuilder;
import com.sollatec.gamebox.sui.list.PinnedSectionListView;
import com.sollatec.gamebox.sui.view.LoadingView;
import com.sollatec.gamebox.sui.view.SuiTabLayout;
import com.sollatec.gamebox.sui.view.TabModel;
import com.sollatec.gamebox.sui.view.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class DownManagerTitleActivity extends BaseTitleActivity implements
		ViewPager.OnPageChangeListener, DownloadCallback, ViewFactory {
	/**
	 * Intent extra holding the tab position to open first. onCreate falls back to 0, the
	 * installed-games page.
	 */
	public static final String UI_ID_KEY = "ui_id";
	public static final int TAB_UPDATE = 1;
	public static final int TAB_DOWNLOAD = 2;
	public static final int TAB_UNINSTALL = 3;
	private TabModel tabAdapter;
	private SuiTabLayout tabLayout;
	ListView updateListView;
	private ListView uninstallListView;
	PinnedSectionListView downloadListView;
	
	private DownloadFacade downloadManager;
	UpdateGameRequester requester;
	/**
	 * Set to true by DownloadLoadTask once downloadAdapter is bound. The event handlers refresh
	 * the download list only after that.
	 */
	boolean downloadLoaded = false;
	DownloadListLoader downloadLoader;
	/**
	 * Filled by DownloadLoadTask.doInBackground. The event handlers sort this list in place before
	 * refreshing downloadAdapter.
	 */
	ArrayList<GameItem> downloadItems;

	TextView badgeView;
	LoadingView downloadLoading, updateLoading;

	private LoadingView installLoading;
	private LinearLayout updateContainer, downloadContainer;
	/**
	 * Count shown in the badge. It comes first from the local updatable list and is then replaced
	 * by the server's item count in handleUpdateData.
	 */
	private int updateCount = 0;

	private static final String ACTION_GET_UPDATE_GAME = "action_get_update_game";
	/**
	 * Comma-joined package names last sent for update info, kept so DownloadLoadCallback can
	 * resend the same request.
	 */
	String pkgNames = "";
	/**
	 * Handed to PkgInfoMode and DownloadListAdapter. Messages it receives are applied to
	 * installAdapter by DownManagerHandler.
	 */
	private Handler handler = new DownManagerHandler(this);
	private PkgInfoMode pkgInfoMode;
	/**
	 * Maps each updatable package to its installed version name. It is built in createView and
	 * handed to the update list adapter.
	 */
	private HashMap<String, String> versionNames;

	DownloadListAdapter updateAdapter;
	GameListAdapter downloadAdapter;
	DownManagerAdapter installAdapter;

	/**
	 * A null result leaves a failure state on updateLoading, whose DownloadLoadCallback, set in
	 * createView, can resend the request. Only the first good reply builds updateAdapter; later
	 * replies just detach the loading view.
	 */
	private void handleUpdateData(Intent intent) {
		NetResponse netResponse = (NetResponse) intent
				.getSerializableExtra("netData");
		GameListResult result = (GameListResult) netResponse.getData();
		if (result == null) {
			updateLoading.showContent(R.drawable.ic_loading_failure,
					getString(R.string.net_error_can_not_loading), true, true);
		} else {
			updateLoading.detach();

			// The badge shows the size of result.items, the number of available updates.
			if (updateAdapter == null) {
				updateCount = result.items.size();
				badgeView.setVisibility(updateCount > 0 ? View.VISIBLE : View.GONE);
				badgeView.setText("" + updateCount);
				updateAdapter = new DownloadListAdapter(this, versionNames,
						result.items, handler);
				updateListView.setAdapter(updateAdapter);
			}

		}
	}

	/**
	 * Each call starts a new DownloadLoadTask, which replaces downloadItems and downloadAdapter
	 * when it finishes.
	 */
	private void loadDownloads() {
		new DownloadLoadTask(this).execute();
	}

	/**
	 * Only the middle string is wrapped in a black font tag. Confirming hands the work to
	 * ClearCacheClickListener, and cancel has no listener.
	 */
	private void showClearDialog() {
		new AlertDialogBuilder(this, R.color.doc_blue_deep)
				.setMessage(
						Html.fromHtml(getString(R.string.gamebox_clear_dialog_1)
								+ "<font color=black>"
								+ getString(R.string.gamebox_clear_dialog_2)
								+ "</font>"
								+ getString(R.string.gamebox_clear_dialog_3)))
				.setNegativeButton(R.string.GAMEBOX_GENERAL_commit_cancel, null)
				.setTitle(R.string.gamebox_confirm_clear)
				.setPositiveButton(R.string.doubtful_button,
						new ClearCacheClickListener(this)).create().show();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only the update tab gets the highlighted badge background. Every other page makes it gray.
		if (position == TAB_UPDATE) {
			badgeView.setBackgroundResource(R.drawable.bg_download_manager);
		} else {
			badgeView.setBackgroundResource(R.drawable.bg_download_manager_gray);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Positions other than 0, TAB_UPDATE and TAB_DOWNLOAD return null. Every call inflates a new
	 * page but reuses the loading views and adapters already held in fields.
	 */
	@Override
	public View createView(int position) {
		View result = null;
		if (position == TAB_UPDATE) {
			ArrayList<AppEntry> needupdateGames = GameManager
					.getUpdatableGames();
			updateCount = needupdateGames.size();
			Log.e("DownManagerTitleActivity", needupdateGames.size() + "--lmn--needupdateCount");
			result = LayoutInflater.from(this).inflate(
					R.layout.activity_download_update_tab, null);
			updateListView = (ListView) result.findViewById(R.id.mygame_update_list);
			updateContainer = (LinearLayout) result.findViewById(R.id.update_container);
			// The loading view and its retry callback are made only once, so every later retry
			// uses the list captured on the first call.
			if (updateLoading == null) {
				updateLoading = new LoadingView(this);
				updateLoading.setBackgroundColor(getResources().getColor(
						R.color.game_bg_color));
				updateLoading.setCallback(new DownloadLoadCallback(this,
						needupdateGames));
			}
			updateLoading.attachTo(updateContainer);

			if (needupdateGames != null && needupdateGames.size() > 0) {
				badgeView.setText("" + updateCount);
				badgeView.setVisibility(View.VISIBLE);

				// The first build registers the reply action, joins the package names and sends
				// the request. Later builds only reattach the existing adapter.
				if (updateAdapter == null) {
					registerActions(ACTION_GET_UPDATE_GAME);

					versionNames = new HashMap<String, String>();
					pkgNames = "";
					// ["a","b","c"] becomes "a,b,c", with no trailing comma. versionNames maps each
					// package to its installed version name for the adapter.
					for (int i = 0; i < needupdateGames.size(); i++) {
						AppEntry appEntry = needupdateGames.get(i);
						if (i != needupdateGames.size() - 1)
							pkgNames = pkgNames + appEntry.getPackageName()
									+ ",";
						else
							pkgNames = pkgNames + appEntry.getPackageName();
						versionNames.put(appEntry.getPackageName(),
								appEntry.getVersionName());
					}
					
					// The reply arrives later in handleIntent, which fills in the list and the
					// badge.
					requester.requestUpdate(ACTION_GET_UPDATE_GAME, pkgNames);
				} else {
					updateListView.setAdapter(updateAdapter);
				}
			} else {
				// With no updatable games the badge is hidden and the all-up-to-date notice shows
				// in place of the list.
				badgeView.setVisibility(View.GONE);
				updateLoading.showIconWithText(R.drawable.maid_common_image_happy,
						getString(R.string.gamebox_mygames_allnewest));
			}
		} else if (position == TAB_DOWNLOAD) {
			result = LayoutInflater.from(this).inflate(
					R.layout.activity_download_download_tab, null);
			downloadContainer = (LinearLayout) result.findViewById(R.id.mygame_download_container);
			downloadListView = (PinnedSectionListView) result
					.findViewById(R.id.mygame_download_list);
			// Created once and reattached to each newly inflated container.
			if (downloadLoading == null) {
				downloadLoading = new LoadingView(this);
				downloadLoading.setBackgroundColor(getResources().getColor(
						R.color.game_bg_color));
			}
			downloadLoading.attachTo(downloadContainer);
			// Runs on every build of this page, so the list is queried again from the current
			// tasks.
			loadDownloads();
		} else if (position == 0) {
			ArrayList<AppEntry> myInstalledGames = GameManager.copyGames();
			result = LayoutInflater.from(this).inflate(
					R.layout.activity_download_install_tab, null);
			uninstallListView = (ListView) result.findViewById(R.id.mygame_install_list);
			if (installLoading == null) {
				installLoading = new LoadingView(this);
				installLoading.setBackgroundColor(getResources().getColor(
						R.color.game_bg_color));
			}
			installLoading.attachTo(uninstallListView);

			// installAdapter and pkgInfoMode are made together and only once, from the same list,
			// and pkgInfoMode gets the shared handler.
			if (installAdapter == null) {
				pkgInfoMode = new PkgInfoMode(myInstalledGames, this, handler);
				pkgInfoMode.startBatch(true);
				installAdapter = new DownManagerAdapter( this, myInstalledGames);
			}
			uninstallListView.setAdapter(installAdapter);

			// A null or empty list shows the not-installed notice; otherwise the loading view is
			// removed.
			if (myInstalledGames == null || myInstalledGames.size() <= 0) {
				installLoading.showIconWithText(R.drawable.maid_common_image_remind,
						getString(R.string.gamebox_mygames_not_installed));
			}else {
				installLoading.detach();
			}
		}
		return result;
	}

	@Override
	public int getLayoutId() {
		return 22588;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleButtonView(LayoutInflater.from(this).inflate(
				R.layout.mygame_downloads_title_button, null));
		
		setContentView(R.layout.activity_download_manager_title);
		setTitleRes(R.string.gamebox_download_center);
		downloadManager = DownloadFacade.getInstance();

		tabLayout = (SuiTabLayout) findViewById(R.id.tab_custom_views_layout);
		requester = new UpdateGameRequester();
		downloadLoader = new DownloadListLoader();
		tabAdapter = new TabModel(this);
		tabLayout.setAdapter(tabAdapter);
		int pos = getIntent().getIntExtra(UI_ID_KEY, 0);
		tabLayout.setCurrentItem(pos);
		tabLayout.setOnPageChangeListener(this);
		
		badgeView = (TextView) tabLayout.findViewById(R.id.tab_badge);
		addDownloadListener(this);
	}

	@Override
	public void handleIntent(Intent intent) {
		// Only intents whose action is ACTION_GET_UPDATE_GAME are handled, and all others are
		// ignored.
		if (ACTION_GET_UPDATE_GAME.equals(intent.getAction())) {
			handleUpdateData(intent);
		}
	}

	@Override
	public void onTitleItemClick(View sender, int which) {
		// Index 0 is the clear-cache title button, and other indexes do nothing.
		switch (which) {
		case 0:
			showClearDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Each block tests payload.status on its own. The final refresh runs for every status once the
	 * download list has loaded.
	 */
	@Override
	public void onApkTaskChanged(ApkTaskPayload payload) {
		if (updateAdapter != null) {
			updateAdapter.onApkTaskChanged(payload);
		}
		// A cancelled task is removed from the download list. The flag is true when its previous
		// status was a finished download.
		if (payload.status == AppStatus.APP_STATUS_DOWNLOAD_CANCEL
				&& downloadAdapter != null) {
			if (payload.lastStatus == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
				downloadAdapter.removeItemByApkId(payload.apkId, true);
			} else {
				downloadAdapter.removeItemByApkId(payload.apkId, false);
			}
		}
		if (payload.status == AppStatus.APP_STATUS_DOWNLOAD_START
				&& downloadLoader != null) {
			// A task that starts again leaves the finished section. If it is not already pending,
			// it is added as a new pending item built from queryTask; a null from queryTask adds
			// nothing.
			ApkInfo info = downloadManager.queryTask(payload.apkId, null);
			if (downloadAdapter != null)
				downloadAdapter.removeFromFinishedSection(payload.apkId);
			if (info != null && downloadAdapter != null
					&& !downloadAdapter.containsInPendingSection(payload.apkId)) {
				ArrayList<GameItem> gameItems = new ArrayList<GameItem>();
				GameItem gameItem = new GameItem(info, GameListAdapter.TYPE_ITEM);
				gameItems.add(gameItem);
				downloadAdapter.addItems(gameItems, downloadLoader);
				if (downloadLoading != null && downloadLoading.isAttached())
					downloadLoading.detach();
			}
		}
		// On finish the adapter's section counts are adjusted and downloadItems is re-sorted, so
		// DownloadItemComparator places the item after the unfinished ones.
		if (payload.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH
				&& downloadAdapter != null && downloadLoader != null) {
			downloadAdapter.decrementFooter(false);
			downloadAdapter.updateFooter(true, 1);
			downloadLoader.sort(downloadItems);
		}
		if (downloadAdapter != null && downloadLoaded) {
			downloadAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNameTaskChanged(NameTaskPayload payload) {
		AppStatus status = payload.status;
		String packageName = payload.name;
		if (updateAdapter != null) {
			updateAdapter.onNameTaskChanged(payload);
		}
		// An uninstall removes the package from the installed list and from the update list. The
		// count that remains drives the badge: with 3 updates, removing one shows "2", and
		// removing the last hides the badge.
		if (status == AppStatus.APP_STATUS_UNINSTALL) {
			if (installAdapter != null) {
				installAdapter.removeAppByPackage(packageName);
			}
			if (updateAdapter != null) {
				int updatesLeft = updateAdapter.removeItemByPackage(packageName);
				if (updatesLeft == 0) {
					badgeView.setVisibility(View.GONE);
				} else {
					badgeView.setText("" + updatesLeft);
				}
			}
		}
		// pkgInfoMode is set whenever installAdapter is, because createView makes both together.
		if (status == AppStatus.APP_STATUS_INSTALL && installAdapter != null) {
			AppEntry appEntry = new AppEntry(packageName);
			if (appEntry != null)
				pkgInfoMode.queryAppSize(appEntry, false);
			else
				System.out.println("mbean--kong");
			if (installLoading != null && installLoading.isAttached())
				installLoading.detach();
		}

		// Re-sorts before refreshing, so items whose install state changed move to their rank
		// under DownloadItemComparator.
		if (downloadAdapter != null && downloadLoaded) {
			if (downloadLoader != null && downloadItems != null)
				downloadLoader.sort(downloadItems);
			downloadAdapter.notifyDataSetChanged();
		}
	}
}
