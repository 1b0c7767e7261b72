/*
 * List row that pairs a checkbox with a SameTimerItemView showing one timer. The constructor
 * inflates timer_item_with_checkbox into this layout, finds both children and only then attaches
 * listeners, so findViews must run before anything touches the fields. A click anywhere on the row
 * goes to a CheckboxToggleListener built from this view.
 */
package com.sollatec.gamebox.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.module.DownloadInfo;

/**
 * A view that shows a checkbox and a timer item.
 */
public class TimerItemViewWithCheckbox extends LinearLayout {
	
	private SameTimerItemView timerItem;
	
	CheckBox checkBox;

	public TimerItemViewWithCheckbox(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.timer_item_with_checkbox, this);
		findViews();
		setListeners();
	}

	protected void findViews() {
		timerItem = (SameTimerItemView) findViewById(R.id.text);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
	}
	
	/**
	 * The listener is attached to the checkbox itself, so it fires whenever the checked state
	 * changes, including changes made through setChecked.
	 */
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener){
		checkBox.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	public void bindTimer(DownloadInfo info){
		timerItem.bind(info);
	}
	
	public void setChecked(boolean check){
		checkBox.setChecked(check);
	}
	
	protected void setListeners(){
		setOnClickListener(new CheckboxToggleListener(this));
	}
	

}
