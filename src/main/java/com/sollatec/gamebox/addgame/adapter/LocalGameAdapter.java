/*
 * Shows installed apps as a selectable list: tapping a row toggles the entry's pinned flag, swaps
 * the row's indicator icon and updates a running selected count. The given Button shows the add
 * label, followed by the count when it is non-zero. addSelectedGames moves every pinned entry from
 * the list into GameManager, reports each one through ActionReporter, and then syncs GameManager
 * to its database.
 */
package com.sollatec.gamebox.addgame.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.sui.button.PaoPaoNetDownButton;
import com.sollatec.gamebox.uploadcenter.ActionReporter;

public class LocalGameAdapter extends ConfigurableListAdapter implements OnClickListener {

	private Context context;
	/**
	 * Counts taps rather than pinned entries, and starts at zero even if some entries arrive
	 * already pinned.
	 */
	private int selectedCount = 0;
	private Button button;
	
	public SparseArray<AppEntry> apps;
	
	public LocalGameAdapter(Context context, SparseArray<AppEntry> apps, Button button) {
		super();
		this.context = context;
		this.selectedCount = 0;
		this.button = button;
		this.apps = apps;
	}

	private void updateButtonText() {
		// A negative count is clamped to zero before display; for example, 3 gives the label
		// followed by "（3）", and 0 gives the bare label.
		if (selectedCount < 0)
			selectedCount = 0;
		
		String text = context.getString(R.string.local_button_add);
		if (selectedCount == 0)
			button.setText(text);
		else
			button.setText(text + "（" + selectedCount + "）");
	}
	
	public int getSelectedCount() {
		return selectedCount;
	}

	public AppEntry getEntry(int position) {
		if (apps != null)
			return apps.valueAt(position);
		else
			return null;
	}
	
	public void addSelectedGames() {
		if (apps != null) {
			AppEntry entry = null;
			for (int i = 0; i < apps.size(); i++) {
				entry = apps.valueAt(i);
				if (entry.isPinned()) {
					GameManager.addGame(entry);
					// Removing shifts later entries down one index, so i-- makes the next pass
					// read the same index again; with A, B, C and B pinned, B is removed and C is
					// read next at index 1.
					apps.remove(apps.keyAt(i));
					i--;
					// Reported after the entry has been added and removed, with "yes" or "null"
					// chosen by whether it is a system app.
					ActionReporter.reportApp(context, entry.getLabel(), entry.getPackageName(), "1", entry.isSystem() ? "yes" : "null");
				}
			}
			// Every pinned entry has just been removed, so the count goes back to zero.
			selectedCount = 0;
			updateButtonText();
			GameManager.syncToDatabase();
		}
	}
	
	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_local_game_item,
				null);
			LocalGameHolder holder = new LocalGameHolder(this);
			holder.itemView = convertView.findViewById(R.id.local_view_item);
			holder.itemView.setOnClickListener(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.local_image_download);
			holder.downButton = (PaoPaoNetDownButton)convertView.findViewById(R.id.local_button_add_state);
			holder.nameView = (TextView)convertView.findViewById(R.id.local_text_name);
			convertView.setTag(holder);
		}
		
		LocalGameHolder holder = (LocalGameHolder)convertView.getTag();
		// Reads by index through valueAt.
		AppEntry entry = apps.valueAt(position);
		if (entry != null) {
			holder.downButton.setImageDrawable(entry.getIcon());
			holder.nameView.setText(entry.getLabel());
			if (!entry.isPinned())
				holder.icon.setImageResource(R.drawable.ic_add_game_download_2);
			else
				holder.icon.setImageResource(R.drawable.ic_add_game_download_1);
		} else {
			// A null entry gets a fallback icon and label, while the indicator icon keeps whatever
			// the recycled row last showed.
			holder.downButton.setImageResource(R.drawable.ic_local_game_unknown);
			holder.nameView.setText("未知软件");
		}
		holder.itemView.setTag(entry);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.local_view_item:
			// The holder is on the row root, which has to be itemView's direct parent.
			LocalGameHolder holder = (LocalGameHolder)((View)view.getParent()).getTag();
			AppEntry entry = (AppEntry)view.getTag();
			if (entry.isPinned()) {
				entry.setPinned(false);
				selectedCount--;
				holder.icon.setImageResource(R.drawable.ic_add_game_download_2);
				updateButtonText();
			} else {
				entry.setPinned(true);
				selectedCount++;
				holder.icon.setImageResource(R.drawable.ic_add_game_download_1);
				updateButtonText();
			}
			break;
		}	
	}
	
}
