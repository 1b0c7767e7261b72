/*
 * Hosts the icon-management screen. It inflates its layout, hands the edit bar, three image views
 * and the page indicator to the Workspace, and records an update activity with
 * UserActivityTracker. On destroy it saves the Workspace's item order before the superclass
 * teardown runs.
 */
package com.sollatec.gamebox.iconmanagement.activity;

import android.os.Bundle;
import android.view.View;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.support.UserActivityTracker;

public class IconManagementActivity extends BaseTitleActivity {

    Workspace workspace = null;

    @Override
    public void handleClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_management_layout);
        setTitleRes(R.string.icon_management_activity_title);
        View edit_bar = findViewById(R.id.edit_bar);
        View image0 = findViewById(R.id.image0);
        View image1 = findViewById(R.id.image1);
        View image2 = findViewById(R.id.image2);
        PageNumView pageNum = (PageNumView) findViewById(R.id.page_num_view);
        workspace = (Workspace) findViewById(R.id.workspace);
        // Argument order matters: bindViews takes these as top bar, drag target, normal hint,
        // active hint and page indicator.
        workspace.bindViews(edit_bar, image0, image1, image2, pageNum);

        UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_UPDATE);
    }

    @Override
    protected void onDestroy(){
        // Runs before super.onDestroy so the reordered list is written back to GameManager.
        workspace.saveItemOrder();
        super.onDestroy();
    }
}
