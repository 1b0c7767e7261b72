/*
 * A list row that inflates the raider item layout into itself and keeps its title text view, so
 * the adapter can set text and colour without repeated lookups.
 */
package com.sollatec.gamebox.raiderdialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;

public class FloatRaiderListItemView extends LinearLayout {
	private final TextView titleView;

	public FloatRaiderListItemView(Context context) {
		super(context);

		View.inflate(context, R.layout.item_raider_view, this);
		this.titleView = ((TextView) findViewById(R.id.title));
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
