/*
 * Start/end float pair; KeyframeAnimation stores keyframe segments in it and reuses it as an x/y
 * pivot.
 */
package com.sollatec.gamebox.sui;

public class Range {
    public float start, end;
    final KeyframeAnimation owner;

    public Range(KeyframeAnimation host, float start, float end) {
        this.owner = host;
        this.start = start;
        this.end = end;
    }
}
