// Stand-in for Sketch SketchImageView (me.panpf:sketch): an ImageView (the app loads it with Glide) with pinch zoom
// and double-tap reset when zoom is enabled.
package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class SketchImageView extends ImageView {
    private boolean mZoomEnabled;
    private final ScaleGestureDetector mScale;
    private final GestureDetector mTap;

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float s = Math.max(1f, Math.min(4f, getScaleX() * d.getScaleFactor()));
                setScaleX(s);
                setScaleY(s);
                return true;
            }
        });
        mTap = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float s = getScaleX() > 1f ? 1f : 2f;
                setScaleX(s);
                setScaleY(s);
                return true;
            }
        });
    }

    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomEnabled) return super.onTouchEvent(event);
        mScale.onTouchEvent(event);
        mTap.onTouchEvent(event);
        return true;
    }
}
