/*
 * Animation that drives camera rotation, camera translation and alpha from per-property lists of
 * start/end ranges. The setters store ranges keyed by TransformValue. On each frame
 * applyTransformation calls getValue for every property; getValue uses findSegment to split the
 * time evenly across that property's ranges and blends linearly inside the chosen one. Segment
 * changes are tracked in lastSegments, which reset clears, and are reported to an optional
 * KeyframeListener. initialize must run before the first frame, since it creates the Camera.
 */
package com.sollatec.gamebox.sui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

public class KeyframeAnimation extends Animation {
    /**
     * Ranges per property, keyed by TransformValue.value. A property with no entry keeps its
     * default: alpha 1, everything else 0.
     */
    private SparseArray<List<Range>> rangesByValue = new SparseArray<>();
    private SparseIntArray lastSegments = new SparseIntArray();
    private KeyframeListener listener;
    private Range pivot;
    private Camera camera;

    private float getValue(TransformValue value, float defaultValue, float interpolatedTime) {
        List<Range> ranges = rangesByValue.get(value.value);
        if (ranges == null || ranges.size() == 0) {
            return defaultValue;
        }
        Segment seg = findSegment(interpolatedTime, ranges.size());
        // A missing key in SparseIntArray reads as 0, so entering segment 0 on the first frame is
        // not reported. Only later moves, such as 0 to 1, reach the listener.
        if (seg.index != lastSegments.get(value.value)) {
            lastSegments.put(value.value, seg.index);
            if (listener != null) {
                listener.onSegmentChange(value, seg.index);
            }
        }
        final Range range = ranges.get(seg.index);
        return range.start + (range.end - range.start) * seg.progress;
    }

    private float getValue(TransformValue value, float interpolatedTime) {
        return getValue(value, 0, interpolatedTime);
    }

    /**
     * Splits 0..1 evenly among the ranges. With 3 ranges and time 0.5, segmentTime is 0.333, i is
     * 1 and progress is (0.5 - 0.333) / 0.333 = 0.5.
     */
    private Segment findSegment(float interpolatedTime, int rangeCount) {
        if (rangeCount == 1) {
            return new Segment(this, 0, interpolatedTime);
        }
        float segmentTime = 1.0f / rangeCount;
        int i = (int) (interpolatedTime / segmentTime);
        // At time 1.0 the division can give i equal to rangeCount, so it is clamped to the last
        // range, where progress works out to 1. Overshooting interpolators above 1 also land here,
        // and their progress exceeds 1.
        if (i >= rangeCount) {
            i = rangeCount - 1;
        }
        return new Segment(this, i, (interpolatedTime - i * segmentTime) / segmentTime);
    }

    public KeyframeAnimation setPivot(float x, float y) {
        pivot = new Range(this, x, y);
        return this;
    }

    public KeyframeAnimation setListener(KeyframeListener listener) {
        this.listener = listener;
        return this;
    }

    public KeyframeAnimation setXDegrees(float... ranges) {
        setValues(TransformValue.TRANS_VALUE_X_DEGREE, ranges);
        return this;
    }

    public void setInterpolator(InterpolatorType type) {
        setInterpolator(type.interpolator);
    }

    /**
     * Replaces any earlier ranges for the property; a null or empty array leaves them unchanged.
     * Values are read as consecutive start/end pairs, so the length must be even; for example, {0,
     * 90, 90, 0} gives two segments.
     */
    public void setValues(TransformValue value, float... ranges) {
        if (ranges == null || ranges.length == 0) {
            return;
        }
        List<Range> list = rangesByValue.get(value.value);
        if (list == null) {
            list = new ArrayList<>();
            rangesByValue.put(value.value, list);
        } else {
            list.clear();
        }
        for (int i = 0; i < ranges.length; i += 2) {
            Range range = new Range(this, ranges[i], ranges[i + 1]);
            list.add(range);
        }
    }

    /**
     * Camera save/restore keeps one frame's rotation from piling onto the next, and the camera
     * must already exist from initialize.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Camera camera = this.camera;
        camera.save();
        t.setAlpha(getValue(TransformValue.TRANS_VALUE_ALPHA, 1, interpolatedTime));
        camera.rotateX(getValue(TransformValue.TRANS_VALUE_X_DEGREE, interpolatedTime));
        camera.rotateY(getValue(TransformValue.TRANS_VALUE_Y_DEGREE, interpolatedTime));
        camera.rotateZ(getValue(TransformValue.TRANS_VALUE_Z_DEGREE, interpolatedTime));
        camera.translate(getValue(TransformValue.TRANS_VALUE_X_TRANSLATE, interpolatedTime),
                getValue(TransformValue.TRANS_VALUE_Y_TRANSLATE, interpolatedTime),
                getValue(TransformValue.TRANS_VALUE_Z_TRANSLATE, interpolatedTime));
        final Matrix matrix = t.getMatrix();
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting the origin to the pivot before the camera transform and back after makes
        // rotation happen around (x, y). Here Range.start holds x and end holds y.
        if (pivot != null) {
            matrix.preTranslate(-pivot.start, -pivot.end);
            matrix.postTranslate(pivot.start, pivot.end);
        }
    }

    public KeyframeAnimation setXDegrees(float from, float to) {
        setValues(TransformValue.TRANS_VALUE_X_DEGREE, new float[]{from, to});
        return this;
    }

    public KeyframeAnimation setYDegrees(float... ranges) {
        setValues(TransformValue.TRANS_VALUE_Y_DEGREE, ranges);
        return this;
    }

    public KeyframeAnimation setYDegrees(float from, float to) {
        setValues(TransformValue.TRANS_VALUE_Y_DEGREE, new float[]{from, to});
        return this;
    }

    public KeyframeAnimation setZDegrees(float... ranges) {
        setValues(TransformValue.TRANS_VALUE_Z_DEGREE, ranges);
        return this;
    }

    public KeyframeAnimation setZDegrees(float from, float to) {
        setValues(TransformValue.TRANS_VALUE_Z_DEGREE, new float[]{from, to});
        return this;
    }

    public KeyframeAnimation setZTranslate(float... ranges) {
        setValues(TransformValue.TRANS_VALUE_Z_TRANSLATE, ranges);
        return this;
    }

    public KeyframeAnimation setZTranslate(float from, float to) {
        setValues(TransformValue.TRANS_VALUE_Z_TRANSLATE, new float[]{from, to});
        return this;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    public void reset() {
        super.reset();
        lastSegments.clear();
    }
}
