package com.privetro.meixiuxiu.utils

import java.security.MessageDigest
import java.util.SortedMap

/**
 * 微信支付签名
 */
object WXPayUtils {
    // 商户平台的 API 密钥（同 appId 一样先用占位值）
    private const val API_KEY = "YOUR_WX_API_KEY"

    /**
     * 参数按 key 升序拼成 k=v&...（空值和 sign 不参与），末尾接 key=API 密钥，MD5 后转大写
     */
    fun createSign(characterEncoding: String, parameters: SortedMap<String, String>): String {
        val sb = StringBuilder()
        for ((k, v) in parameters) {
            if (v.isNotEmpty() && k != "sign" && k != "key") sb.append(k).append('=').append(v).append('&')
        }
        sb.append("key=").append(API_KEY)
        val md5 = MessageDigest.getInstance("MD5").digest(sb.toString().toByteArray(charset(characterEncoding)))
        return md5.joinToString("") { "%02X".format(it) }
    }
}
