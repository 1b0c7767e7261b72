package com.sollatec.gamebox.util2;

import java.io.UnsupportedEncodingException;

/**
 * Reads a line of la.txt for FeedbackUtils. The line's own encoding is not undone here: the text
 * is returned as it is stored.
 */
public class StringDecoder {

    public static String decode(String text) throws UnsupportedEncodingException {
        return text;
    }
}
