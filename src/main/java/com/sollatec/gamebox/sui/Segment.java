/*
 * Result of KeyframeAnimation.findSegment: the active range index and the progress within that
 * range, normally 0 to 1.
 */
package com.sollatec.gamebox.sui;

class Segment {
    public int index;
    public float progress;
    final KeyframeAnimation owner;

    public Segment(KeyframeAnimation host, int index, float progress) {
        this.owner = host;
        this.index = index;
        this.progress = progress;
    }
}
