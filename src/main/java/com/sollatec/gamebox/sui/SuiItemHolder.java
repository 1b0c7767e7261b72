/*
 * Holds references to the child views of one shared item layout, so callers avoid repeated id
 * lookups. There is only one static instance: getInstance gives it the inflater that inflate uses,
 * and attach rebinds the same instance to an existing view. Every inflate or bindView overwrites
 * the cached views, so every caller's reference reflects only the most recently bound item. The
 * getters return the cached view, or look it up in the root view when the cached field is null.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.Nullable;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.gamebox.R;

public class SuiItemHolder {
	@Nullable
	private LayoutInflater inflater = null;
	@Nullable
	private View rootView = null;
	@Nullable
	private View headerView = null;
	@Nullable
	private TextView titleView = null;
	@Nullable
	private TextView subtitleView = null;
	@Nullable
	private TextView leftTextView = null;
	@Nullable
	private TextView rightTextView = null;
	@Nullable
	private TextView bottomTextView = null;
	@Nullable
	private TextView extraTextView = null;
	@Nullable
	private View containerView = null;
	private CheckBox checkBox;

	/**
	 * Used only by attach, which binds the view straight afterwards; the inflater stays null until
	 * getInstance supplies one.
	 */
	private SuiItemHolder(View v) {}

	@Nullable
	private static SuiItemHolder instance = null;

	/**
	 * Construct
	 */
	private SuiItemHolder(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * Creates the shared holder with this inflater on the first call. A later inflater is used
	 * only when the holder was created by attach and has none; otherwise the argument is ignored.
	 */
	@Nullable
	public static SuiItemHolder getInstance(LayoutInflater inflater) {
		if (instance == null) {
			instance = new SuiItemHolder(inflater);
		} else if (instance.inflater == null) {
			instance.inflater = inflater;
		}

		return instance;
	}

	/**
	 * Creates the shared holder if needed, then points it at v's children. The returned object is
	 * the same one getInstance hands out.
	 */
	@Nullable
	public static SuiItemHolder attach(View v) {
		if (instance == null) {
			instance = new SuiItemHolder(v);
		}

		instance.bindView(v);

		return instance;
	}

	@Nullable
	public View inflate() {
		View view = null;
		if (inflater != null) {
			rootView = inflater.inflate(R.layout.item_sui_shared, null);
			headerView = rootView.findViewById(R.id.sui_header);
			titleView = (TextView) rootView.findViewById(R.id.sui_shared_title);
			subtitleView = (TextView) rootView.findViewById(R.id.sui_shared_subtitle);
			leftTextView = (TextView) rootView.findViewById(R.id.sui_shared_left_text);
			rightTextView = (TextView) rootView.findViewById(R.id.sui_shared_right_text);
			bottomTextView = (TextView) rootView.findViewById(R.id.sui_shared_bottom_text);
			extraTextView = (TextView) rootView.findViewById(R.id.sui_shared_extra_text);
			containerView = rootView.findViewById(R.id.sui_container);
			checkBox = (CheckBox) rootView.findViewById(R.id.mulitItemCk);
			view = rootView;
		}

		return view;
	}

	/**
	 * INVISIBLE keeps the container's space in the layout while hidden. Needs a container found by
	 * inflate or bindView first.
	 */
	public void setContainerVisible(boolean visible) {
		if (visible) {
			containerView.setVisibility(View.VISIBLE);
		} else {
			containerView.setVisibility(View.INVISIBLE);
		}
	}

	@Nullable
	public View getHeaderView() {
		return headerView;
	}

	/**
	 * Each id not found under view leaves its field null.
	 */
	public void bindView(View view) {
		rootView = view;

		headerView = rootView.findViewById(R.id.sui_header);
		titleView = (TextView) rootView.findViewById(R.id.sui_shared_title);
		subtitleView = (TextView) rootView.findViewById(R.id.sui_shared_subtitle);
		leftTextView = (TextView) rootView.findViewById(R.id.sui_shared_left_text);
		rightTextView = (TextView) rootView.findViewById(R.id.sui_shared_right_text);
		bottomTextView = (TextView) rootView.findViewById(R.id.sui_shared_bottom_text);
		extraTextView = (TextView) rootView.findViewById(R.id.sui_shared_extra_text);
		containerView = rootView.findViewById(R.id.sui_container);
		checkBox = (CheckBox) rootView.findViewById(R.id.mulitItemCk);
	}

	/**
	 * Disabling also unchecks the checkbox, while enabling leaves its check state alone. Title and
	 * subtitle turn black when enabled and gray when disabled.
	 */
	public void setEnabledState(boolean enabled) {
		// headerView
		if (headerView != null) {
			headerView.setEnabled(enabled);
		}

		if (checkBox != null) {
			checkBox.setEnabled(enabled);
			if (!enabled) {
				checkBox.setChecked(enabled);
			}
		}
		// title view
		if (titleView != null) {
			titleView.setTextColor(enabled ? Color.BLACK : Color.GRAY);
		}
		// subtitle view
		if (subtitleView != null) {
			subtitleView.setTextColor(!enabled ? Color.GRAY : Color.BLACK);
		}
	}

	@Nullable
	public TextView getTitleView() {
		if (titleView != null) {
			return titleView;
		} else if (rootView != null) {
			return (TextView) rootView.findViewById(R.id.sui_shared_title);
		}

		return null;
	}

	@Nullable
	public TextView getSubtitleView() {
		if (subtitleView != null) {
			return subtitleView;
		} else if (rootView != null) {
			return (TextView) rootView.findViewById(R.id.sui_shared_subtitle);
		}

		return null;
	}

	@Nullable
	public TextView getLeftTextView() {
		if (leftTextView != null) {
			return leftTextView;
		} else if (rootView != null) {
			return (TextView) rootView.findViewById(R.id.sui_shared_left_text);
		}

		return null;
	}

	@Nullable
	public TextView getRightTextView() {
		if (rightTextView != null) {
			return rightTextView;
		} else if (rootView != null) {
			return (TextView) rootView.findViewById(R.id.sui_shared_right_text);
		}

		return null;
	}

	@Nullable
	public TextView getBottomTextView() {
		if (bottomTextView != null) {
			return bottomTextView;
		} else if (rootView != null) {
			return (TextView) rootView.findViewById(R.id.sui_shared_bottom_text);
		}

		return null;
	}

	@Nullable
	public TextView getExtraTextView() {
		if (extraTextView != null) {
			return extraTextView;
		} else if (rootView != null) {
			return (TextView) rootView.findViewById(R.id.sui_shared_extra_text);
		}

		return null;
	}

	@Nullable
	public CheckBox getCheckBox() {
		if (checkBox != null) {
			return checkBox;
		} else if (rootView != null) {
			return (CheckBox) rootView.findViewById(R.id.mulitItemCk);
		}

		return null;
	}

	@Nullable
	public ImageView getImageView() {
		if (rootView != null) {
			return (ImageView) rootView.findViewById(R.id.sui_shared_icon);
		}

		return null;
	}
}
