/*
 * Turns horizontal flings on a tab activity into tab switches and animates the tab content flipper
 * in the direction of the swipe. A leftward fling moves to the next tab and a rightward fling to
 * the previous one. The activity's mode flags decide what happens past either end: start an exit
 * intent, stay put, or wrap around.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TabHost;

class TabSwipeListener implements GestureDetector.OnGestureListener {
	final SuiTabActivity activity;

	TabSwipeListener(SuiTabActivity activity) {
		this.activity = activity;
	}

	// Flags: 8 starts the right exit intent past the last tab, 4 the left exit
	// intent before the first tab, 1 stops at the ends instead of wrapping.
	private void switchTab(boolean isGoNext) {
		TabHost tabHost = activity.getTabHost();
		int tabCount = activity.getTabWidget().getTabCount();
		int currentTab = tabHost.getCurrentTab();

		if (isGoNext) {
			currentTab++;

			// Past the last tab with flag 8 set, the backward intent is started and the current
			// tab stays unchanged; a missing intent throws.
			if ((activity.currentTab & 8) == 8 && currentTab >= tabCount) {
				if (activity.backwardIntent == null) {
					throw new RuntimeException("Your must call function "
							+ " setTabContentAniRightExitIntent()");
				}

				activity.startActivity(activity.backwardIntent);
			} else if ((activity.currentTab & 1) == 1 && currentTab >= tabCount) {
			} else {
				// Wraps around, e.g. with 4 tabs, moving on from tab 3 gives index 4 and then 0.
				currentTab %= tabCount;

				// The animations are set before showNext so that this flip uses them.
				activity.tabContent.setInAnimation(activity.getApplicationContext(), activity.getFlipOutRes());
				activity.tabContent.setOutAnimation(activity.getApplicationContext(), activity.getInAnimRes());
				activity.tabContent.showNext();

				tabHost.setCurrentTab(currentTab);
			}
		} else {
			currentTab--;

			if ((activity.currentTab & 4) == 4 && currentTab < 0) {
				if (activity.forwardIntent == null) {
					throw new RuntimeException("Your must call function "
							+ " setTabContentAniLeftExitIntent()");
				}

				activity.startActivity(activity.forwardIntent);
			} else if ((activity.currentTab & 1) == 1 && currentTab < 0) {
			} else {
				// Adding tabCount keeps the index non-negative before the modulo: with 4 tabs,
				// going back from 0 gives -1 and then 3, where -1 % 4 alone would stay -1.
				currentTab = (currentTab + tabCount) % tabCount;

				activity.tabContent.setOutAnimation(activity.getApplicationContext(), activity.getOutAnimRes());
				activity.tabContent.setInAnimation(activity.getApplicationContext(), activity.getFlipInRes());
				activity.tabContent.showPrevious();

				tabHost.setCurrentTab(currentTab);
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(@NonNull MotionEvent event1, @NonNull MotionEvent event2, float velocityX, float velocityY) {
		boolean result = true;

		if (event1.getX() - event2.getX() > 120F && Math.abs(velocityX) > 200F) {
			switchTab(true);
		} else if (event2.getX() - event1.getX() > 120F && Math.abs(velocityX) > 200F) {
			switchTab(false);
		}

		return result;
	}

	@Override
	public void onLongPress(MotionEvent event) {}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
