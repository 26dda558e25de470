/*
 * Builds a 500-pixel QR code through ZxingUtil at the highest error-correction level, then
 * optionally paints a logo over its centre.
 */
package com.privetro.meixiuxiu.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * 带 logo 的二维码
 */
object QrCodeUtil {
    private const val SIZE = 500

    /**
     * 二维码中间画上 logo（占边长 1/5），用最高纠错级别保证仍能识别
     */
    fun createQRCode(text: String, logo: Bitmap?): Bitmap? {
        val qr = ZxingUtil.createBitmap(text, SIZE, SIZE, ErrorCorrectionLevel.H)
        if (logo != null) {
            val s = qr.width
            // The logo is inset two fifths from each side. For s = 500, l = 200, so the logo is
            // scaled into the 100×100 square from 200 to 300.
            val l = s * 2 / 5
            Canvas(qr).drawBitmap(logo, null, Rect(l, l, s - l, s - l), null)
        }
        return qr
    }
}
