/*
 * Caches a Qiniu token together with the scope and deadline taken from it, each under its own key
 * in a preferences file named after this class. setQiNiuToken saves the raw token, then decodes
 * the part after the last colon as URL-safe Base64 JSON to get scope and deadline. The qiNiuToken
 * getter rebuilds a QiniuEntity from those three keys.
 */
package com.privetro.meixiuxiu.helper.sphelper

import android.text.TextUtils
import android.util.Base64
import com.privetro.meixiuxiu.bean.QiniuEntity
import org.json.JSONException
import org.json.JSONObject

/**
 * <p>
 * 七牛云helper
 */

class QiniuSPHelper private constructor() : BaseSharePreferenceHelper(QiniuSPHelper::class.java.simpleName) {


    val qiNiuToken: QiniuEntity?
        get() {
            val qiniuTokenStr = getString(QINIU_TOKEN, "")
            // With no token stored, null is returned even if a scope or deadline remains.
            if (TextUtils.isEmpty(qiniuTokenStr))
                return null
            val entity = QiniuEntity()
            entity.token = qiniuTokenStr
            entity.scope = getString(SCOPE_KEY, "")
            entity.deadline = getInt(DEADLINE_KEY, 0)
            return entity
        }

    /**
     * Stores the token and the scope and deadline decoded from its Base64 JSON policy part.
     */
    fun setQiNiuToken(token: String) {
        putString(QINIU_TOKEN, token)
        // For "a:b:c", lastIndexOf gives 3 and the text is "c". With no colon it gives -1, so the
        // whole token is used.
        val text = token.substring(token.lastIndexOf(":") + 1, token.length)
        // Maps the URL-safe characters back to '+' and '/' so that the standard alphabet of
        // DEFAULT accepts them.
        val byteArray = Base64.decode(text.replace('-', '+').replace('_', '/'), Base64.DEFAULT)
        val str = String(byteArray)
        try {
            val obj = JSONObject(str)
            putString(SCOPE_KEY, obj.optString("scope"))
            putInt(DEADLINE_KEY, obj.optInt("deadline"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    companion object {
        val instance: QiniuSPHelper
            get() {
                if (userSPHelper == null) {
                    userSPHelper = QiniuSPHelper()
                }

                return userSPHelper!!
            }

        private var userSPHelper: QiniuSPHelper? = null

        private var QINIU_TOKEN = "qiniu_token"
        private var SCOPE_KEY = "scope_key"
        private var DEADLINE_KEY = "deadline_key"
    }
}
