package com.sollatec.gamebox.communication.expression;

import static org.junit.Assert.assertEquals;

import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Expression codes in a comment become their icons; codes outside a group stay text. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionManagerTest {

    @Test
    public void codesOfBothGroupsBecomeIcons() {
        String text = "nice /b001 and /f041 but /f042";
        Spannable spannable = ExpressionManager.getInstance().buildSpannable(text);
        ImageSpan[] spans = spannable.getSpans(0, spannable.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        TreeSet<Integer> starts = new TreeSet<>();
        for (ImageSpan span : spans) {
            starts.add(spannable.getSpanStart(span));
        }
        assertEquals(new TreeSet<>(Arrays.asList(text.indexOf("/b001"), text.indexOf("/f041"))), starts);
    }
}
