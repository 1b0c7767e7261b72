/*
 * Shows the detail page for one game passed in the "AppNetBean" extra, closing at once when that
 * extra or its app is missing. After the header views are filled, one HotGameRequester asks for
 * the app detail and for strategy entries under two actions, and handleIntent routes each reply to
 * the screenshot preview and description or to the strategy list. As a DownloadCallback it keeps
 * the download button in step with task changes. ExitGuard is retained in onCreate before the
 * early-finish check and released in onDestroy, so the two calls stay paired on every path.
 */
package com.sollatec.gamebox.addgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.addgame.adapter.PreviewAdapter;
import com.sollatec.gamebox.addgame.adapter.RaiderListAdapter;
import com.sollatec.gamebox.addgame.data.HotGameRequester;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.remote.AppDetail;
import com.sollatec.gamebox.addgame.remote.ExitGuard;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.downloadcenter.center.DownloadStatReporter;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.DownUrl;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;
import com.sollatec.gamebox.main.widget.SListView;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.sui.button.DownProgressButton;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;
import com.sollatec.gamebox.sui.preview.PreviewLayout;
import com.sollatec.gamebox.sui.view.AppScoreView;
import com.sollatec.gamebox.sui.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class GameDetailTitleActivity extends BaseTitleActivity implements
		DownloadCallback {
	private static final String ACTION_DETAIL = "GameDetail_DETAIL";
	private static final String ACTION_RAIDER = "GameDetail_RAIDER";
	private static final int MAX_LINES = 5;
	private LinearLayout raiderLayout;
	private PreviewLayout previewLayout;
	private PreviewAdapter previewAdapter;
	private PaoPaoImageView iconView;
	private TextView nameView;
	private TextView versionView;
	private TextView categoryView;
	private TextView downloadCountView;
	private AppScoreView ratingView;
	private LinearLayout commentLayout;
	private LinearLayout featureLayout;
	private DownProgressButton downloadButton;
	TextView descriptionView;
	ImageView expandIcon;
	GameItem appBean;
	HotGameRequester requester;
	private LoadingView loadingView;
	private RaiderListAdapter raiderAdapter;
	private SListView raiderList;
	private AdapterView.OnItemClickListener raiderItemClickListener = new GameDetailItemClickListener(this);

	/**
	 * Writes the value in binary, left-padded with zeros to at least four digits; 5 becomes "101"
	 * and then "0101", and longer results are left as they are.
	 */
	public static String toPaddedBinary(int value) {
		String result = Integer.toString(value, 2);
		for (int len = result.length(); len < 4; len++) {
			result = "0" + result;
		}

		return result;
	}

	private void updateTagVisibility(int pos) {
		List<DownUrl> urlList = appBean.app.downloadUrls;
		// Does nothing when the app has no download URLs or pos is out of range.
		if (urlList == null || urlList.size() == 0 || pos >= urlList.size()
				|| pos < 0) {
			return;
		}

		DownUrl downUrl = urlList.get(pos);
		String tagOfPay = toPaddedBinary(downUrl.markable);

		// Reads the second, third and fourth binary digits of markable; for markable 7, "0111"
		// gives "1" for all three.
		String feature = tagOfPay.substring(1, 2);
		String hasContent = tagOfPay.substring(2, 3);
		String hasGift = tagOfPay.substring(3, 4);

		if (feature.equals("1")) {
			featureLayout.setVisibility(View.GONE);
		} else {
			commentLayout.setVisibility(View.VISIBLE);
		}

		// The comment layout ends up visible only when both the third and fourth digits are 1,
		// overriding the branch above.
		if (hasContent.equals("1") && hasGift.equals("1")) {
			commentLayout.setVisibility(View.VISIBLE);
		} else {
			commentLayout.setVisibility(View.GONE);
		}
	}

	private void handleDetailResult(Intent intent) {
		NetResponse response = (NetResponse) intent
				.getSerializableExtra("netData");
		AppDetail appDetailResult = (AppDetail) response.getData();

		if (appDetailResult != null) {
			// Screenshots are shown only when more than one picture came back; otherwise the
			// loading view stays, showing a no-screenshot message.
			if (appDetailResult.pictures.size() > 1) {
				loadingView.detach();
				previewAdapter.setData(appDetailResult.pictures,
						appDetailResult.normalPictures);
				previewLayout.refresh();
			} else {
				loadingView.showWithImage(R.drawable.message_no_ucca,
						"暂无截图");
			}

			descriptionView.setText(appDetailResult.description);
			int lineCount = descriptionView.getLineCount();
			// Long descriptions are cut to MAX_LINES with an ellipsis, the expand icon is shown,
			// and the header area gets an ExpandCollapseListener given the full line count.
			if (lineCount > MAX_LINES) {
				descriptionView.setLines(MAX_LINES);
				descriptionView.setEllipsize(TextUtils.TruncateAt.END);
				expandIcon.setVisibility(View.VISIBLE);
				findViewById(R.id.panel_header_area)
						.setOnClickListener(
								new ExpandCollapseListener(this, lineCount));
			}
		} else {
			// load fail
			loadingView.showWithImage(R.drawable.bad_network,
					"加载数据失败");
		}
	}

	private void bindViews() {
		iconView = (PaoPaoImageView) findViewById(R.id.view_logo);
		nameView = (TextView) findViewById(R.id.view_name);
		versionView = (TextView) findViewById(R.id.view_version);
		categoryView = (TextView) findViewById(R.id.view_category);
		descriptionView = (TextView) findViewById(R.id.view_description);
		downloadCountView = (TextView) findViewById(R.id.view_down_count);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		featureLayout = (LinearLayout) findViewById(R.id.featured_layout);
		expandIcon = (ImageView) findViewById(R.id.img_expand_collapse);
		raiderLayout = (LinearLayout) findViewById(R.id.raider_layout);
		// The strategy section starts hidden and is shown only when a non-empty strategy list
		// arrives.
		raiderLayout.setVisibility(View.GONE);
	}

	private void populateViews() {
		iconView.setDefaultImage(R.drawable.app_logo_default);
		iconView.setImageUrl(appBean.app.iconPath,
				DiskImageCache.getImageLoader(0));
		nameView.setText(appBean.app.appName);
		versionView.setText("版本:" + appBean.app.versionName);
		categoryView.setText(appBean.size);

		downloadCountView.setText(appBean.downloadCount + "人下载");
		// Actions and the download listener are registered before the two requests below are sent.
		registerActions(new String[] { ACTION_DETAIL, ACTION_RAIDER });
		addDownloadListener( this);
		// Tag visibility follows the first download URL.
		updateTagVisibility(0);

		requester = new HotGameRequester();
		// Detail is fetched by the app's apk id and strategies by its app name, each under its own
		// action so handleIntent can tell the replies apart.
		requester.requestGameById(appBean.app.apkId, ACTION_DETAIL);
		requester.requestGameStrategy(appBean.app.appName, ACTION_RAIDER);

	}

	@Override
	public void handleIntent(Intent intent) {
		if (ACTION_DETAIL.equals(intent.getAction())) {
			handleDetailResult(intent);
		} else if (ACTION_RAIDER.equals(intent.getAction())) {
			NetResponse response = (NetResponse) intent
					.getSerializableExtra("netData");
			// A missing response or an empty list leaves the strategy section hidden.
			if (response != null) {
				ArrayList<GameInfo> gameInfos = (ArrayList<GameInfo>) response
						.getData();
				if (gameInfos != null && gameInfos.size() != 0) {
					raiderLayout.setVisibility(View.VISIBLE);
					raiderAdapter = new RaiderListAdapter(this, gameInfos);
					raiderList.setAdapter(raiderAdapter);
					raiderList.setOnItemClickListener(raiderItemClickListener);
				}
			}
		}
	}

	@Override
	public void onApkTaskChanged(ApkTaskPayload apkState) {
		downloadButton.updateApk(apkState);
	}

	@Override
	public void onNameTaskChanged(NameTaskPayload nameState) {
		downloadButton.updateName(nameState);
	}

	public int getCallbackId() {
		return 22586;
	}

	@Override
	public void onCoreConnected() {
		// Guards against the core connecting while the button or game is unset, as after an early
		// finish in onCreate.
		if (downloadButton == null || appBean == null) {
			return;
		}
		downloadButton.bindApk(appBean.app);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitGuard.getInstance().retain();
		setContentView(R.layout.game_picture_activity);
		setTitle("游戏详情");
		Intent intent = getIntent();

		appBean = (GameItem) intent.getSerializableExtra("AppNetBean");

		if (appBean == null || appBean.app == null) {
			finish();
			return;
		}

		downloadButton = (DownProgressButton) findViewById(R.id.detail_down_button_view);
		// The button is bound to the app here and again whenever onCoreConnected fires.
		downloadButton.bindApk(appBean.app);
		previewLayout = (PreviewLayout) findViewById(R.id.preview_list);
		raiderList = (SListView) findViewById(R.id.raider_list);
		previewAdapter = new PreviewAdapter(this);
		previewLayout.setAdapter(previewAdapter);
		bindViews();
		populateViews();

		// add loading view

		loadingView = new LoadingView(this);
		loadingView.setBackgroundColor(getResources().getColor(
				R.color.raider_divide));
		// The loading view covers the preview panel at the panel's own height until screenshots
		// arrive.
		loadingView.attachWithParams(
				previewLayout,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						(int) previewLayout.getPanelHeight()));
		
		DownloadStatReporter downloadStatReporter = new DownloadStatReporter();
		downloadStatReporter.reportDownCountShow(appBean.app);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// previewAdapter is null when onCreate finished early, hence the check.
		if (previewAdapter != null) {
			previewAdapter.release();
		}

		ExitGuard.getInstance().scheduleExit();
	}
}
