// Stand-in for ZLoading ZLoadingView: a spinning arc, tinted by the ImageView colour filter.
package com.zyao89.view.zloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZLoadingView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZLoadingView(Context context) {
        this(context, null);
    }

    public ZLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xff3f51b5);
        setMinimumWidth((int) (40 * getResources().getDisplayMetrics().density));
        setMinimumHeight(getMinimumWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()), stroke = size / 10;
        mPaint.setStrokeWidth(stroke);
        mPaint.setColorFilter(getColorFilter());
        float angle = (System.currentTimeMillis() % 1000) * 0.36f;
        float l = (getWidth() - size) / 2 + stroke, t = (getHeight() - size) / 2 + stroke;
        canvas.drawArc(l, t, l + size - 2 * stroke, t + size - 2 * stroke, angle, 270, false, mPaint);
        if (isShown()) postInvalidateOnAnimation();
    }
}
