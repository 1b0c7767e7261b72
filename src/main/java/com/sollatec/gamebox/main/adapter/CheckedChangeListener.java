/*
 * Keeps one row's position in the adapter's checkedPositions, adding it once when the row is
 * checked and removing it when unchecked.
 */
package com.sollatec.gamebox.main.adapter;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CheckableTimerAdapter adapter;
	final int position;

	CheckedChangeListener(CheckableTimerAdapter checkableTimerAdapter, int position){
		this.adapter = checkableTimerAdapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (!adapter.checkedPositions.contains(position)) {
				adapter.checkedPositions.add(position);
			}
		} else {
			// Boxing makes remove drop the value instead of the element at that index: with [5,
			// 3], position 3 removes 3 instead of going out of bounds.
			adapter.checkedPositions.remove(Integer.valueOf(position));
		}
	}
}
