/*
 * Binds a list of AppEntry objects to rows that show icon, label, version and category or install
 * path, each with an uninstall action. getView inflates a row once, caches its views in a
 * DownManagerViewHolder and reuses it through the row's tag. It also tags each row's action view
 * with its entry, so onClick can hand that entry to ApkCleaner for uninstalling. addApp and
 * removeAppByPackage edit the shared list and refresh the view.
 */
package com.sollatec.gamebox.gamemanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.gamemanager.ui.DownManagerTitleActivity;
import com.sollatec.gamebox.gamemanager.util.ApkCleaner;
import com.sollatec.gamebox.main.module.localgames.AppEntry;

import java.util.ArrayList;

/**
 * Shows the list of installed packages.
 */
public class DownManagerAdapter extends ConfigurableListAdapter implements View.OnClickListener {

    /**
     * Held by reference from the constructor, so the caller and this adapter see the same list;
     * when it is null the adapter reports no rows and the edit methods do nothing.
     */
    public ArrayList<AppEntry> apps;
    private Context context;

    public DownManagerAdapter(Context context, ArrayList<AppEntry> apps) {
        super();
        this.context = context;
        this.apps = apps;
    }

    public AppEntry getAppAt(int position) {
        return (apps != null) ? apps.get(position) : null;
    }

    /**
     * Appends the entry, logs its package name and redraws; with a null list the call is ignored.
     */
    public void addApp(AppEntry app) {
        if (apps != null) {
            apps.add(app);
            Log.e("anzhuang--",app.getPackageName());
            notifyDataSetChanged();
        }
    }

    /**
     * Matches entries by exact package name and notifies the list after each removal.
     */
    public void removeAppByPackage(String pkg) {
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i).getPackageName().equals(pkg)) {
                    apps.remove(i);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return (apps != null) ? apps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAppAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownManagerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.down_manager_layout, null);
            holder = new DownManagerViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status);
            holder.actionView = (View) convertView.findViewById(R.id.action);
            holder.actionText = (TextView) convertView.findViewById(R.id.action_text);
            // One listener, the adapter itself, serves every row; the entry a click refers to is
            // found later through the action view's tag.
            holder.actionView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (DownManagerViewHolder) convertView.getTag();
        }
        AppEntry appInfo = apps.get(position);
        if (appInfo != null) {
            holder.icon.setImageDrawable(appInfo.getIcon());
            holder.title.setText(appInfo.getLabel());
            holder.size.setText(appInfo.getVersionName());
            // The subtitle shows the category, falling back to the install source directory when
            // the category is null or empty.
            if (appInfo.getCategory() == null || TextUtils.isEmpty(appInfo.getCategory())) {
                holder.subtitle.setText(appInfo.getSourceDir());
            } else {
                holder.subtitle.setText(appInfo.getCategory());
            }

            //直接卸载按钮
            holder.actionText.setText(context.getString(R.string.down_manager_uninstall));
            holder.actionText.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setImageResource(R.drawable.ic_install_default);
            holder.title.setText(context.getString(R.string.loading));
        }
        // Reset on every bind, so a recycled row uninstalls the entry it now shows rather than the
        // one it showed before.
        holder.actionView.setTag(appInfo);
        return convertView;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action: {
                //直接卸载按钮
                AppEntry tag = (AppEntry) view.getTag();
                // The cast requires the adapter to have been created with a
                // DownManagerTitleActivity as its context.
                ApkCleaner.getInstance().uninstall(tag, (DownManagerTitleActivity) context, 1);
            }
            break;
        }
    }
}
