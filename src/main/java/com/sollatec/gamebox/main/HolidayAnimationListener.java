/*
 * Listens to the holiday screen's exit animation and, once it ends, queues deletion of the current
 * image and finishes the activity; start and repeat events are ignored.
 */
package com.sollatec.gamebox.main;

import android.view.animation.Animation;

/**
 * 节假日界面动画监听器
 */
class HolidayAnimationListener implements Animation.AnimationListener{

    final HolidayActivity activity;

    HolidayAnimationListener(HolidayActivity holidayActivity){
        super();
        activity=holidayActivity;
    }

    @Override
    public void onAnimationStart(Animation animation){

    }

    @Override
    public void onAnimationEnd(Animation animation){
        // The delete runs 100 ms later, after finish() has been called, so it still reads the
        // activity's entry list and current index.
        activity.handler.sendEmptyMessageDelayed(HolidayActivity.msgDeleteImage, 100);
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation){

    }

}
