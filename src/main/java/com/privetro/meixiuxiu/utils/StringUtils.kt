/*
 * Groups string helpers: integer and phone-number checks, masking of long numbers, clipboard
 * copying, and mapping of amount-range and payment-method codes to Chinese labels.
 */
package com.privetro.meixiuxiu.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import java.util.regex.Pattern

object StringUtils{
    fun isInteger(str: String?): Boolean {
        // Because digits use *, the empty string and a lone "+" or "-" also match.
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(str).matches()
    }

    fun isEmpty(str: String?): Boolean {
        return str==null||str.length==0||str.equals("")
    }

    /**
     * Keeps the last endNum characters behind a fixed mask. For example, "6222021234" with endNum
     * 4 becomes "**** **** **** 1234". A string no longer than endNum comes back unchanged.
     */
    fun showEndStr(str: String, endNum: Int): String {
        var str = str
        if (str.length > endNum) {
            val endStr = str.substring(str.length - endNum, str.length)
            str = "**** **** **** $endStr"
        }
        return str
    }

    //验证是否是 手机号
    fun isMobilePhone(phone: String): Boolean {
        // Accepts exactly 11 digits starting with 1 whose second digit is 2 to 9. For example,
        // "13812345678" matches and "11812345678" does not.
        val regext = "^(1[2-9])[0-9]{9}$"
        return Pattern.compile(regext).matcher(phone).matches()
    }

    fun copyToBroad(context: Context,txt:String) {
        val cmb: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.primaryClip = ClipData.newPlainText("", txt)
    }


    /**
     * 金额区间
     * @param value 0不限 1[3-5]万 2[5-8]万，3[10]万以上
     */
    fun getYsForInt(value: Int): String {
        var per: String
        // Any code outside 1 to 3 falls back to "不限".
        when (value) {
            0 -> per = "不限"
            1 -> per = "3-5万"
            2 -> per = "5-8万"
            3 -> per = "10万以上"
            else -> per = "不限"
        }
        return per
    }

    /**
     * 付款方式
     * @param value 1刷卡 2微信 3支付宝 4贷款 5手机银行，其他不限
     */
    fun getZfForInt(value: Int): String {
        var per: String
        // As with 0, any code outside 1 to 5 gives "不限".
        when (value) {
            0 -> per = "不限"
            1 -> per = "刷卡"
            2 -> per = "微信"
            3 -> per = "支付宝"
            4 -> per = "贷款"
            5 -> per = "手机银行 "
            else -> per = "不限"
        }
        return per
    }


}
