/*
 * Encodes a string with QRCodeWriter, using UTF-8 and the chosen error-correction level. It then
 * copies the resulting bit matrix pixel for pixel into an ARGB bitmap, black for set bits and
 * white otherwise.
 */
package com.privetro.meixiuxiu.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * 用 zxing 生成二维码图片
 */
object ZxingUtil {

    /**
     * content 生成 width x height 的黑白二维码；level 为纠错级别（中间放 logo 时用 H）
     */
    fun createBitmap(content: String, width: Int, height: Int, level: ErrorCorrectionLevel = ErrorCorrectionLevel.L): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.ERROR_CORRECTION to level)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        val w = matrix.width
        // Pixels are laid out row by row: index it maps to column it % w and row it / w. With w =
        // 500, index 1001 is column 1 of row 2.
        val pixels = IntArray(w * matrix.height) { if (matrix.get(it % w, it / w)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(w, matrix.height, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, w, 0, 0, w, matrix.height) }
    }
}
