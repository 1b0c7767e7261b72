/*
 * Shows the about screen: its title, the installed version name and four tappable items, each
 * registered with this activity as its click listener. handleClick branches on the clicked view's
 * id. Three items open a web address held in a string resource through openUrl. The rate button
 * opens this app's store page through a market URI. Both paths catch a failed start and show a
 * toast instead of letting the exception escape.
 */
package com.sollatec.gamebox.setting.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.sui.ToastMaker;

public class SetAboutActivity extends BaseTitleActivity{

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean isBackBlocked() {
        // Finishes the activity and returns true, so the back press counts as handled here.
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.title_about);
        setContentView(R.layout.activity_set_about);
        findViewById(R.id.btn_rate).setOnClickListener(this);

        TextView versionText = (TextView) findViewById(R.id.app_version);
        try {
            // Reads the version name of this app's own package; if the lookup throws, the version
            // text keeps whatever the layout holds.
            String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            // The string resource is used as a format pattern, with the version name as its only
            // argument.
            versionText.setText(String.format(getResources().getString(R.string.set_about_version), version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        findViewById(R.id.about_sina_item).setOnClickListener(this);
        findViewById(R.id.about_join_qqQQ).setOnClickListener(this);
        findViewById(R.id.about_help).setOnClickListener(this);
    }

    @Override
    public void handleClick(@NonNull View v) {
        int id = v.getId();
        switch (id){
            case R.id.about_sina_item:
                openUrl(getResources().getString(R.string.gamebox_sina_url));
                break;
            case R.id.about_join_qqQQ:
                openUrl(getResources().getString(R.string.gamebox_qq_qroup));
                break;
            case R.id.about_help:
                openUrl(getResources().getString(R.string.gamebox_help));
                break;
            case R.id.btn_rate:
                try {
                    Uri uri = Uri.parse("market://details?id="+getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastMaker.showToastRes(this, R.string.toast_get_url_failed);
                }
                break;
        }
    }
    /**
     * Parses the address into a view intent; unlike the rate path, no new-task flag is added.
     */
    public void openUrl(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastMaker.showToastRes(this, R.string.toast_get_url_failed);
        }
    }
}
