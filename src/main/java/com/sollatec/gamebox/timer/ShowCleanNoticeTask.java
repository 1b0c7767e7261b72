/*
 * Runs on the handler's thread after a clean whose userClick flag was false. It shows the freed
 * amount through ToastManager rather than the animated overlay, or a fixed message when nothing
 * was reported.
 */
package com.sollatec.gamebox.timer;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

final class ShowCleanNoticeTask implements Runnable {
    final MemoryCleanTask task;
    final String result;

    ShowCleanNoticeTask(MemoryCleanTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // A result string equal to 0B gets a fixed message instead of the amount.
        if ("0B".equals(result)) {
            ToastManager.showToast("目前状态非常好哦！");
        }
        else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("麦小豆刚刚为你收回了");
            SpannableString freeMem = new SpannableString(result);
            // Both spans cover only the size string, enlarging it by 10% and giving it a fixed
            // color so it stands out in the sentence.
            freeMem.setSpan(new RelativeSizeSpan(1.1f), 0, freeMem.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            freeMem.setSpan(new ForegroundColorSpan(0xffffbb12), 0, freeMem.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(freeMem);
            builder.append("的内存哦～");
            ToastManager.showToast(builder);
        }
    }
}
