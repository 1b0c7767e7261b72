/*
 * Fragment whose view is the inflated title layout. onCreateView keeps the layout's title TextView
 * in a field; checkContentView returns it, and setTextView can swap it for another view.
 */
package com.sollatec.gamebox.main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseframeactivity.BaseFragment;

/**
 * @ClassName: TitleFragment
 * @Description: 每个Fragment的title
 * 
 */
public class TitleFragment extends BaseFragment {
	private TextView textView; // title文字布局

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the view is only attached when the fragment returns it.
		View titleLayout = inflater.inflate(R.layout.title, null);
		textView = (TextView) titleLayout
				.findViewById(R.id.title_text);
		return titleLayout;
	}

	/**
	 * Returns null until onCreateView has run, unless setTextView has set a view.
	 */
	public TextView checkContentView() {
		return textView;
	}
	
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initView() {

	}

}
