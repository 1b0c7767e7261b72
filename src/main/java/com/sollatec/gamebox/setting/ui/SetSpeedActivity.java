/*
 * Settings screen listing apps, each with a checkbox that is checked when AppLauncher counts its
 * package as a speed app. bindView fills a row from an AppEntry and stores the package name as the
 * row's tag. onItemClick reads that tag back, toggles the package in AppLauncher and sets the
 * checkbox to match.
 */
package com.sollatec.gamebox.setting.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.floatWindows.AppLauncher;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;

public class SetSpeedActivity extends SetSettingActivity {
    private String title;
    private String summary;

    /**
     * The strings come from the application instance, since an activity's own resources are not
     * usable before it is attached.
     */
    public SetSpeedActivity() {
        title = MainApplication.getApplicationInstance().getString(R.string.sp_c_m_speed_setting_title);
        summary = MainApplication.getApplicationInstance().getString(R.string.sp_c_m_speed_setting_notice_str);
    }

    @Override
    public void bindView(int position, View v, Object object) {
        // A null entry leaves the row untouched, including any tag it already had.
        if (object == null) return;
        ImageView  iv  = (ImageView) v.findViewById(R.id.sp_c_s_app_logo);
        TextView   tv  = (TextView) v.findViewById(R.id.sp_c_s_app_name);
        CheckBox   cb  = (CheckBox) v.findViewById(R.id.sp_c_s_app_checkbox);
        cb.setButtonDrawable(R.drawable.sp_set_speed_check_box_select_bg_v1118);
        AppEntry   ae  = (AppEntry) object;
        String     str = ae.getLabel();
        Drawable   d   = ae.getIcon();
        iv.setImageDrawable(d);
        tv.setText(str);
        String pkg = ae.getPackageName();
        // The checkbox always follows AppLauncher's stored state, so a reused row view never keeps
        // the previous app's check.
        if (AppLauncher.isSpeedApp(pkg)) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        // the row remembers its package for onItemClick
        v.setTag(pkg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        TextView tv = (TextView) findViewById(R.id.sp_c_set_setting_desc);
        tv.setText(summary);
        tv.setTextColor(Color.parseColor("#8a5a00"));
        findViewById(R.id.sp_c_set_setting_desc_layout).setBackgroundColor(Color.parseColor("#fff2d0"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        CheckBox cb = (CheckBox) v.findViewById(R.id.sp_c_s_app_checkbox);
        // The package comes from the tag that bindView set on this row.
        String pkg = v.getTag().toString();
        // Toggle: a speed app is unchecked and removed, and any other package is checked and
        // added.
        if (AppLauncher.isSpeedApp(pkg)) {
            cb.setChecked(false);
            AppLauncher.removeSpeedApp(pkg);
        } else {
            cb.setChecked(true);
            AppLauncher.addSpeedApp(pkg);
        }
    }
}
