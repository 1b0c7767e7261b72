/*
 * Timer setup form with four single-digit pickers for hours and minutes, a game spinner, a remark
 * field and OK and Cancel buttons. init inflates timer_set, finds the children, sets the picker
 * ranges and then attaches OkClickListener and CancelClickListener. Those listeners read the
 * package-visible spinner and remark fields and call notifyFinish. getTotalMillis turns the four
 * digits into a duration, and notifyFinish passes completion to the optional TimerSetListener.
 */
package com.sollatec.gamebox.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.module.localgames.AppEntry;

import java.util.List;

/**
 * 定时器设置视图。
 */
public class TimerSetView extends LinearLayout{
	
	private TimerNumberPicker hourTensPicker;
	private TimerNumberPicker hourOnesPicker;
	
	private TimerNumberPicker minuteTensPicker;
	private TimerNumberPicker minuteOnesPicker;
	
	Spinner gameSpinner;
	EditText remarkEdit;
	
	private Button okButton;
	private Button cancelButton;
	private TimerSetListener listener;

	public TimerSetView(Context context) {
		super(context);
		init();
	}

	public TimerSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimerSetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.timer_set, this);
		findViews();
		initPickers();
		setListeners();
	}
	
	private void findViews(){
		hourTensPicker = (TimerNumberPicker) findViewById(R.id.hour_picker);
		// getTotalMillis multiplies hour_picker and minute_picker by ten and counts the tens_*
		// pickers as ones.
		hourOnesPicker = (TimerNumberPicker) findViewById(R.id.tens_hour_picker);
		
		minuteTensPicker = (TimerNumberPicker) findViewById(R.id.minute_picker);
		minuteOnesPicker = (TimerNumberPicker) findViewById(R.id.tens_minute_picker);
		
		
		gameSpinner = (Spinner) findViewById(R.id.spinner);
		
		remarkEdit = (EditText) findViewById(R.id.edit_remark);
		
		okButton = (Button) findViewById(R.id.button_ok);
		cancelButton = (Button) findViewById(R.id.button_cancel);
	}
	
	/**
	 * Ranges: hourTensPicker 0-9, hourOnesPicker 0-9, minuteTensPicker 0-5, minuteOnesPicker 0-9.
	 */
	private void initPickers(){
		hourTensPicker.setMinValue(0);
		hourTensPicker.setMaxValue(9);
		
		hourOnesPicker.setMinValue(0);
		hourOnesPicker.setMaxValue(9);
		
		minuteTensPicker.setMinValue(0);
		// The minute tens digit stops at 5, so minutes range from 00 to 59.
		minuteTensPicker.setMaxValue(5);
		
		minuteOnesPicker.setMinValue(0);
		minuteOnesPicker.setMaxValue(9);
		
	}
	
	private void setListeners(){
		okButton.setOnClickListener(new OkClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
	
	final void notifyFinish(){
		// With no listener set, finishing does nothing.
		if(listener!=null){
			listener.onFinish();
		}
	}
	
	final long getTotalMillis(){
		// E.g. 1,2 and 3,5 give 12 h 35 min = 43,200,000 + 2,100,000 = 45,300,000 ms. The maximum
		// is 99 h 59 min = 359,940,000 ms.
		long hour=hourTensPicker.getValue()*10+hourOnesPicker.getValue();
		hour*=3600;
		hour*=1000;
		long minute=minuteTensPicker.getValue()*10+minuteOnesPicker.getValue();
		minute*=60;
		minute*=1000;
		return hour+minute;
	}
	
	public void setListener(TimerSetListener listener){
		this.listener=listener;
	}
	
	public void setGames(List<AppEntry> list){
		// Each call builds a new adapter that replaces the previous list.
		GameSpinnerAdapter adapter=new GameSpinnerAdapter(getContext(), list);
		gameSpinner.setAdapter(adapter);
	}

}
