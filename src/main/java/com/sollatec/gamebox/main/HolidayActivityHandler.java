/*
 * Handles the holiday screen's three message codes on behalf of its HolidayActivity, reading and
 * writing the activity's fields directly. It can start the slide animation, scroll the flipper by
 * an offset taken from arg1, or delete the image of the entry currently shown.
 */
package com.sollatec.gamebox.main;

import android.os.Handler;
import android.os.Message;

import android.support.annotation.NonNull;
import com.sollatec.gamebox.holiday.ImageStorage;

/**
 * 节假日界面的消息接收器
 */
class HolidayActivityHandler extends Handler{

    final HolidayActivity activity;

    HolidayActivityHandler(HolidayActivity holidayActivity){
        super();
        activity=holidayActivity;
    }

    @Override
    public void handleMessage(@NonNull Message msg){
        int offset, y;
        switch (msg.what) {
            case HolidayActivity.msgStartSlide:
                // The animating flag is set before the animation starts.
                activity.animating=true;
                activity.startSlideAnimation();
                break;
            case HolidayActivity.msgScrollStep:
                offset=msg.arg1;
                // A finishing screen scrolls past the offset by scaleRatio, otherwise it falls 12%
                // short; for example, offset 100 while not finishing gives (int)(100-12) = 88.
                if(activity.finishing)
                    y=(int) (offset+offset*activity.scaleRatio);
                else
                    y=(int) (offset-offset*0.12);
                activity.flipper.scrollTo(0,y);
                // Until the activity is loaded, each step also passes the new y to scheduleFinish.
                if(!activity.loaded) activity.scheduleFinish(y);
                break;
            case HolidayActivity.msgDeleteImage:
                // The entry is looked up at currentIndex when the message arrives, not when it was
                // sent.
                ImageStorage.deleteImage(activity.getApplicationContext(), activity.holidayEntries.get(activity.currentIndex).imageName);
                break;
        }
    }

}
