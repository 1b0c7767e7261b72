/*
 * Single-digit picker made of an EditText and two arrow images that get click, long-click and a
 * shared touch listener. step changes the value by one and wraps between minValue and maxValue.
 * startRepeat posts a RepeatRunnable that calls step every REPEAT_DELAY ms until its callback is
 * removed, which happens again on detach. setMinValue and setMaxValue pull the current value into
 * range and refresh the text.
 */
package com.sollatec.gamebox.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;

/**
 * 定时器时间调整器
 */
public class TimerNumberPicker extends LinearLayout {
	
	/**
	 * When setMinValue finds the current value equal to this marker, it replaces it with the new
	 * minimum.
	 */
	private static final int NO_VALUE = -1;

    /**
     * Delay in milliseconds between repeated steps; RepeatRunnable posts itself again with this
     * delay.
     */
    static final long REPEAT_DELAY = 200;

    private EditText valueEdit;

    private ImageView upButton;
    private ImageView downButton;
 
    /**
     * Created on the first startRepeat call and reused after that.
     */
    RepeatRunnable repeater;

    private int currentValue;

    private int maxValue;
    private int minValue;

    public TimerNumberPicker(Context context) {
        super(context);
        initView(context);
        findViews();
        setListeners();
    }

    public TimerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView(context);
    }


	public TimerNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.common_smart_number_picker, this, true);
    }

    /**
     * Increment or decrement the current value by one step
     *
     * @param increment whether to increment (if true passed)
     */
     void step(boolean increment){
        if (increment) {
            if(currentValue==maxValue){
                // Wraps at the top: at maxValue the value becomes minValue-1, so the increment
                // below lands on minValue. For example, a 0-9 picker goes from 9 to 0.
                currentValue=minValue-1;
            }
            currentValue++;
            updateText();
        } else {
            if(currentValue==minValue){
                // Wraps at the bottom: with a range of 0-5, a value of 0 becomes 6 and is then
                // decremented to 5.
                currentValue=maxValue+1;
            }
            currentValue--;
            updateText();
        }
    }

    /**
     * 开始重复执行runnable
     *
     * @param increment whether should we increment or decrement the value per each step
     * @param delay delay between steps
     */
     final void startRepeat(boolean increment, long delay) {
        // The runnable is created once. On later calls any pending post is removed first, so only
        // one repeat chain runs at a time.
        if (repeater == null) {
            repeater = new RepeatRunnable(this);
        } else {
            removeCallbacks(repeater);
        }
        repeater.setIncrease(increment);
        postDelayed(repeater, delay);
    }

    private void findViews(){
    	// upButton is the view with id iv_decrement and downButton the one with iv_increment;
    	// setListeners follows these fields, not the ids.
    	upButton = (ImageView) findViewById(R.id.iv_decrement);
        downButton = (ImageView) findViewById(R.id.iv_increment);

        valueEdit = (EditText) findViewById(R.id.et_value);
    }

    private void setListeners(){
    	// One touch listener instance is shared by both arrows.
    	PickerTouchListener touchListener = new PickerTouchListener(this);

        upButton.setOnClickListener(new PickerIncrementClickListener(this));
        upButton.setOnLongClickListener(new PickerIncrementRepeatListener(this));
        upButton.setOnTouchListener(touchListener);

        downButton.setOnClickListener(new PickerDecrementClickListener(this));
        downButton.setOnLongClickListener(new PickerDecrementRepeatListener(this));
        downButton.setOnTouchListener(touchListener);
    }

    public int getValue(){
        return currentValue;
    }

    public void setMinValue(int minValue) {
        // Nothing happens unless the bound actually changes. Both bounds start at 0, so
        // setMinValue(0) does nothing and does not update the text.
        if(this.minValue != minValue) {
            this.minValue = minValue;

            if(this.minValue > currentValue) {
                currentValue = this.minValue;
            }

            if(currentValue == NO_VALUE) {
                currentValue = minValue;
            }
            updateText();
        }
    }
    
    public void updateText(){
    	// Requires valueEdit, which is found in onFinishInflate or in the code-only constructor.
    	this.valueEdit.setText(String.valueOf(currentValue));
    }

    public void setMaxValue(int maxValue) {
        // For example, after setMinValue(0), setMaxValue(9) leaves the value at 0 and gives the
        // first text update, showing "0".
        if(this.maxValue != maxValue) {
            this.maxValue = maxValue;

            if(this.maxValue < currentValue) {
                currentValue = this.maxValue;
            }

            updateText();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending repeat so the runnable stops posting itself once the view leaves the
        // window.
        if(repeater != null) {
            removeCallbacks(repeater);
        }
        super.onDetachedFromWindow();
    }


    /**
     * @see android.widget.LinearLayout#onFinishInflate()
    */
    @Override
    protected void onFinishInflate() {
        // Runs only when the picker is inflated from XML. The children exist only after initView,
        // and only the code-only constructor calls findViews itself.
        findViews();
		setListeners();
		super.onFinishInflate();
    }

}
