/*
 * Caches the subviews of one sample card, filled once per inflated row by SampleListAdapter and
 * stored as the row's tag for reuse.
 */
package com.sollatec.gamebox.communication.adapter;

import android.widget.TextView;

import com.sollatec.gamebox.sui.grid.util.DynamicHeightImageView;
import com.sollatec.gamebox.sui.textview.ExpressionTextView;

class SampleViewHolder {
    DynamicHeightImageView image;
    TextView title;
    TextView count;
    ExpressionTextView description;
    TextView date;
    TextView tag;
	
}
