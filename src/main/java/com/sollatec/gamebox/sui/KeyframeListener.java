/*
 * Callback that KeyframeAnimation invokes when a property moves into a different range segment.
 */
package com.sollatec.gamebox.sui;

public interface KeyframeListener {

    void onSegmentChange(TransformValue value, int segmentIndex);
}
