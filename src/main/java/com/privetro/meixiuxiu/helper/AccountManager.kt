/*
 * Holds the logged-in session in one shared instance. The token, user profile and wallet are kept
 * in memory and mirrored into the default MMKV store, while city, sysWx and location live in
 * memory only. Setting the token also installs it as the OkGo common "token" header, so later
 * requests carry it. init must run before the first read, so the stored values and the header come
 * back. loginOut clears memory, header and store together.
 */
package com.privetro.meixiuxiu.helper

import android.location.Location
import com.privetro.meixiuxiu.bean.CityListBean
import com.privetro.meixiuxiu.bean.UserInfo
import com.privetro.meixiuxiu.bean.UserWallet
import com.privetro.meixiuxiu.utils.JsonUtil
import com.privetro.meixiuxiu.utils.StringUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.tencent.mmkv.MMKV

class AccountManager {

    companion object {

        const val MMKV_KEY_ACCOUNT_USER_INFO = "accountUserInfo"
        const val MMKV_KEY_ACCOUNT_USER_WALLET = "accountUserWallet"
        const val MMKV_KEY_ACCOUNT_TOKEN = "accountToken"

        /**
         * Both instance and getInstance return the object created eagerly below. The getter reads
         * it only on call, so declaring it first does no harm.
         */
        val instance @JvmName("instance") get() = mAccountManager

        fun getInstance(): AccountManager {
            return mAccountManager
        }

        private val mAccountManager = AccountManager()
    }

    // Backing fields, written directly when restoring or clearing state without persisting again
    private var mToken: String = ""
    private var mUserInfo: UserInfo? = null
    private var mUserWallet: UserWallet? = null

    var token: String
        @JvmName("token") get() = mToken
        set(value) {
            mToken = value
            // An empty value still adds a header with empty text; only loginOut removes the
            // header.
            OkGo.getInstance().addCommonHeaders(HttpHeaders("token", value))
            MMKV.defaultMMKV().encode(MMKV_KEY_ACCOUNT_TOKEN, value)
        }

    @get:JvmName("cityInfo") @set:JvmName("cityInfo")
    var cityInfo: CityListBean? = null
    @get:JvmName("sysWx") @set:JvmName("sysWx")
    var sysWx: String = ""
    var userInfo: UserInfo?
        @JvmName("userInfo") get() = mUserInfo
        @JvmName("userInfo") set(value) {
            mUserInfo = value
            // A null value clears only the in-memory copy. The JSON saved earlier stays in MMKV,
            // and init restores it until loginOut blanks the key.
            value?.let {
                MMKV.defaultMMKV().encode(MMKV_KEY_ACCOUNT_USER_INFO, JsonUtil.object2String(value))
            }
        }
    var userWallet: UserWallet?
        @JvmName("userWallet") get() = mUserWallet
        set(info) {
        mUserWallet = info
        // The wallet passes through !! before serializing, so this setter needs a non-null value.
        MMKV.defaultMMKV().encode(MMKV_KEY_ACCOUNT_USER_WALLET, JsonUtil.object2String(info!!))
    }

    var location: Location? = null

    // Java-style accessors the callers use
    fun getToken() = mToken
    fun getCityInfo() = cityInfo
    fun setCityInfo(info: CityListBean?) { cityInfo = info }
    fun getSysWx() = sysWx
    fun setSysWx(wx: String) { sysWx = wx }
    fun getUserInfo() = mUserInfo
    fun setUserInfo(info: UserInfo?) { userInfo = info }
    fun getUserWallet() = mUserWallet

    /**
     * These profile setters do nothing while no user is loaded. Otherwise they edit the cached
     * object in place and re-save the whole JSON, not just the changed field.
     */
    fun setUserNickName(name: String) {
        if (userInfo != null) {
            getInstance().userInfo!!.nickName = name
            MMKV.defaultMMKV().encode(MMKV_KEY_ACCOUNT_USER_INFO, JsonUtil.object2String(mUserInfo!!))
        }
    }


    var userWX: String
        get() = mUserInfo?.wxNickName ?: ""
        set(name) {
        if (userInfo != null) {
            getInstance().userInfo!!.wxNickName = name
            MMKV.defaultMMKV().encode(MMKV_KEY_ACCOUNT_USER_INFO, JsonUtil.object2String(mUserInfo!!))
        }
    }
    fun setUserPhone(phone: String) {
        if (userInfo != null) {
            getInstance().userInfo!!.mobile = phone
            MMKV.defaultMMKV().encode(MMKV_KEY_ACCOUNT_USER_INFO, JsonUtil.object2String(mUserInfo!!))
        }
    }
    var userWXOpenId: String
        get() = mUserInfo?.unionId ?: ""
        set(name) {
        if (userInfo != null) {
            getInstance().userInfo!!.unionId = name
            MMKV.defaultMMKV().encode(MMKV_KEY_ACCOUNT_USER_INFO, JsonUtil.object2String(mUserInfo!!))
        }
    }
    fun setAvatar(avatar: String) {
        if (userInfo != null) {
            getInstance().userInfo!!.avatar = avatar
            MMKV.defaultMMKV().encode(MMKV_KEY_ACCOUNT_USER_INFO, JsonUtil.object2String(mUserInfo!!))
        }
    }

    /**
     * Writes the backing fields directly, so the setters do not persist again. The empty strings
     * it stores are the blanks that init skips.
     */
    fun loginOut() {
        mToken = ""
        OkGo.getInstance().commonHeaders.remove("token")
        MMKV.defaultMMKV().encode(MMKV_KEY_ACCOUNT_TOKEN, "")
        MMKV.defaultMMKV().encode(MMKV_KEY_ACCOUNT_USER_INFO, "")
        MMKV.defaultMMKV().encode(MMKV_KEY_ACCOUNT_USER_WALLET, "")
        mUserInfo = null
        mUserWallet = null
    }

    fun init() {
        this.mToken = MMKV.defaultMMKV().decodeString(MMKV_KEY_ACCOUNT_TOKEN, "")

        // Saved JSON is parsed only when the stored string is non-empty. This covers both a first
        // launch and the blanks left by loginOut.
        if (!StringUtils.isEmpty(MMKV.defaultMMKV().decodeString(MMKV_KEY_ACCOUNT_USER_INFO, ""))) {
            this.mUserInfo = JsonUtil.fromJson(MMKV.defaultMMKV().decodeString(MMKV_KEY_ACCOUNT_USER_INFO), UserInfo::class.java)
        }
        if (!StringUtils.isEmpty(MMKV.defaultMMKV().decodeString(MMKV_KEY_ACCOUNT_USER_WALLET, ""))) {
            this.mUserWallet = JsonUtil.fromJson(MMKV.defaultMMKV().decodeString(MMKV_KEY_ACCOUNT_USER_WALLET), UserWallet::class.java)
        }

        // Reads through the getter, so the check sees the token just restored; a blank token adds
        // no header.
        if (!StringUtils.isEmpty(token)) {
            OkGo.getInstance().addCommonHeaders(HttpHeaders("token", token))
        }
    }

}
