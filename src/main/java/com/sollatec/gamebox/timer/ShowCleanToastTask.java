/*
 * Runs on the handler's thread after a clean whose userClick flag was true. It builds the result
 * text and shows it through the overlay toast, whose animation is then started on the same
 * handler.
 */
package com.sollatec.gamebox.timer;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

final class ShowCleanToastTask implements Runnable {
    final MemoryCleanTask task;
    final String result;

    ShowCleanToastTask(MemoryCleanTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // A result string of 0B shows a fixed message instead of an amount.
        if ("0B".equals(result)) {
            MemoryCleaner.showToast(task.handler, "目前状态非常好哦！");
        }
        else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The newline puts the highlighted size on a second line of the overlay.
            builder.append("搞定！麦小豆为您抢回了\n ");
            SpannableString freeMem = new SpannableString(result);
            // The spans cover the whole size string, enlarging it by 10% and giving it a fixed
            // color.
            freeMem.setSpan(new RelativeSizeSpan(1.1f), 0, freeMem.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            freeMem.setSpan(new ForegroundColorSpan(0xffffbb12), 0, freeMem.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(freeMem);
            builder.append(" 内存，游戏走起！");
            MemoryCleaner.showToast(task.handler, builder);
        }
    }
}
