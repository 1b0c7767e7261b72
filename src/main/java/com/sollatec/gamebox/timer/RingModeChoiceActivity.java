/*
 * Dialog screen for choosing how a finished timer alerts. The radio group starts on the mode
 * stored in PrefStore under RING_MODE_KEY, or on the soft-ring id when nothing is stored, and the
 * confirm and cancel buttons get their listener classes. bindViews has to run before
 * setupListeners, which uses the views it finds.
 */
package com.sollatec.gamebox.timer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseActivity;
import com.sollatec.gamebox.util.PrefStore;

public class RingModeChoiceActivity extends BaseActivity {
	private Button confirmButton;
	private Button cancelButton;
	RadioGroup modeGroup;

	private void bindViews() {
		confirmButton = (Button) findViewById(R.id.ring_soft_submit);
		cancelButton = (Button) findViewById(R.id.ring_soft_cancel);
		modeGroup = (RadioGroup) findViewById(R.id.ring_mode_group);
	}

	private void setupListeners() {
		confirmButton.setOnClickListener(new RingModeConfirmListener(this));
		cancelButton.setOnClickListener(new RingModeCancelListener(this));
		// The stored value is a radio button view id, so check selects the matching button
		// directly.
		int checkId = PrefStore.getIntValue(TimerRingModeIds.RING_MODE_KEY,
				R.id.ring_soft_mode);
		modeGroup.check(checkId);
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ring_mod_choice);
		bindViews();
		setupListeners();
	}

	@Override
	public void handleClick(View view) {

	}
}
