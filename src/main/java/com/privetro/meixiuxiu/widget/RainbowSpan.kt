/*
 * On each draw, the paint gets a horizontal gradient through the six colours below, stretched over
 * six times the text size. Past that width it mirrors, so longer text sweeps back and forth
 * through the colours.
 */
package com.privetro.meixiuxiu.widget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * Paints the spanned text with a rainbow gradient.
 */
class RainbowSpan(context: Context?) : CharacterStyle(), UpdateAppearance {

    private val colors = intArrayOf(Color.RED, Color.rgb(255, 165, 0), Color.YELLOW, Color.GREEN, Color.BLUE, Color.rgb(128, 0, 128))

    override fun updateDrawState(paint: TextPaint) {
        paint.shader = LinearGradient(0f, 0f, paint.textSize * colors.size, 0f, colors, null, Shader.TileMode.MIRROR)
    }
}
