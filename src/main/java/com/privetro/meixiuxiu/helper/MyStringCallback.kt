/*
 * Base OkGo string callback that shows the shared loading dialog when a request starts and hides
 * it on any result. On success it reads the JSON envelope fields success, message, status and
 * data. It then walks data down through the constructor's keys and hands the result to one
 * subclass hook chosen by TYPE. Status 401 ends the session and sends the user to login instead.
 * Subclasses override only the hooks they need; all defaults are empty.
 */
package com.privetro.meixiuxiu.helper

import android.content.Intent
import android.util.Log
import com.privetro.meixiuxiu.event.HomeEvent
import com.privetro.meixiuxiu.ui.home.HomeActivity
import com.privetro.meixiuxiu.ui.login.LoginActivity
import com.privetro.meixiuxiu.utils.JsonUtil
import com.privetro.meixiuxiu.utils.StringUtils
import com.privetro.meixiuxiu.utils.ToastUtil
import com.blankj.utilcode.util.JsonUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.zyao89.view.zloading.ZLoadingDialog
import org.greenrobot.eventbus.EventBus

abstract class MyStringCallback<T> : StringCallback {
    enum class TYPE {
        LIST, OBJ, STRING, ONERROR
    }

    private val TAG = "MyStringCallback"
    private var mLoadingDialog: ZLoadingDialog? = null
    private var mType = TYPE.OBJ
    private var mDataKey = arrayOf<String>()
    private var mClass: Class<T>? = null

    /**
     * Constructors without a Class leave mClass null, so they suit STRING and ONERROR only; LIST
     * and OBJ read mClass!!.
     */
    constructor(type: TYPE, vararg dataKey: String) {
        mType = type
        mDataKey = dataKey as Array<String>
    }

    constructor(c: Class<T>, type: TYPE, vararg dataKey: String) {
        mType = type
        mClass = c
        mDataKey = dataKey as Array<String>
    }

    constructor(c: Class<T>) : this(c, TYPE.OBJ, *arrayOf<String>())

    constructor(type: TYPE) : this(type, *arrayOf<String>())

    constructor(type: TYPE, dataKey: String) : this(type, *arrayOf(dataKey))

    constructor(c: Class<T>, type: TYPE) : this(c, type, *arrayOf<String>())

    /**
     * A null key yields an empty key list, so the whole data value is used.
     */
    constructor(c: Class<T>, type: TYPE, dataKey: String?) : this(c, type, *listOfNotNull(dataKey).toTypedArray())


    override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
        super.onStart(request)
        // Empty text goes through showLoading(Boolean), which honours LoadingHelper's one-shot
        // skip and won't reopen a shown dialog. Custom text replaces any open dialog directly.
        if (StringUtils.isEmpty(getLoadingText()))
            LoadingHelper.showLoading(true)
        else
            LoadingHelper.showLoading(getLoadingText())
    }

    /**
     * 返回数据requestSuccess正常，回调
     * @param response Response<String>
     */
    override fun onSuccess(response: Response<String>) {
        Log.d(TAG, "success -->>  " + response.body())
        LoadingHelper.showLoading(false)
        val success = JsonUtil.getBoolean(response.body(), "success")
        // A subclass returning true takes over the whole response; the loading dialog is already
        // hidden by then.
        if (onCallbackSuccess(response, success)) {
            return
        }
        val mResponseMessage = JsonUtil.getString(response.body(), "message")
        val status = JsonUtil.getString(response.body(), "status")
        val resultCode: String
        // A body without status counts as 200, so success alone decides the outcome.
        if (StringUtils.isEmpty(status)) {
            resultCode = "200"
        } else {
            resultCode = status
            // On 401 the user and token are cleared, and the token setter also persists the empty
            // token. HomeActivity is opened and told via HomeEvent, then LoginActivity is started
            // on top. No subclass hook runs.
            if ("401" == status) {
                AccountManager.getInstance().userInfo = null
                AccountManager.getInstance().token = ""

                var intentHomeData = Intent(ActivityManage.instance.topActivity, HomeActivity::class.java)

                ActivityManage.instance.topActivity!!.startActivity(intentHomeData)

                EventBus.getDefault().post(HomeEvent("home"))

                val intent = Intent(ActivityManage.instance.topActivity, LoginActivity::class.java)

                ActivityManage.instance.topActivity!!.startActivity(intent)
                return
            }
        }
        if (success) {
            // Example: TYPE.LIST with keys "page","list" and data {"page":{"list":[...]}} walks
            // data → page → list before the array is parsed into mClass items.
            var dataStr = JsonUtils.getString(response.body(), "data")
            Log.d(TAG, "data -->>  " + dataStr)

            when (mType) {
                TYPE.STRING -> {
                    for (key in mDataKey) {
                        dataStr = JsonUtils.getString(dataStr, key)
                    }
                    if ("200" == resultCode) {
                        onCallbackString(response, dataStr)
                        if (!StringUtils.isEmpty(mResponseMessage) && isShowToast())
                            ToastUtil.shortToast(mResponseMessage)
                    } else {
                        if (!StringUtils.isEmpty(mResponseMessage))
                            ToastUtil.shortToast(mResponseMessage)
                    }
                }
                TYPE.ONERROR -> {

                    for (key in mDataKey) {
                        dataStr = JsonUtils.getString(dataStr, key)
                    }
                    if ("200" == resultCode) {
                        onCallbackString(response, dataStr)
                        if (!StringUtils.isEmpty(mResponseMessage) && isShowToast())
                            onError(mResponseMessage)
                        else
                            onError(mResponseMessage)
                    } else {
                        if (!StringUtils.isEmpty(mResponseMessage)) {
                            onError(mResponseMessage)
                        }
                    }
                }

                TYPE.LIST -> {
                    for (key in mDataKey)
                        dataStr = JsonUtil.getString(dataStr, key)
                    val list = JsonUtil.getBeanList(dataStr, mClass!!)
                    // Any other status drops the list without calling onError.
                    if ("200" == resultCode) {
                        onCallbackList(response, list)
                    }
                }
                TYPE.OBJ -> {

                    for (key in mDataKey) {
                        dataStr = JsonUtil.getString(dataStr, key)
                    }

                    Log.d(TAG, "dataStr -->>  " + dataStr)
                    val bean = JsonUtil.getBean(dataStr, mClass!!)
                    Log.d(TAG, "bean -->>  " + bean)
                    if ("200" == resultCode) {
                        // A null bean from parsing skips the hook with no error.
                        if (bean != null)
                            onCallbackBean(response, bean)
                    } else {
                        onError(mResponseMessage)
                    }
                }
            }
        } else {
            // On failure the toast appears only if isShowToast is true, but onError always runs,
            // possibly with an empty message.
            if (!StringUtils.isEmpty(mResponseMessage) && isShowToast()) {
                ToastUtil.shortToast(mResponseMessage)
            }
            onError(mResponseMessage)
        }
    }

    /**
     * 加载中提示
     * @return String
     */
    open fun getLoadingText(): String = ""

    /**
     * 是否显示详细错误信息
     * @return Boolean
     */
    open fun isShowToast(): Boolean = false

    /**
     * 返回错误，回调
     * @param response Response<String>
     */
    override fun onError(response: Response<String>) {
        // OkGo's error path: it hides loading and calls onError with its default empty message, so
        // subclasses get no response text here.
        super.onError(response)
        LoadingHelper.showLoading(false)
        Log.d(TAG, "error -->>  " + response.body())
        onError()
    }

    /**
     * 统一回调处理
     * @param response Response<String> 回调数据
     * @param isSuccess Boolean 是否请求成功
     * @return Boolean 是否走本次自定义回调
     */
    open fun onCallbackSuccess(response: Response<String>, isSuccess: Boolean): Boolean {
        return false
    }

    /**
     * 返回错误提示，回调
     * @param msg String 错误提示
     */
    open fun onError(msg: String = "") {
    }

    /**
     * Bean类型返回回调
     * @param response Response<String> 回调数据
     * @param bean T 实体类
     */
    open fun onCallbackBean(response: Response<String>, bean: T?) {
    }

    /**
     * String类型返回回调
     * @param response Response<String> 回调数据
     * @param string String 字符串
     */
    open fun onCallbackString(response: Response<String>, string: String) {
    }

    /**
     * List类型返回回调
     * @param response Response<String> 回调数据
     * @param list ArrayList<T> 列表数据
     */
    open fun onCallbackList(response: Response<String>, list: ArrayList<T>) {
    }
}
