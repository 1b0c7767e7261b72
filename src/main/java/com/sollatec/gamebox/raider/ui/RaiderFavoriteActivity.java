/*
 * Shows the saved favorites for the game named by the gamename intent extra, in a list with an
 * empty-state view. onCreate builds a FavoriteManager on this activity's handler, starts loading
 * asynchronously, and passes the manager and this activity, which implements IndexedViewFactory,
 * to a ConfigurableListAdapter. createView and bindView build and fill the rows. initViews reads
 * adapter and favoriteManager, so it must run after onCreate. A tap opens the detail page, and a
 * long press opens a dialog to delete an entry or toggle its liked state. onDestroy closes the
 * manager and resets the read flags.
 */
package com.sollatec.gamebox.raider.ui;

import com.sollatec.gamebox.R;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.adapter.IndexedViewFactory;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.raider.strategy.FavoriteManager;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;
import com.sollatec.gamebox.raider.strategy2.RaiderPrefs;
import com.sollatec.gamebox.sui.AlertDialog;
import com.sollatec.gamebox.sui.AlertDialogBuilder;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;

public class RaiderFavoriteActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IndexedViewFactory {
    ConfigurableListAdapter adapter;
    RelativeLayout emptyView;
    ListView listView;
    boolean isFavorited;
    private Resources resources;
    private Handler handler = new RaiderFavoriteHandler(this);
    private ImageLoader imageLoader;
    String gameName;
    FavoriteManager favoriteManager;
    private TextView emptyText;
    AlertDialog dialog;

    /**
     * Looks up the installed package's icon through the application's PackageManager. It returns
     * null when the package is not installed, and the row's icon is then left without an image.
     */
    private Drawable loadAppIcon(String packageName) {
        Drawable drawable;
        try {
            drawable = MainApplication.getApplicationInstance().getPackageManager().getPackageInfo(packageName, 0).applicationInfo.loadIcon(MainApplication.getApplicationInstance().getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = null;
        }
        return drawable;
    }

    final void initViews() {
        setContentView(R.layout.gamebox_raider_favorite_activity);
        setTitleRes(R.string.gamebox_raider_favorite_title);
        this.emptyView = findViewById(R.id.gamebox_raider_dialog_empty);
        getResources();
        this.emptyText = this.findViewById(R.id.gamebox_raider_dialog_empty_text_view);
        this.emptyText.setText(R.string.gamebox_raider_favorite_is_empty);
        this.listView = this.findViewById(R.id.gamebox_raider_favorite_content_list_view);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        // The list or the empty view is chosen from the manager's state at the moment this runs.
        if (!(this.favoriteManager.isEmpty())) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View createView(int type) {
        return LayoutInflater.from(this).inflate(R.layout.gamebox_raider_dialog_item_view, null);
    }

    @Override
    public void bindView(int position, View view, Object data) {
        // Rows with a null URL, which is how collectCurrent stores cache-backed favorites, get a
        // remote image or a default icon. Rows with a URL get the installed app's icon.
        GameInfo item = (GameInfo) data;
        TextView title = view.findViewById(R.id.gamebox_raider_dialog_item_title);
        TextView subTitle = view.findViewById(R.id.gamebox_raider_dialog_item_subtitle);
        title.setText(item.getTitle());
        TextView gameNameView = view.findViewById(R.id.gamebox_raider_dialog_item_game_text_view);
        gameNameView.setText(item.getGameName());
        TextView tag = view.findViewById(R.id.gamebox_raider_dialog_item_view_tag);
        // The image address is built from getImageUrl and getCategory, the two values that
        // collectCurrent writes as stationName and idInStation.
        String imageUrl = "http://img.strategy.example:8999/sc_gonglve/" + item.getImageUrl() + "/" + item.getCategory();
        if (item.getUrl() == null) {
            ImageView icon = view.findViewById(R.id.gamebox_raider_dialog_item_view_icon);
            PaoPaoImageView paoIcon = view.findViewById(R.id.gamebox_raider_dialog_item_view_imageView);
            paoIcon.setVisibility(View.VISIBLE);
            // A sort order of 1 or more loads the remote image into the bubble view with a loading
            // placeholder. Lower values hide it and show the default background.
            if (item.getSortOrder() >= 1) {
                icon.setVisibility(View.GONE);
                paoIcon.setVisibility(View.VISIBLE);
                paoIcon.setBubbleEnabled(true);
                paoIcon.setPlaceholderResource(R.drawable.gamebox_raiders_loading);
                paoIcon.loadImage(imageUrl, this.imageLoader);
            } else {
                paoIcon.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.gamebox_raiders_android_default_background);
            }
            StringBuilder sb = new StringBuilder();
            // For example, source S and detail D give the subtitle "S  D", with two spaces between
            // them.
            sb.append(item.getSource() + "  ");
            sb.append(item.getDetailUrl());
            subTitle.setText(sb);
            subTitle.setText(sb);
        } else {
            PaoPaoImageView paoIcon = view.findViewById(R.id.gamebox_raider_dialog_item_view_imageView);
            paoIcon.setVisibility(View.GONE);
            ImageView icon = view.findViewById(R.id.gamebox_raider_dialog_item_view_icon);
            icon.setVisibility(View.VISIBLE);
            String packageName = item.getPackageName();
            // Both a null and an empty package name fall back to the default background instead of
            // calling loadAppIcon.
            if (packageName == null || packageName.equals("")) {
                icon.setImageResource(R.drawable.gamebox_raiders_android_default_background);
            } else {
                icon.setImageDrawable(this.loadAppIcon(packageName));
            }
            subTitle.setText(item.getDetailUrl());
        }
        // getPriority must be non-null. Any value other than "0" shows the row's tag.
        if (!item.getPriority().equals("0")) {
            tag.setVisibility(View.VISIBLE);
        } else tag.setVisibility(View.GONE);
    }

    @Override
    public void handleClick(View view) {

    }

    public void showOperationDialog(String title, boolean favorited, int index) {
        // The liked state is stored on the activity, so the two dialog listeners can read it after
        // this method returns.
        this.isFavorited = favorited;
        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.sui_dialog_default_style_light);
        builder.setTitle(title);
        View contentView = LayoutInflater.from(this).inflate(R.layout.gamebox_raider_favorite_dialog_content, null);
        TextView deleteView = contentView.findViewById(R.id.gamebox_raider_favorite_dialog_delete);
        deleteView.setText(R.string.gamebox_raider_favorite_remove_menu_item);
        TextView likeView = contentView.findViewById(R.id.gamebox_raider_favorite_dialog_like);
        if (this.isFavorited) {
            likeView.setText(R.string.gamebox_raider_favorite_cancel_menu_item);
        } else {
            likeView.setText(R.string.gamebox_raider_favorite_add_menu_item);
        }
        // Both listeners get only the row's title, so the actions are identified by title rather
        // than by position.
        deleteView.setOnClickListener(new RaiderFavoriteDeleteListener(this, title));
        likeView.setOnClickListener(new RaiderFavoriteToggleListener(this, title));
        builder.setContentView(contentView);
        this.dialog = builder.create();
        this.dialog.show();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.gameName = getIntent().getStringExtra("gamename");
        this.favoriteManager = new FavoriteManager(this, this.handler);
        // The load is started before the adapter is created, and the adapter is given the same
        // manager to read rows from.
        this.favoriteManager.loadFavoritesAsync(this.gameName);
        this.adapter = new ConfigurableListAdapter(this, this.favoriteManager);
        this.imageLoader = DiskImageCache.getImageLoader(0);
        this.resources = getResources();
    }

    @Override
    protected void onDestroy() {
        // The manager is closed and the read flags are reset before the base class tears down.
        this.favoriteManager.close();
        RaiderPrefs.resetReadPrefs();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameInfo game = (GameInfo) parent.getAdapter().getItem(position);
        // The entry's summary is marked as read in RaiderPrefs before the detail page opens.
        RaiderPrefs.setFlagTrue(this, game.getSummary());
        RaiderNavigator.openDetailFromFav(game, this, false, "favgamelist");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String title = ((TextView) view.findViewById(R.id.gamebox_raider_dialog_item_title)).getText().toString();
        GameInfo item = (GameInfo) parent.getAdapter().getItem(position);
        // A null item counts as not liked. Otherwise the entry is liked when its priority is
        // anything other than "0".
        boolean liked = item != null ? !item.getPriority().equals("0") : false;
        showOperationDialog(title, liked, position);
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
