/*
 * Shows a game strategy page in a web view, with an optional game info panel and download button
 * below it and favourite, refresh and share buttons in the title bar. onCreate reads a GameInfo
 * extra and picks a mode: with no page URL it builds one from the entry id (mode 0), otherwise it
 * loads the given URL (mode 1). The info panel is filled from a bean in the intent, from a network
 * query whose answer comes back through handleIntent, or else it is collapsed. Favourites toggle
 * between a disk-cache JSON record plus a FavoriteManager entry in mode 0, and a FavoriteManager
 * entry alone in mode 1.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.DataMgrr.cache2.DiskCache;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.remote.ExitGuard;
import com.sollatec.gamebox.addgame.remote.GameListFetcher;
import com.sollatec.gamebox.addgame.remote.GameListResult;
import com.sollatec.gamebox.addgame.remote.UrlType;
import com.sollatec.gamebox.addgame.ui.GameDetailTitleActivity;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.downloadcenter.center.DownPlace;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;
import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.raider.strategy.FavoriteManager;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;
import com.sollatec.gamebox.sui.AlertDialogBuilder;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.sui.button.DownProgressButton;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;
import com.sollatec.gamebox.sui.view.AppScoreView;
import com.sollatec.gamebox.sui.view.SuiWebView;
import com.sollatec.gamebox.update.UpdateUtils;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class RaiderDetailActivity extends BaseTitleActivity
  implements DownloadCallback
{
  private final int statusNone = -1;
  private final int statusIdle = 0;
  private final int statusLoading = 1;
  private final int statusSuccess = 2;
  private final int statusFailed = 3;
  private final int statusCancelled = 4;
  SuiWebView webView = null;
  RelativeLayout errorLayout;
  private String strategyUrl;
  private String gameTitle;
  private String description;
  private String updateTime;
  private String gameId;
  private String stationName;
  private String idInStation;
  private String gameName;
  private String packageName;
  private DataManager netManager;
  private String comeFrom;
  private FavoriteManager favoriteCache;
  private RelativeLayout appInfoLayout;
  private GameInfo raiderInfo;
  private GameItem appBean;
  private Resources resources;
  /**
   * Receives the x and y screen position of the favourite button before it is saved. It is
   * allocated once in the constructor and reused on every click.
   */
  private int[] screenLocation;
  private int pics;
  /**
   * 0 means the page URL was built from the entry id, which enables sharing and the JSON favourite
   * record; 1 means the caller supplied the URL.
   */
  private int strategyMode = 0;
  private RelativeLayout gameDetailLayout;
  private DownProgressButton downloadButton;
  private LinearLayout bottomLayout;
  private boolean isExternalGame;
  private Button launchButton;
  private TextView titleView;
  private TextView infoView;
  private TextView tipView;
  /**
   * 0 sends a praise request right away; any other value shows a dialog instead.
   */
  private int praiseStatus;
  private Handler webHandler;

  private ImageLoader imageLoader;

  public RaiderDetailActivity()
  {
    // Created here so it already exists when onCreate hands it to the web view.
    this.webHandler = new RaiderDetailHandler(this);
    this.screenLocation = new int[2];
  }

  /**
   * Codes: -1 means removed, 4 means storage unavailable, and 1, 2 and 3 are save results. 0 and
   * anything else fall to the default toast.
   */
  private void showResultToast(int resType)
  {
    int resId;
    switch (resType)
    {
    case -1:
      resId = 2131296328;
      break;
    case 1:
    case 3:
      resId = 2131296329;
      break;
    case 2:
      resId = 2131296330;
      break;
    case 4:
      resId = 2131296355;
      break;
    default:
      resId = 2131296327;
      break;
    }
    ToastMaker.showToastRes(this, resId);
  }

  /**
   * The same query string goes into the URL and into setResultMode. For example, the name "A B" is
   * sent as gamename=A%20B. Cache writes and cache fallback are off, so every open asks the
   * server. The tag is the action that handleIntent matches.
   */
  private void queryGameInfo(String gameName)
  {
    String params = "gamename=" + Uri.encode(gameName) + "&vercode="
        + String.valueOf(UpdateUtils.getAppVersion(getApplicationContext()).versionCode)
        + "&mkid=" + String.valueOf(3001);
    DataRequest request = new DataRequest();
    request.setNetAction("http://api.example/GameClosestool/basic/getusoftinfo.action?" + params);
    request.setResultMode(0, params);
    request.setCacheWrite(false);
    request.setCacheFallback(false);
    request.setNetCode(DownPlace.DOWN_PLACE_RAIDER.value);
    netManager.executeRequestWithTag(request, null, true, "action_raider_get_game_info");
  }

  private void handleGameInfo(Intent intent)
  {
    NetResponse response = (NetResponse) intent.getSerializableExtra("netData");
    // A missing response, a missing list and an empty list all collapse the panel. Otherwise only
    // the first item is used.
    GameListResult result = (response == null) ? null : (GameListResult) response.getData();
    if (result == null || result.items == null || result.items.size() == 0)
    {
      hideInfoLayout();
    }
    else
    {
      appBean = result.items.get(0);
      bindGameInfo();
    }
  }

  /**
   * Uses the same tag as queryGameInfo, so its result is also handled by handleGameInfo and ends
   * up in the panel.
   */
  private void requestUpdateGame(String gameId)
  {
    DataRequest request = new DataRequest();
    request.setCacheWrite(false);
    request.setCacheFallback(false);
    String[] urlArgs = new String[1];
    urlArgs[0] = gameId;
    request.setNetAction(GameListFetcher.buildUrl(UrlType.URL_UPDATE_GAME, urlArgs));
    netManager.executeRequestWithTag(request, null, true, "action_raider_get_game_info");
  }

  private void bindGameInfo()
  {
    // A bean opened from the favourites list is still hidden. comeFrom must already be set, which
    // onCreate does before any path reaches here.
    if ((appBean != null) && (!comeFrom.equals("favgamelist")))
    {
      // Registers this activity for download updates, so onApkTaskChanged and onNameTaskChanged
      // keep the button's progress current.
      addDownloadListener(this);
      downloadButton.setApp(appBean.app);
      bottomLayout.setVisibility(View.VISIBLE);
      imageLoader = DiskImageCache.getImageLoader(0);
      PaoPaoImageView iconView = (PaoPaoImageView)findViewById(2131100007);
      iconView.setPlaceholder(2130837596);
      iconView.setImageUrl(appBean.app.iconPath, imageLoader);
      ((TextView)findViewById(2131100011)).setText(appBean.app.appName);
      ((AppScoreView)findViewById(2131100012)).setScore(appBean.rates);
      ((TextView)findViewById(2131100013)).setText(appBean.downloadCount + "人下载");
      ((TextView)findViewById(2131100014)).setText(appBean.size);
    }
    else
    {
      hideInfoLayout();
    }
  }

  private void hideInfoLayout()
  {
    // Collapses the panel by giving it zero height instead of changing its visibility. The cast
    // requires the panel's parent to be a RelativeLayout.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)appInfoLayout.getLayoutParams();
    layoutParams.height = 0;
    appInfoLayout.setLayoutParams(layoutParams);
  }

  private void reloadWebView()
  {
    // With no connection nothing happens, and the current page or error view stays as it is.
    if (NetworkUtils.isNetworkConnected(this))
    {
      webView.setVisibility(View.VISIBLE);
      errorLayout.setVisibility(View.GONE);
      // Stops and clears before reloading, so the old content is not left on screen while the new
      // load runs.
      webView.stopLoading();
      webView.clearView();
      webView.reload();
    }
  }

  private void onPraiseClicked()
  {
    // A status of 0 sends the praise; any other status shows a dialog and sends nothing.
    if (praiseStatus == 0)
    {
      sendPraise();
      return;
    }
    AlertDialogBuilder builder = new AlertDialogBuilder(this, 2131165190);
    builder.setTitle(2131296313).setMessage(2131296337).setPositiveButton(2131296393, new RaiderDetailCancelListener(this));
    builder.show();
  }

  private void sendPraise()
  {
    DataRequest request = new DataRequest();
    String params = "id=" + this.gameId;
    request.setNetAction("http://api.example/GameClosestool/basic/clickpraises.action?" + params);
    String[] actions = new String[1];
    actions[0] = "action_raider_update_praise_count";
    // The action is registered just before the request so that its broadcast can reach this
    // activity.
    registerActions(actions);
    netManager.executeRequestWithTag(request, null, true, "action_raider_update_praise_count");
  }

  @Override
  public void handleIntent(Intent intent)
  {
    // Only the game-info answer is handled. Providers are released once it arrives because the
    // panel needs just one response.
    if ("action_raider_get_game_info".equals(intent.getAction()))
    {
      handleGameInfo(intent);
      if (this.netManager != null)
      {
        this.netManager.releaseProviders();
      }
    }
  }

  @Override
  public void handleClick(View view)
  {
    switch (view.getId())
    {
    case 2131100005:
    {
      // Passes the current bean on as it is, whether it came from the intent or from the query.
      Intent detailIntent = new Intent(this, GameDetailTitleActivity.class);
      detailIntent.putExtra("AppNetBean", appBean);
      startActivity(detailIntent);
      break;
    }
    // The error view's retry button loads the original strategy URL again instead of reloading the
    // current page.
    case 2131100037:
      if (NetworkUtils.isNetworkConnected(this))
      {
        errorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(this.strategyUrl);
      }
      break;
    default:
      break;
    }
  }

  @Override
  public void onTitleItemClick(View view, int index)
  {
    // The indices follow the order in which onCreate adds the title buttons: 0 refresh, 1
    // favourite, 2 share.
    switch (index)
    {
    case 0:
      reloadWebView();
      break;
    case 1:
      if (!this.comeFrom.equals("favgamelist"))
      {
        // Records the button position before the save so it reflects the button that was tapped.
        view.getLocationOnScreen(this.screenLocation);
        saveFavorite();
        break;
      }
      // opened from the favourites list there is no favourite button, so index 1 is the share button
    case 2:
      // Share is offered only for pages built from the entry id.
      if (this.strategyMode == 0)
      {
        RaiderShareClickListener shareListener = new RaiderShareClickListener(this, view, this.webView.getTitle(), this.raiderInfo, this.webView.getUrl());
        shareListener.setContentLayout(2130903132);
        shareListener.show();
      }
      break;
    default:
      break;
    }
  }

  @Override
  public void onApkTaskChanged(ApkTaskPayload payload)
  {
    this.downloadButton.updateApk(payload);
  }

  @Override
  public void onNameTaskChanged(NameTaskPayload payload)
  {
    this.downloadButton.updateName(payload);
  }

  @Override
  public int getLayoutId()
  {
    // Returns 0 because onCreate sets the content view itself.
    return 0;
  }

  /**
   * Toggles the favourite for the current title. A storage failure gives toast code 4 and changes
   * nothing.
   */
  public void saveFavorite()
  {
    if (!DiskCache.initStorage())
    {
      showResultToast(4);
      return;
    }
    // The disk key is built from the title, for example "Boss guide" gives
    // gamebox_favorite_cache_url/?raider=Boss guide. Two entries with the same title therefore
    // share one key.
    String cacheKey = "gamebox_favorite_cache_url/?raider=" + gameTitle;
    if (!this.favoriteCache.containsTitle(gameTitle))
    {
      if (strategyMode == 0)
      {
        JSONObject localCache = new JSONObject();
        try
        {
          localCache.put("id", gameId);
          localCache.put("title", gameTitle);
          localCache.put("description", description);
          localCache.put("strategyUrlParams", strategyUrl);
          localCache.put("updatetime", updateTime);
          localCache.put("stationName", stationName);
          localCache.put("idInStation", idInStation);
          localCache.put("gameName", gameName);
          localCache.put("pics", pics);
        }
        catch (JSONException exception)
        {
          exception.printStackTrace();
          // A JSON failure returns silently, with no toast and no change to the icon.
          return;
        }
        int ret = DiskCache.getInstance().save(cacheKey, localCache.toString());
        if (ret == 0)
        {
          setTitleButtonIcon(2130837734, 1);
          this.favoriteCache.addFavorite(this.gameName, this.gameTitle, "0", null, null);
        }
        showResultToast(ret);
      }
      else
      {
        // In mode 1 nothing is written to disk; the current URL and package name are stored with
        // the favourite instead.
        String url = this.webView.getUrl();
        String title = this.gameTitle;
        this.favoriteCache.addFavorite(this.gameName, title, "0", url, this.packageName);
        setTitleButtonIcon(2130837734, 1);
        showResultToast(0);
      }
    }
    else
    {
      this.favoriteCache.removeFavorite(this.gameTitle);
      setTitleButtonIcon(2130837759, 1);
      showResultToast(-1);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Pairs with scheduleExit in onDestroy.
    ExitGuard.getInstance().retain();
    setTitleRes(2131296326);
    Intent intent = getIntent();
    setContentView(2130903095);
    setTitleBarColor(getResources().getColor(2131165227));
    netManager = new DataManager();
    this.isExternalGame = intent.getBooleanExtra("gameIsEx", false);
    this.raiderInfo = (GameInfo)intent.getSerializableExtra("raiderinfobean");
    this.comeFrom = intent.getStringExtra("comfrom");
    // The GameInfo fields are stored under other names: the detail URL as description, the source
    // as updateTime, the summary as the id, the image URL as stationName, the category as
    // idInStation and the sort order as pics. saveFavorite writes them back out under those names.
    this.description = this.raiderInfo.getDetailUrl();
    this.gameTitle = this.raiderInfo.getTitle();
    this.updateTime = this.raiderInfo.getSource();
    this.gameId = this.raiderInfo.getSummary();
    this.stationName = this.raiderInfo.getImageUrl();
    this.idInStation = this.raiderInfo.getCategory();
    this.gameName = this.raiderInfo.getGameName();
    this.packageName = this.raiderInfo.getPackageName();
    this.strategyUrl = this.raiderInfo.getUrl();
    this.pics = this.raiderInfo.getSortOrder();
    // A null URL is the only thing that selects mode 0.
    if (this.strategyUrl == null)
    {
      this.strategyMode = 0;
      this.strategyUrl = "http://api.example/GameClosestool/detail/strategyinfo.action?id=" + this.gameId;
    }
    else
    {
      this.strategyMode = 1;
    }
    this.webView = (SuiWebView)findViewById(2131099969);
    this.appInfoLayout = (RelativeLayout)findViewById(2131099971);
    this.bottomLayout = (LinearLayout)findViewById(2131099972);
    this.gameDetailLayout = (RelativeLayout)findViewById(2131100005);
    this.gameDetailLayout.setOnClickListener(this);
    this.downloadButton = (DownProgressButton)findViewById(2131100010);
    this.launchButton = (Button)findViewById(2131099973);
    // Panel choice: an external game shows only a launch button, and only if its package can be
    // launched. Arriving from game detail uses the bean passed in. A non-empty game name starts a
    // network query. Every other case collapses the panel.
    if (!this.comeFrom.equals("favgamelist"))
    {
      if (this.isExternalGame)
      {
        if (this.packageName != null)
        {
          Intent launchIntent = getPackageManager().getLaunchIntentForPackage(this.packageName);
          if (launchIntent != null)
          {
            this.launchButton.setVisibility(View.VISIBLE);
            this.launchButton.setOnClickListener(new RaiderDetailIntentListener(this, launchIntent));
          }
          else
          {
            hideInfoLayout();
          }
        }
        else
        {
          hideInfoLayout();
        }
      }
      else if (this.comeFrom.equals("game_detail"))
      {
        appBean = (GameItem)intent.getSerializableExtra("appnetbean");
        if (this.appBean != null)
          bindGameInfo();
        else
          hideInfoLayout();
      }
      else if (this.gameName != null && !this.gameName.isEmpty())
      {
        // The query is started before the action is registered, so the answer only arrives once
        // registerActions has run.
        queryGameInfo(this.gameName);
        String[] action = new String[1];
        action[0] = "action_raider_get_game_info";
        registerActions(action);
      }
      else
      {
        hideInfoLayout();
      }
    }
    else
    {
      hideInfoLayout();
    }
    // Must exist before the title buttons are set up, because containsTitle below and saveFavorite
    // both use it.
    this.favoriteCache = new FavoriteManager(this, null);
    // The calls that follow add title buttons in order. The favourite button is left out for the
    // favourites list, which moves share to index 1, and share is added only in mode 0.
    setTitleButtonResource(2130837818);
    if (!this.comeFrom.equals("favgamelist"))
    {
      if (!this.favoriteCache.containsTitle(this.gameTitle))
        setTitleButtonResource(2130837759);
      else
        setTitleButtonResource(2130837734);
    }
    if (this.strategyMode == 0)
      setTitleButtonResource(2130837742);
    this.errorLayout = (RelativeLayout)findViewById(2131100035);
    ((Button)this.errorLayout.findViewById(2131100037)).setOnClickListener(this);
    // The handler is set before the first load so it is in place when the page starts loading.
    this.webView.setHandler(this.webHandler);
    this.webView.loadUrl(this.strategyUrl);
    // Reports the viewed entry by its id.
    RaiderNavigator.reportUpload(this, this.gameId);
  }

  @Override
  protected void onDestroy()
  {
    // The web view is destroyed and dropped before super.onDestroy, so nothing in this activity
    // keeps it afterwards.
    this.webView.destroyWebView();
    this.webView = null;
    super.onDestroy();
    ExitGuard.getInstance().scheduleExit();
  }

  @Override
  public boolean onKeyDown(int keyCode, @NonNull KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Back walks through the web history first. Only with no history left does it leave the
      // page, and the key counts as handled in both cases.
      if (this.webView.canGoBack())
      {
        this.webView.goBack();
      }
      else
      {
        onBackPressed();
        super.onKeyDown(keyCode, event);
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume()
  {
    // Adds nothing to the base class behaviour.
    super.onResume();
  }
}
