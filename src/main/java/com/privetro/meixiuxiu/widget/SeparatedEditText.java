/*
 * Keeps a normal EditText for input but hides its text, cursor and background, and draws its own
 * cells instead. onDraw splits the width into six equal cells and puts a dot in one cell per digit
 * entered. onTextChanged passes each change to the listener and also signals completion when the
 * sixth digit arrives.
 */
package com.privetro.meixiuxiu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Payment password box: six separate cells, a dot for each digit entered.
 */
public class SeparatedEditText extends EditText {

    private static final int LENGTH = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextChangedListener listener;

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter caps input at six characters, so the dot loop in onDraw never runs
        // past the last cell.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        // 原文字不画，只画格子和圆点
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = (float) getWidth() / LENGTH;
        float h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < LENGTH; i++) {
            // Each cell is inset 4 px on every side. On a 600 px wide view w = 100, so cell 0
            // spans x from 4 to 96.
            canvas.drawRect(i * w + 4, 4, (i + 1) * w - 4, h - 4, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(i * w + w / 2, h / 2, Math.min(w, h) / 8, paint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listener == null) {
            return;
        }
        listener.textChanged(text);
        // Completion fires on every change that leaves six characters, not once per entry, for
        // example again after a digit is deleted and retyped.
        if (text.length() == LENGTH) {
            listener.textCompleted(text);
        }
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }

    public void clearText() {
        setText("");
    }

    public interface TextChangedListener {
        void textChanged(CharSequence changeText);

        void textCompleted(CharSequence text);
    }
}
