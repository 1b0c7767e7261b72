/*
 * Shows a settings list of game entries from GameItemSource, each with an on/off flag stored in
 * PrefStore under its package name and shown as a checkbox. bindView fills a row with the entry's
 * label and icon, sets the checkbox from the stored flag and tags the row with the package name.
 * onItemClick reads that tag back and flips both the flag and the checkbox. A package with no
 * stored flag counts as on. If the adapter is empty when the screen is created, a loading view
 * covers the list and no adapter or click listener is attached.
 */
package com.sollatec.gamebox.setting.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.IndexedViewFactory;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.setting.data.SettingsListAdapter;
import com.sollatec.gamebox.setting.source.GameItemSource;
import com.sollatec.gamebox.sui.view.LoadingView;
import com.sollatec.gamebox.util.PrefStore;

public class SetSettingActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, IndexedViewFactory {

    private GameItemSource settingsData;
    private LoadingView loadingView;
    private SettingsListAdapter settingsAdapter;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsData = new GameItemSource();
        settingsAdapter = new SettingsListAdapter(this, settingsData);
        setTitleRes(R.string.title_setting);
        setContentView(R.layout.activity_set_setting);
        ListView lv = (ListView) findViewById(R.id.set_setting_list_view);
        // The count is checked once, here. When it is zero, the list is overlaid with a gray
        // loading view that shows the loading icon and text.
        if (settingsAdapter.getCount() > 0) {
            lv.setAdapter(settingsAdapter);
            lv.setOnItemClickListener(this);
        } else {
            loadingView = new LoadingView(this);
            loadingView.setBackgroundColor(getResources().getColor(R.color.sui_color_gray_high));
            loadingView.attachTo(lv);
            loadingView.showIconWithText(R.drawable.common_loading, getString(R.string.loading_txt));
        }

    }

    @Override
    public void handleClick(View v) {
    }

    @Override
    @Nullable
    public View createView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.setting_child_list_item, null);
        return v;
    }



    @Override
    public void bindView(int position, View view, Object data) {
        if (data != null) {
            final ImageView iconView = (ImageView) view.findViewById(R.id.item_icon);
            final TextView titleView = (TextView) view.findViewById(R.id.item_title);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
            final String title;
            final Drawable icon;

            // Data must be an AppEntry or the cast throws; a null item leaves the row as inflated.
            AppEntry info = (AppEntry) data;
            title = info.getLabel();
            icon = info.getIcon();
            iconView.setImageDrawable(icon);
            titleView.setText(title);

            // Defaults to true, so a package that was never toggled shows checked.
            final boolean checked = PrefStore.getFlagValue(info.getPackageName(), true);
            if (checked){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }

            // The tag is the preference key that onItemClick reads back.
            view.setTag(info.getPackageName());
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 子项右侧CheckBox
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        String packageName = view.getTag().toString();
        // Toggles from the stored value rather than from the checkbox state. An unset flag reads
        // as true, so the first tap writes false and unchecks the box.
        boolean checked = PrefStore.getFlagValue(packageName, true);
        if (checked) {
            checkBox.setChecked(false);
            PrefStore.putFlag(packageName, false);
        }else{
            checkBox.setChecked(true);
            PrefStore.putFlag(packageName, true);
        }
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
