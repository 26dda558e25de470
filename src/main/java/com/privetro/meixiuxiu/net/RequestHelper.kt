/*
 * Wraps each backend call the app makes in one method of a singleton. Each method joins BASE_URL
 * with a UrlCenter path, sometimes filling placeholders through String.format, and attaches form
 * or query fields or a Gson JSON body. It then hands OkGo a per-endpoint callback built from the
 * caller's lambdas, often with a bean class and a MyStringCallback.TYPE. Requests go through
 * OkGo's asynchronous execute, so network methods return before any result exists, and results
 * reach the caller only through the lambdas. Many methods first write
 * LoadingHelper.showDialogFlag, one shared field, so methods that skip it run with whatever the
 * last writer left. Address picker data is read from an MMKV cache before the network and
 * flattened by parseJson into parallel name and id lists.
 */
package com.privetro.meixiuxiu.net

import android.text.TextUtils

import com.privetro.meixiuxiu.bean.AboutBean
import com.privetro.meixiuxiu.bean.AddCommentJson
import com.privetro.meixiuxiu.bean.AddressAreaBean
import com.privetro.meixiuxiu.bean.AddressDetailsBean
import com.privetro.meixiuxiu.bean.AddressListBean
import com.privetro.meixiuxiu.bean.AdvancedServiceListBean
import com.privetro.meixiuxiu.bean.AlbumListBean
import com.privetro.meixiuxiu.bean.AreaCityBean
import com.privetro.meixiuxiu.bean.BannerBean
import com.privetro.meixiuxiu.bean.BookCategoryBean
import com.privetro.meixiuxiu.bean.BookHeadBean
import com.privetro.meixiuxiu.bean.BookInfoBean
import com.privetro.meixiuxiu.bean.BookInfoListBean
import com.privetro.meixiuxiu.bean.BookListBean
import com.privetro.meixiuxiu.bean.CategoryBean
import com.privetro.meixiuxiu.bean.CityListBean
import com.privetro.meixiuxiu.bean.CollectionProjectBean
import com.privetro.meixiuxiu.bean.CommentProductDetailsBean
import com.privetro.meixiuxiu.bean.ConditionsBean
import com.privetro.meixiuxiu.bean.ConfirmOrderDetailsBean
import com.privetro.meixiuxiu.bean.ConfirmOrderDetailsJson
import com.privetro.meixiuxiu.bean.ContractListBean
import com.privetro.meixiuxiu.bean.CouponBean
import com.privetro.meixiuxiu.bean.CustomServiceBean
import com.privetro.meixiuxiu.bean.DetailsByUser
import com.privetro.meixiuxiu.bean.DoctorBean
import com.privetro.meixiuxiu.bean.DoctorBookListBean
import com.privetro.meixiuxiu.bean.DoctorOrProjectBean
import com.privetro.meixiuxiu.bean.FWSBean
import com.privetro.meixiuxiu.bean.FlowDetailBean
import com.privetro.meixiuxiu.bean.HomeActivityBean
import com.privetro.meixiuxiu.bean.HomeBookListBean
import com.privetro.meixiuxiu.bean.HomeTypeBean
import com.privetro.meixiuxiu.bean.HospitalBean
import com.privetro.meixiuxiu.bean.HospitalDetailsBean
import com.privetro.meixiuxiu.bean.IntegralShopBean
import com.privetro.meixiuxiu.bean.InviteListBean
import com.privetro.meixiuxiu.bean.MessageDetailsBean
import com.privetro.meixiuxiu.bean.MessageHomeBean
import com.privetro.meixiuxiu.bean.MessageListBean
import com.privetro.meixiuxiu.bean.MineSignInListBean
import com.privetro.meixiuxiu.bean.MyBankCardBean
import com.privetro.meixiuxiu.bean.MyServiceBean
import com.privetro.meixiuxiu.bean.OpenTimeVip
import com.privetro.meixiuxiu.bean.OrderCommentListBean
import com.privetro.meixiuxiu.bean.OrderPoinBean
import com.privetro.meixiuxiu.bean.PointActivityBannerBean
import com.privetro.meixiuxiu.bean.ProductDetailsBean
import com.privetro.meixiuxiu.bean.ProductPropertyBean
import com.privetro.meixiuxiu.bean.ProductServiceDetailsBean
import com.privetro.meixiuxiu.bean.ProfessionBean
import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.bean.QualificationsBean
import com.privetro.meixiuxiu.bean.ReservationBean
import com.privetro.meixiuxiu.bean.ReservationDetailsBean
import com.privetro.meixiuxiu.bean.RuleModel
import com.privetro.meixiuxiu.bean.ServiceProviderStatus
import com.privetro.meixiuxiu.bean.SettlementOrderBean
import com.privetro.meixiuxiu.bean.ShopOrderDetailsBean
import com.privetro.meixiuxiu.bean.ShopOrderListBean
import com.privetro.meixiuxiu.bean.ShoppingCartBean
import com.privetro.meixiuxiu.bean.SignInBean
import com.privetro.meixiuxiu.bean.SignInNoticeBean
import com.privetro.meixiuxiu.bean.SignInRules
import com.privetro.meixiuxiu.bean.StoreOffBean
import com.privetro.meixiuxiu.bean.SubmitOrderJson
import com.privetro.meixiuxiu.bean.SubsidiesDetailsBean
import com.privetro.meixiuxiu.bean.TabModel
import com.privetro.meixiuxiu.bean.TaskBean
import com.privetro.meixiuxiu.bean.TaskReceiveBean
import com.privetro.meixiuxiu.bean.UpdateAppBean
import com.privetro.meixiuxiu.bean.UserIncomeBean
import com.privetro.meixiuxiu.bean.UserInfo
import com.privetro.meixiuxiu.bean.UserReserveInfoBean
import com.privetro.meixiuxiu.bean.UserWallet
import com.privetro.meixiuxiu.bean.WalletIntegralDetailsBean
import com.privetro.meixiuxiu.bean.YmbkEjBean
import com.privetro.meixiuxiu.bean.YmbkYjBean
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.LoadingHelper
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.net.UrlCenter.BASE_URL
import com.privetro.meixiuxiu.utils.GetDeviceId
import com.privetro.meixiuxiu.utils.JsonUtil
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.tencent.mmkv.MMKV

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * desc: 网络请求封装
 */
object RequestHelper {
    /**
     * Convenience overload for callers that only need the code sent: it passes an empty success
     * lambda. The error lambda of the four-parameter form falls back to its empty default, so both
     * outcomes are silent to the caller.
     */
    fun sendVerifyCode(mobile: String, type: Int) {
        sendVerifyCode(mobile, type, {})
    }

    /**
     * Posts mobile and type as form fields. Both lambdas go to SendVerifyCodeCallback with the
     * STRING type. Because error has a default, a caller may pass just success as a trailing
     * lambda.
     */
    fun sendVerifyCode(
        mobile: String,
        type: Int,
        success:()->Unit,
        error:()->Unit = {}
    ) {
        // The type value is sent exactly as the caller gives it; nothing here checks or maps it,
        // so its meaning is set by the caller and the server.
        OkGo.post<String>(BASE_URL + UrlCenter.SEND_VERIFY_CODE)
            .params("mobile", mobile)
            .params("type", type)
            .execute(SendVerifyCodeCallback(success, MyStringCallback.TYPE.STRING, error))
    }


    /**
     * Hits the same SEND_VERIFY_CODE path as sendVerifyCode but also sends code and codeName as
     * empty strings. It uses SendVerifyCode1Callback, which is built with success and the STRING
     * type.
     */
    fun sendVerifyCode1(
        mobile: String,
        type: Int,
        success: () -> Unit,
        error: () -> Unit = {}
    ) {
        OkGo.post<String>(BASE_URL + UrlCenter.SEND_VERIFY_CODE)
            .params("mobile", mobile)
            .params("code", "")
            .params("codeName", "")
            .params("type", type)
            .execute(SendVerifyCode1Callback(success, MyStringCallback.TYPE.STRING))
    }

    /**
     * Posts mobile, verification code and password as form fields named mobile, verifyCode and
     * pwd. success takes no arguments, so anything the response carries stays inside
     * RegisterMobileCallback.
     */
    fun registerMobile(
        mobile: String,
        verifyCode: String,
        pwd: String,
        success: () -> Unit
    ) {
        OkGo.post<String>(BASE_URL + UrlCenter.REGISTER_MOBILE)
            .params("mobile", mobile)
            .params("verifyCode", verifyCode)
            .params("pwd", pwd)
            .execute(RegisterMobileCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 获取授权号key
     */
    fun getPhoneAuthKey(success:(String)->Unit) {
        // Always sends type 1. The String handed to success is whatever GetPhoneAuthKeyCallback
        // extracts from the reply.
        OkGo.post<String>(BASE_URL + UrlCenter.PHONE_AUTHKEY)
            .params("type", 1)
            .execute(GetPhoneAuthKeyCallback(success, MyStringCallback.TYPE.STRING))
    }

    /**
     * 密码登录
     */
    fun loginMobilePwd(
        mobile: String,
        pwd: String,
        success:()->Unit
    ) {
        // Besides the credentials, this sends deviceSystemType 1 and the id from
        // GetDeviceId.getId(). loginMobileYZM, getBindWx, updatePhone1 and getLoginWX send the
        // same device pair, so a change to how devices are identified has to be repeated in all
        // five.
        OkGo.post<String>(BASE_URL + UrlCenter.LOGIN_PASSWORD)
            .params("mobile", mobile)
            .params("pwd", pwd)
            .params("deviceSystemType", 1)
            .params("deviceId", GetDeviceId.getId())
            .execute(LoginMobilePwdCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 验证码登录
     */
    fun loginMobileYZM(
        mobile: String,
        verifyCode: String,
        success:()->Unit
    ) {
        // Same device fields as loginMobilePwd. The SMS code travels in verifyCode where the
        // password login sends pwd.
        OkGo.post<String>(BASE_URL + UrlCenter.LOGIN_YZM)
            .params("mobile", mobile)
            .params("verifyCode", verifyCode)
            .params("deviceSystemType", 1)
            .params("deviceId", GetDeviceId.getId())
            .execute(LoginMobileYZMCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 获取自己的登录信息
     */
    fun getUserInfo(success: (UserInfo) -> Unit) {
        // Delegates with isShowDialog set to true. Callers that do not choose get the loading
        // dialog flag switched on.
        getUserInfo(true,success)
    }

    /**
     * 获取自己的登录信息
     */
    fun getUserInfo(isShowDialog: Boolean, success: (UserInfo) -> Unit) {
        // The flag is one field on LoadingHelper, not part of this request. The next method that
        // assigns it overwrites it whether or not this request has finished.
        LoadingHelper.showDialogFlag = isShowDialog
        // Pairs UserInfo::class.java with TYPE.OBJ. That pairing is the one used in most places
        // where success receives a single bean, while methods whose success receives a list pair
        // the bean class with TYPE.LIST.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_USER_INFO)
            .execute(
                GetUserInfoCallback(
                    success,
                    UserInfo::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 校验手机验证码
     */
    fun checkMobileYZM(
        mobile: String,
        verifyCode: String,
        type: Int,
        success: (String) -> Unit
    ) {
        // Posts mobile, code and type, and gives CheckMobileYZMCallback the extra key string
        // "token" next to the STRING type. The caller receives the outcome as the single String
        // argument of success.
        OkGo.post<String>(BASE_URL + UrlCenter.CHECK_VERIFY_CODE)
            .params("mobile", mobile)
            .params("verifyCode", verifyCode)
            .params("type", type)
            .execute(
                CheckMobileYZMCallback(
                    success,
                    MyStringCallback.TYPE.STRING,
                    "token"
                )
            )
    }


    /**
     * 忘记密码修改
     */
    fun forgetPwdUpdate(
        token: String,
        newPwd: String,
        rePwd: String,
        success:()->Unit
    ) {
        // newPwd and rePwd go out as onePwd and twoPwd. Nothing in this method compares them, so
        // any match check must happen before the call or on the server.
        OkGo.post<String>(BASE_URL + UrlCenter.FORGET_PASSWORD_UPDATE)
            .params("token", token)
            .params("onePwd", newPwd)
            .params("twoPwd", rePwd)
            .execute(ForgetPwdUpdateCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 用户登出
     */
    fun loginOut(success:()->Unit) {
        // POST with no fields. success carries no data back, so the caller learns only that
        // LoginOutCallback invoked it.
        OkGo.post<String>(BASE_URL + UrlCenter.LOGIN_OUT)
            .execute(LoginOutCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 关于我们等...
     */
    fun about(
        success: (AboutBean) -> Unit
    ) {
        // Plain GET with no parameters. The reply is handed to AboutCallback as a single AboutBean
        // through the OBJ type.
        OkGo.get<String>(BASE_URL + UrlCenter.ABOUT_URL)
            .execute(
                AboutCallback(
                    success,
                    AboutBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 广告banner类型
     * 1=首页banner，2=启动页，3=首页icon
     * 4=通知消息，5=首页的弹窗广告
     */
    fun getBannerList(type: Int, success: (List<BannerBean>) -> Unit) {
        // BANNER contains a format placeholder that receives the type as text. For example, type 1
        // becomes the string "1" in the path, which the doc above lists as the home banner.
        var url = UrlCenter.BASE_URL + UrlCenter.BANNER
        url = url.format(type.toString())
        // The request itself carries no query fields; everything the server needs is already in
        // the formatted path. The callback receives the extra key "data" along with the LIST type.
        OkGo.get<String>(url)
            .execute(
                GetBannerListCallback(
                    success,
                    BannerBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 获取省列表
     */
    fun getProvincesList(success: (List<CityListBean>) -> Unit) {
        // Province list request with no parameters. Its result type, CityListBean, is shared with
        // getCityList, getHospitalArea and getHospitalID.
        OkGo.get<String>(BASE_URL + UrlCenter.PROVINCES_LIST)
            .execute(
                GetProvincesListCallback(
                    success,
                    CityListBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * 获取城市Id
     */
    fun getCityList(provinceId: String, success: (List<CityListBean>) -> Unit) {
        // provinceId is inserted into the CITY_LIST path by String.format, not sent as a query
        // field. It is therefore not URL-encoded, and a value with a slash or space lands in the
        // path as is.
        var url = UrlCenter.BASE_URL + UrlCenter.CITY_LIST
        url = url.format(provinceId)
        OkGo.get<String>(url)
            .execute(
                GetCityListCallback(
                    success,
                    CityListBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * 获取所有的标签
     */
    fun getAllTab(success: (ArrayList<TabModel.DataBean>) -> Unit) {
        // Calling format with no arguments returns the path unchanged as long as it holds no
        // format specifiers. A specifier in GET_ALL_LABEL would make format throw here, before any
        // request is sent.
        var url = UrlCenter.BASE_URL + UrlCenter.GET_ALL_LABEL
        url = url.format()
        OkGo.get<String>(url)
            .execute(
                GetAllTabCallback(
                    success,
                    TabModel.DataBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * 保存我的标签
     */
    fun postSaveTab(ids: String, success: (String) -> Unit) {
        // Turns the loading dialog flag off before posting. ids is a single form field, so a
        // caller saving several tags must join them into one string itself.
        LoadingHelper.showDialogFlag = false
        OkGo.post<String>(BASE_URL + UrlCenter.POST_SAVE_LABEL)
            .params("ids", ids)
            .execute(
                PostSaveTabCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 获取服务项目1-,热销0
     */
    fun getPlasticType(showInHome: Boolean, success: (List<HomeTypeBean>) -> Unit) {
        // The Boolean is mapped to 1 or 0 before sending. Per the doc above, 1 asks for service
        // items and 0 for hot items, and getPlasticList encodes showInHome the same way.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.PLASTIC_TYPE_LIST)
            .params("showInHome", if (showInHome) 1 else 0)
            .execute(
                GetPlasticTypeCallback(
                    success,
                    HomeTypeBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * 获取我的银行卡列表
     */
    fun getBankCardList(page: Int, limit: Int, success: (List<MyBankCardBean>) -> Unit) {
        // Paged list with the loading dialog flag off. page and limit go out as query fields, and
        // the callback receives the extra key "data" along with the LIST type.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.MY_BANK_CARD_LIST)
            .params("page", page)
            .params("limit", limit)
            .execute(
                GetBankCardListCallback(success,
                    MyBankCardBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 建立银行卡信息
     */
    fun addBankCard(
        name: String,
        bankNo: String,
        idNo: String,
        mobile: String,
        success: (Boolean) -> Unit
    ) {
        // Posts holder name, card number, id number and mobile as form fields. success receives a
        // Boolean produced by AddBankCardCallback, not the raw response.
        OkGo.post<String>(BASE_URL + UrlCenter.ADD_BANK_CARD)
            .params("name", name)
            .params("bankNo", bankNo)
            .params("idNo", idNo)
            .params("mobile", mobile)
            .execute(
                AddBankCardCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 删除银行卡
     */
    fun deleteBankCard(id: String, success:()->Unit) {
        // The card id is placed into the DELETE_BANK_CARD path with String.format. The POST
        // carries no form fields.
        var url = UrlCenter.BASE_URL + UrlCenter.DELETE_BANK_CARD
        url = url.format(id)
        OkGo.post<String>(url)
            .execute(
                DeleteBankCardCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 请求专业信息
     */
    fun getProfession(success: (List<ProfessionBean>) -> Unit) {
        // Loads profession entries without the loading dialog. The list reaches success through
        // GetProfessionCallback with the LIST type.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.PROFESSION_URL)
            .execute(
                GetProfessionCallback(
                    success,
                    ProfessionBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * 一美一刻一级专业
     */
    fun getYmYj(success: (List<YmbkYjBean>) -> Unit) {
        // Top-level list for the YMBK section, fetched with the loading dialog flag off. An id
        // from this list is what getYmEj sends as topCategoryId.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.YMBK_YJ)
            .execute(
                GetYmYjCallback(
                    success,
                    YmbkYjBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }

    /**
     * 一美一刻二级专业
     */
    fun getYmEj(id: Int, success: (List<YmbkEjBean>) -> Unit) {
        // Sends the chosen first-level id as topCategoryId. The second-level entries come back as
        // YmbkEjBean items.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.YMBK_EJ)
            .params("topCategoryId", id)
            .execute(
                GetYmEjCallback(success, YmbkEjBean::class.java, MyStringCallback.TYPE.LIST)
            )
    }

    //一美一刻详情
    fun getYmDetails(id: String, success: (String,String) -> Unit) {
        // Detail lookup by id with the dialog flag off. success receives two Strings split out of
        // the reply by GetYmDetailsCallback.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.YMBK_DETAILS)
            .params("id", id)
            .execute(
                GetYmDetailsCallback(
                    success, MyStringCallback.TYPE.STRING
                )
            )
    }

    /**
     * 地址请求
     */
    fun getAddressArea(success: (List<String>, List<List<String>>, List<List<List<String>>>, List<Int>, List<List<Int>>, List<List<List<Int>>>) -> Unit) {
        // Reads the cached area JSON from the default MMKV instance under the key "address_area".
        // The cached path and the network path feed the same six-list success signature.
        val value = MMKV.defaultMMKV().decodeString("address_area")
        // TextUtils.isEmpty is true for both null and "". A missing key and a cache emptied by the
        // catch block below both lead to the network request.
        if (TextUtils.isEmpty(value)) {
            // Network fallback. Nothing in this branch writes "address_area", so whether the cache
            // gets filled depends on GetAddressAreaCallback.
            OkGo.get<String>(BASE_URL + UrlCenter.ADDRESS_AREA)
                .execute(
                    GetAddressAreaCallback(
                        success,
                        AddressAreaBean::class.java,
                        MyStringCallback.TYPE.LIST
                    )
                )
        } else {
            // The try also covers the success lambda, which parseJson calls synchronously. An
            // exception thrown inside the caller's own handler therefore also lands in the catch
            // and clears the cache.
            try {
                // Parses the cached string into AddressAreaBean items with JsonUtil and flattens
                // them right away. On this path success runs on the calling thread before
                // getAddressArea returns.
                parseJson(JsonUtil.getBeanList(value, AddressAreaBean::class.java), success)
            } catch (e: Exception) {
                e.printStackTrace()
                // Overwrites the cache with "" so the next getAddressArea call takes the network
                // branch. success is not called for this attempt, so the caller gets no data until
                // it calls again.
                MMKV.defaultMMKV().encode("address_area", "")
            }
        }
    }


    /**
     * 解析数据
     */
    fun parseJson(
        regionBeanList: List<AddressAreaBean>?,
        success: (List<String>, List<List<String>>, List<List<List<String>>>, List<Int>, List<List<Int>>, List<List<List<Int>>>) -> Unit
    ) {
        // Flattens the province to city to town tree into six lists that share indices.
        // province[i] pairs with provinceIds[i], cityArrayList[i][j] with cityIds[i][j], and
        // regionArrayList[i][j][k] with regionIds[i][j][k]. Example: one province P (id 10) with
        // cities A (id 11, towns a1 id 111 and a2 id 112) and B (id 12, no towns) gives ["P"],
        // [["A","B"]], [[["a1","a2"],[]]], [10], [[11,12]], [[[111,112],[]]].
        val province = ArrayList<String>()
        val cityArrayList = ArrayList<List<String>>()
        val regionArrayList = ArrayList<List<List<String>>>()
        val provinceIds = ArrayList<Int>()
        val cityIds = ArrayList<List<Int>>()
        val regionIds = ArrayList<List<List<Int>>>()
        // A null list throws NullPointerException here, before success is called. An empty list
        // skips the loop and delivers six empty lists.
        for (bean in regionBeanList!!) {
            province.add(bean.province)
            provinceIds.add(bean.provinceid)
            // Fresh lists are built for every province, so each province's cities and towns are
            // separate objects and not shared rows.
            val city = ArrayList<String>()
            val region = ArrayList<List<String>>()
            val cityIds1 = ArrayList<Int>()
            val regionIds1 = ArrayList<List<Int>>()
            // Iterates bean.city directly. A city with no towns still adds an empty inner list,
            // which keeps the indices of later cities aligned.
            for (cityBean in bean.city) {
                city.add(cityBean.name)
                cityIds1.add(cityBean.cityId)
                val regionBeans = ArrayList<String>()
                val regionId = ArrayList<Int>()
                for (rBean in cityBean.town) {
                    regionBeans.add(rBean.name)
                    regionId.add(rBean.id)
                }
                // The name list and the id list for a city are appended at the same step. That
                // keeps region names and region ids the same length at every level.
                region.add(regionBeans)
                regionIds1.add(regionId)
            }
            cityArrayList.add(city)
            regionArrayList.add(region)
            cityIds.add(cityIds1)
            regionIds.add(regionIds1)
        }
        // Everything is delivered in one call after the full walk, so the caller never sees partly
        // built lists.
        success(
            province,
            cityArrayList,
            regionArrayList,
            provinceIds,
            cityIds,
            regionIds
        )
    }


    /**
     * 获取 Income
     */
    fun getUserIncome(success: (List<UserIncomeBean>) -> Unit) {
        // Income list with no parameters. The dialog flag is left at whatever value the previous
        // assignment set.
        OkGo.get<String>(BASE_URL + UrlCenter.USER_INCOME)
            .execute(
                GetUserIncomeCallback(
                    success,
                    UserIncomeBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * 详情页优惠提示
     */
    fun getDetailsPageOff(success: (String) -> Unit) {
        // No parameters. The discount text reaches success as a plain String.
        OkGo.get<String>(BASE_URL + UrlCenter.DETAILS_PAGE_OFF)
            .execute(
                GetDetailsPageOffCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 获取产品服务详情
     */
    fun getProductService(
        id: Int,
        isShowDialog: Boolean = true,
        success: (ProductServiceDetailsBean) -> Unit,
        error: () -> Unit
    ) {
        // isShowDialog has a default but sits before two lambdas without defaults. A caller who
        // relies on the default must name the lambdas, since only error can be passed as a
        // trailing lambda.
        LoadingHelper.showDialogFlag = isShowDialog
        var url = BASE_URL + UrlCenter.PRODUCT_SERVICE_DETAILS
        // The numeric id is turned to text and substituted into the path placeholder. For example,
        // id 42 replaces the placeholder with "42".
        url = url.format(id.toString())
        // Both success and error are handed to GetProductServiceCallback along with the bean
        // class, the OBJ type and the key "data".
        OkGo.get<String>(url)
            .execute(
                GetProductServiceCallback(
                    success,
                    error,
                    ProductServiceDetailsBean::class.java,
                    MyStringCallback.TYPE.OBJ,
                    "data"
                )
            )
    }


    /**
     * 获取评论列表
     */
    fun getCommentList(
        id: Long,
        type: Int,
        page: Int,
        count: Int,
        success: (finish: Boolean, result: List<CommentProductDetailsBean>) -> Unit
    ) {
        // Dialog flag off for paging. page goes both into the query and into the callback, and
        // success then receives a finish flag with the comment list.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.COMMENT_LIST)
            .params("page", page)
            .params("limit", count)
            .params("objId", id)
            .params("commentType", type)
            .execute(GetCommentListCallback(success, page, MyStringCallback.TYPE.STRING))
    }


    /**
     * 确认项目预约
     */
    fun confirmProductService(
        industry: String,
        region: String,
        plasticId: String,
        time: String,
        phone: String,
        voucherId: Int,
        fullName: String,
        gender: Int,
        userMobile: String,
        plastic: Int,
        consumptionBudget: Int,
        paymentType: Int,
        success: (String) -> Unit
    ) {
        // Sent as a GET, so all twelve fields, names and phone numbers included, go into the query
        // string rather than a body. time is sent under the name reserveTime and phone under
        // mobile.
        OkGo.get<String>(BASE_URL + UrlCenter.CONFIRM_PRODUCT_SERVICE)
            .params("industry", industry)
            .params("region", region)
            .params("plasticId", plasticId)
            .params("reserveTime", time)
            .params("mobile", phone)
            .params("voucherId", voucherId)
            .params("fullName", fullName)
            .params("gender", gender)
            .params("userMobile", userMobile)
            .params("plastic", plastic)
            .params("consumptionBudget", consumptionBudget)
            .params("paymentType", paymentType)
            .execute(ConfirmProductServiceCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 活动公告列表
     */
    fun getActivityList(success: (List<HomeActivityBean>) -> Unit) {
        // Dialog flag off. The callback receives the key "list" here, where most list calls pass
        // "data".
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.ACTIVITY_LIST)
            .execute(
                GetActivityListCallback(
                    success,
                    HomeActivityBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "list"
                )
            )
    }


    /**
     *  项目列表
     */
    fun getPlasticList(
        page: Int,
        limit: Int,
        showInHome: Boolean,
        params: HttpParams,
        isShowDialog: Boolean,
        error: () -> Unit = {},
        success: (total: Int, result: List<ProjectBean>) -> Unit
    ) {
        // The location comes from the AccountManager singleton at call time. A location that
        // changes later does not affect a request already sent.
        val location = AccountManager.getInstance().location
        if (location != null) {
            // Writes into the HttpParams object the caller passed in, so that object keeps lng and
            // lat after the call. Reusing it for another request sends the same coordinates again.
            params.put("lng", location.longitude)
            params.put("lat", location.latitude)
        } else {
            // 默认经纬度
            params.put("lng", 118.150888)
            params.put("lat", 24.489249)
        }
        // Set only after the coordinates are added and just before the request is built.
        // isShowDialog has no default here.
        LoadingHelper.showDialogFlag = isShowDialog
        // page, limit and showInHome are added before the caller's params. The callback is given
        // error last, after the key "data", while the method itself takes error before success so
        // success can be a trailing lambda.
        OkGo.get<String>(BASE_URL + UrlCenter.PLASTIC_LIST)
            .params("page", page)
            .params("limit", limit)
            .params("showInHome", if (showInHome) 1 else 0)
            .params(params)
            .execute(
                GetPlasticListCallback(success, ProjectBean::class.java, MyStringCallback.TYPE.LIST, "data", error)
            )
    }


    /**
     * 收藏或取消服务
     * favType: 收藏的类型；0=预约手术，1=预约项目，2=商品，3=医生，4=全能专业项目
     */
    fun favService(favType: Int, objId: Int, success:()->Unit, login:()->Unit = {}) {
        // Dialog flag off. The doc above lists favType values 0 to 4.
        LoadingHelper.showDialogFlag = false;
        var url = BASE_URL + UrlCenter.FAV_SERVICE
        // FAV_SERVICE takes two format arguments in order: favType then objId. For example,
        // favType 2 and objId 7 put 2 and 7 into the first and second placeholders.
        url = url.format(favType, objId)
        // login is forwarded to FavServiceCallback and defaults to an empty lambda. Callers that
        // ignore it get no signal from that path.
        OkGo.post<String>(url)
            .execute(FavServiceCallback(success, login, MyStringCallback.TYPE.STRING))
    }


    /**
     * 取消收藏
     */
    fun cancelFav(id: String, login:()->Unit = {}, success:()->Unit) {
        // login comes before success and has a default, so callers can pass success alone as a
        // trailing lambda. id is sent as the single favIds form field.
        LoadingHelper.showDialogFlag = false;
        OkGo.post<String>(BASE_URL + UrlCenter.CANCEL_FAV)
            .params("favIds", id)
            .execute(
                CancelFavCallback(
                    success,
                    login,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 消息列表
     */
    fun messageList(page: Int, size: Int, success: (List<MessageDetailsBean>) -> Unit) {
        // Dialog flag off for paging. The list reaches success through MessageListCallback, which
        // receives the extra key "data".
        LoadingHelper.showDialogFlag = false;
        OkGo.get<String>(BASE_URL + UrlCenter.MESSAGE_LIST)
            .params("page", page)
            .params("limit", size)
            .execute(
                MessageListCallback(success, MessageDetailsBean::class.java, MyStringCallback.TYPE.LIST, "data")
            )
    }


    /**
     * 删除消息
     */
    fun deleteMessage(ids: String, success:()->Unit) {
        // ids goes out as one msgIds field, so deleting several messages means joining their ids
        // into one string first.
        LoadingHelper.showDialogFlag = false;
        OkGo.post<String>(BASE_URL + UrlCenter.DELETE_MSG)
            .params("msgIds", ids)
            .execute(DeleteMessageCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 医院列表
     */
    fun hospitalList(
        page: Int,
        size: Int,
        id: String?,
        sort: String,
        success: (List<HospitalBean>) -> Unit
    ) {
        // cityId is nullable and handed to OkGo as given. starLevel carries the sort argument as a
        // string.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.HOSPITAL_LIST)
            .params("page", page)
            .params("limit", size)
            .params("cityId", id)
            .params("starLevel", sort)
            .execute(
                HospitalListCallback(
                    success,
                    HospitalBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 医生列表
     */
    fun doctorList(
        page: Int,
        size: Int,
        id: String?,
        hospitalId: String,
        success: (List<DoctorBean>) -> Unit
    ) {
        // Like hospitalList, but filters by hospitalId and returns DoctorBean items. cityId is
        // again nullable.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.DOCTOR_LIST)
            .params("page", page)
            .params("limit", size)
            .params("cityId", id)
            .params("hospitalId", hospitalId)
            .execute(
                DoctorListCallback(
                    success,
                    DoctorBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 验证一级(姓名/身份证)
     */
    fun validateOneLevel(realName: String, idCard: String, success: (String,String) -> Unit) {
        // realName and idCard are posted as name and idNo. They are also handed to the callback,
        // so the values the caller entered are available there alongside the response.
        OkGo.post<String>(BASE_URL + UrlCenter.VALIDATE_ONE_LEVEL)
            .params("name", realName)
            .params("idNo", idCard)
            .execute(
                ValidateOneLevelCallback(
                    success,
                    realName,
                    idCard,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 验证二级(照片)
     */
    fun validateTwoLevel(idCardImageFrontUrl: String, idCardImageBackUrl: String, success: (String,String) -> Unit) {
        // Posts both image URLs and passes them to the callback as well, the same pattern as
        // validateOneLevel.
        OkGo.post<String>(BASE_URL + UrlCenter.VALIDATE_TWO_LEVEL)
            .params("idCardImageFrontUrl", idCardImageFrontUrl)
            .params("idCardImageBackUrl", idCardImageBackUrl)
            .execute(
                ValidateTwoLevelCallback(
                    success,
                    idCardImageFrontUrl,
                    idCardImageBackUrl,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 上传文件
     */
    fun uploadFile(file: File, success: (String,String) -> Unit) {
        // A File value in OkGo params makes the POST a multipart upload with the file under the
        // field name file. success receives two Strings from UploadFileCallback.
        OkGo.post<String>(BASE_URL + UrlCenter.UPLOAD_FILE)
            .params("file", file)
            .execute(
                UploadFileCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 我的收藏项目列表
     */
    fun getCollectionList(
        page: Int,
        limit: Int,
        isShowDialog: Boolean,
        success: (total: Int, result: List<CollectionProjectBean>) -> Unit
    ) {
        // Builds a fresh HttpParams instead of taking one from the caller. The location or the
        // fixed fallback pair is attached the same way as in getPlasticList.
        val location = AccountManager.getInstance().location
        val params = HttpParams()
        if (location != null) {
            params.put("lng", location.longitude)
            params.put("lat", location.latitude)
        } else {
            // 默认经纬度
            params.put("lng", 118.150888)
            params.put("lat", 24.489249)
        }
        LoadingHelper.showDialogFlag = isShowDialog
        // page and limit go before the coordinate params. success later receives a total count
        // with the collection list.
        OkGo.get<String>(BASE_URL + UrlCenter.COLLECTION_LIST)
            .params("page", page)
            .params("limit", limit)
            .params(params)
            .execute(
                GetCollectionListCallback(
                    success,
                    CollectionProjectBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 获取收藏商品列表
     */
    fun getProductCollectionList(
        page: Int,
        limit: Int,
        isShowDialog: Boolean,
        success: (Int, List<IntegralShopBean>) -> Unit
    ) {
        // page goes into both the query and the callback. success receives an Int with the product
        // list.
        LoadingHelper.showDialogFlag = isShowDialog
        OkGo.get<String>(BASE_URL + UrlCenter.COLLECTION_PRODUCT_LIST)
            .params("page", page)
            .params("limit", limit)
            .execute(
                GetProductCollectionListCallback(
                    success, page, IntegralShopBean::class.java, MyStringCallback.TYPE.LIST, "data"
                )
            )
    }


    /**
     * 当前的优惠卷
     * state:	状态： -1 全部 ,	0 未使用 , 1 已使用, -2 已过期
     */
    fun getCouponList(
        page: Int,
        size: Int,
        state: String,
        success: (Boolean, List<CouponBean>) -> Unit
    ) {
        // state is passed as a string and is not checked. Per the doc above, -1 means all, 0
        // unused, 1 used and -2 expired.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.COUPON_LIST)
            .params("page", page)
            .params("limit", size)
            .params("state", state)
            .execute(
                GetCouponListCallback(
                    success,
                    page,
                    CouponBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 保存个人信息
     */
    fun savePersonalName(key: String, value: String, success: (String) -> Unit) {
        // Dialog flag off. key and value are placed into the URL query by hand instead of going
        // through params.
        LoadingHelper.showDialogFlag = false;
        // Both parts are encoded with URLEncoder in UTF-8, which encodes a space as "+". For
        // example, key "nick" with value "a b" yields ?key=nick&value=a+b.
        OkGo.post<String>(BASE_URL + UrlCenter.SAVE_PERSONAL_INFO + "?key=" + URLEncoder.encode(key, "UTF-8") + "&value=" + URLEncoder.encode(value, "UTF-8"))
            .execute(
                SavePersonalNameCallback(
                    success,
                    value,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * Looks up one doctor by id with the dialog flag off. The reply is delivered as a single
     * DoctorBean through the OBJ type.
     */
    fun doctorDetails(id: String, success: (DoctorBean) -> Unit) {
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.DOCTOR_DETAILS)
            .params("id", id)
            .execute(
                DoctorDetailsCallback(
                    success,
                    DoctorBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 医院详情
     */
    fun hospitalDetails(id: String, success: (HospitalDetailsBean) -> Unit) {
        // Same shape as doctorDetails, but for a hospital, returning HospitalDetailsBean.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.HOSPITAL_DETAILS)
            .params("id", id)
            .execute(
                HospitalDetailsCallback(
                    success,
                    HospitalDetailsBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 预约记录列表
     */
    fun reserveList(page: Int, size: Int, success: (List<SubsidiesDetailsBean>, finish: Boolean) -> Unit) {
        // page is passed to the callback as well as the query. success receives the list first and
        // then a finish flag.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.RESERVE_URL)
            .params("page", page)
            .params("limit", size)
            .execute(ReserveListCallback(success, page,
                SubsidiesDetailsBean::class.java,
                MyStringCallback.TYPE.LIST,
                "data"))
    }


    //我的预约列表
    fun newreserveList(page: Int, size: Int, success: (List<SubsidiesDetailsBean>, finish: Boolean) -> Unit) {
        // Same parameters as reserveList but a different path. The callback is built without a
        // "data" key.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.NEW_RESERVE_URL)
            .params("page", page)
            .params("limit", size)
            .execute(NewreserveListCallback(success, page,
                SubsidiesDetailsBean::class.java,
                MyStringCallback.TYPE.LIST))
    }


    /**
     * 预约记录，别人邀请我的列表
     */
    fun reserveInvtationList(
        index: Int,
        page: Int,
        size: Int,
        success: (List<SubsidiesDetailsBean>, finish: Boolean) -> Unit
    ) {
        // Uses the same RESERVE_URL path and query fields as reserveList, but its results go
        // through ReserveInvtationListCallback.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.RESERVE_URL)
            .params("page", page)
            .params("limit", size)
            .execute(
                ReserveInvtationListCallback(
                    success,
                    page,
                    SubsidiesDetailsBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 服务补贴详情
     */
    fun subsidiesList(
        page: Int,
        size: Int,
        success: (List<ReservationDetailsBean>, finish: Boolean) -> Unit
    ) {
        // Paged subsidy records as ReservationDetailsBean. The parameter shape and the "data" key
        // are the same as in reserveList.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.SUBSIDIES_URL)
            .params("page", page)
            .params("limit", size)
            .execute(
                SubsidiesListCallback(
                    success,
                    page,
                    ReservationDetailsBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 我的补贴列表
     */
    fun newSubsidiesList(page: Int, success: (List<ReservationBean.DataBean>, finish: Boolean) -> Unit) {
        // POST with a fixed limit of 50 per page, so callers choose only the page. The STRING type
        // means NewSubsidiesListCallback does its own parsing into ReservationBean.DataBean.
        LoadingHelper.showDialogFlag = false
        OkGo.post<String>(BASE_URL + UrlCenter.NEW_SUBSIDIES_URL)
            .params("page", page)
            .params("limit", 50)
            .execute(NewSubsidiesListCallback(success, page,MyStringCallback.TYPE.STRING))
    }


    /**
     * Takes no success lambda; the callback is built from the type alone. A caller gets no result
     * from this method.
     */
    fun updatePhone(phone: String, pwd: String, sms: String) {
        OkGo.post<String>(BASE_URL + UrlCenter.UPDATE_PHONE)
            .params("newMobile", phone)
            .params("password", pwd)
            .params("verificationCode", sms)
            .execute(
                UpdatePhoneCallback(
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 修改密码
     */
    fun updatePwd(
        oldPwd: String, newPwd: String,
        confirmNewPwd: String, success:()->Unit
    ) {
        // All three values go up as separate fields. Any check that the new password and its
        // confirmation match is not done here.
        OkGo.post<String>(BASE_URL + UrlCenter.UPDATE_PWD)
            .params("oldPassword", oldPwd)
            .params("newPassword", newPwd)
            .params("reNewPassword", confirmNewPwd)
            .execute(
                UpdatePwdCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 预约服务，获取我的服务商信息
     */
    fun getFws(phone: String, success: (FWSBean) -> Unit) {
        // Dialog flag off. The phone number is sent as mobile, and the provider comes back as one
        // FWSBean.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.GET_FWS)
            .params("mobile", phone)
            .execute(GetFwsCallback(success, FWSBean::class.java, MyStringCallback.TYPE.OBJ))
    }


    /**
     * 保存服务商的 id
     */
    fun saveFws(id: String, success: (String,String) -> Unit) {
        // Sends the chosen provider id as serviceProvideId. success receives two Strings from
        // SaveFwsCallback.
        LoadingHelper.showDialogFlag = false
        OkGo.post<String>(BASE_URL + UrlCenter.SAVE_FWS)
            .params("serviceProvideId", id)
            .execute(
                SaveFwsCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 获取我的服务信息
     */
    fun getFWSInfo(success: (MyServiceBean?) -> Unit) {
        // success takes a nullable MyServiceBean, so handlers must deal with a null result.
        OkGo.get<String>(BASE_URL + UrlCenter.MY_SERVICE)
            .execute(
                GetFWSInfoCallback(
                    success,
                    MyServiceBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 赠送咖啡豆，金币记录
     * type	1=咖啡豆，2=金币,3=积分
     */
    fun getCoffeeList(
        page: Int,
        limit: Int,
        type: String,
        isShowDialog: Boolean,
        success: (total: Int, list: List<WalletIntegralDetailsBean>) -> Unit
    ) {
        // The statement ends with a stray semicolon, which Kotlin accepts. The flag is set before
        // the path is chosen.
        LoadingHelper.showDialogFlag = isShowDialog;
        var api = UrlCenter.COFFEE_LIST
        // Chooses the path from type. "1" uses COFFEE_POINT_LIST, "3" uses COIN_LOG_POINT_LIST,
        // and anything else, "2" included, keeps COFFEE_LIST.
        when (type) {
            "1" -> {
                api = UrlCenter.COFFEE_POINT_LIST
            }
            "3" -> {
                api = UrlCenter.COIN_LOG_POINT_LIST
            }
        }
        // time is always sent as an empty string. success later receives a total count with the
        // records.
        OkGo.get<String>(BASE_URL + api)
            .params("page", page)
            .params("limit", limit)
            .params("time", "")
            .execute(GetCoffeeListCallback(success,
                WalletIntegralDetailsBean::class.java,
                MyStringCallback.TYPE.LIST,
                "data"))
    }


    /**
     * 获取列表，用于用户和客服的通讯
     */
    fun getQuestionList(
        page: Int,
        limit: Int,
        isShowDialog: Boolean,
        success: (total: Int, result: List<CustomServiceBean>) -> Unit
    ) {
        // Paged list with the caller's dialog choice. success receives a total count with
        // CustomServiceBean items.
        LoadingHelper.showDialogFlag = isShowDialog;
        OkGo.get<String>(BASE_URL + UrlCenter.QUESTION_LIST)
            .params("page", page)
            .params("limit", limit)
            .execute(
                GetQuestionListCallback(
                    success, CustomServiceBean::class.java, MyStringCallback.TYPE.LIST, "data"
                )
            )
    }


    /**
     * 转成金币
     * type 1=咖啡豆转，2=签到转
     */
    fun toCoins(
        type: String, amount: String, payPassword: String,
        success: (SuccessModel) -> Unit
    ) {
        // Only the exact string "1" selects COFFEE_BEANS_LOG. Every other type, "2" included,
        // posts to GOLD_COINS_FLOW.
        var url = if (type == "1") UrlCenter.COFFEE_BEANS_LOG else UrlCenter.GOLD_COINS_FLOW
        // Posts amount and payPassword. This callback uses the ONERROR type and hands success a
        // SuccessModel, as withdraw does.
        OkGo.post<String>(BASE_URL + url)
            .params("amount", amount)
            .params("payPassword", payPassword)
            .execute(ToCoinsCallback(success, MyStringCallback.TYPE.ONERROR))
    }

    /**
     * 咖啡豆提现,佣金提现 2模特，1用户佣金
     */
    fun withdraw(
        type: Int,
        amount: String,
        bankcardId: String,
        payPassword: String,
        success: (SuccessModel) -> Unit
    ) {
        // type is an Int; per the doc above, 1 and 2 pick the user or model commission. bankcardId
        // is the id of a card from getBankCardList's results.
        OkGo.post<String>(BASE_URL + UrlCenter.WITHDRAW_URL)
            .params("amount", amount)
            .params("bankcardId", bankcardId)
            .params("payPassword", payPassword)
            .params("type", type)
            .execute(WithdrawCallback(success, MyStringCallback.TYPE.ONERROR))
    }


    /**
     * 更新支付密码
     */
    fun updatePayPwd(oldPassword: String, newPassword: String, success: (String) -> Unit) {
        // Old and new pay passwords go up in one request, and success receives a String.
        OkGo.post<String>(BASE_URL + UrlCenter.UPDATE_PAY_PWD)
            .params("oldPassword", oldPassword)
            .params("newPassword", newPassword)
            .execute(
                UpdatePayPwdCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 通过验证码更新密码
     */
    fun updatePayPwdByCode(code: String, newPassword: String, success: (String) -> Unit) {
        // Resets the pay password with a verification code instead of the old password. The field
        // layout otherwise matches updatePayPwd.
        OkGo.post<String>(BASE_URL + UrlCenter.UPDATE_PAY_PWD_BY_CODE)
            .params("code", code)
            .params("newPassword", newPassword)
            .execute(
                UpdatePayPwdByCodeCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 余额支付订单
     */
    fun payBalanceOrder(
        orderNo: String, orderType: Int, success: (String) -> Unit, error: (String) -> Unit
    ) {
        // The only payment call here with a separate error lambda. Both lambdas receive a String.
        OkGo.get<String>(BASE_URL + UrlCenter.PAY_BALANCE)
            .params("orderNo", orderNo)
            .params("orderType", orderType)
            .execute(
                PayBalanceOrderCallback(
                    success,
                    error,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 微信下单
     */
    fun getWXUnifiedOrder(orderNo: String, orderType: Int, success: (String) -> Unit) {
        // Sends orderNo and orderType as query fields. The String passed to success comes from
        // GetWXUnifiedOrderCallback.
        OkGo.get<String>(BASE_URL + UrlCenter.WX_CREATE_PAY)
            .params("orderNo", orderNo)
            .params("orderType", orderType)
            .execute(
                GetWXUnifiedOrderCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 支付宝下单
     */
    fun getZFBUnifiedOrder(orderNo: String, orderType: Int, success: (String) -> Unit) {
        // Same request shape as getWXUnifiedOrder against ZFB_CREATE_PAY.
        OkGo.get<String>(BASE_URL + UrlCenter.ZFB_CREATE_PAY)
            .params("orderNo", orderNo)
            .params("orderType", orderType)
            .execute(
                GetZFBUnifiedOrderCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * dls 的收益接口
     */
    fun getDlsMoney(success: (String) -> Unit) {
        // Dialog flag off. The earnings value reaches success as a String.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.DLS_MONEY)
            .execute(
                GetDlsMoneyCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 服务商的状态
     */
    fun getServiceProviderStatus(success: (ServiceProviderStatus) -> Unit) {
        // A POST with no fields. STRING type, so GetServiceProviderStatusCallback builds the
        // ServiceProviderStatus itself.
        LoadingHelper.showDialogFlag = false
        OkGo.post<String>(BASE_URL + UrlCenter.MY_SERVICE_PROVIDER_STATUS)
            .execute(
                GetServiceProviderStatusCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 我的开通时长的vip
     */
    fun getOpenTimeVip(success: (OpenTimeVip) -> Unit) {
        // Forces the dialog flag on whatever the previous value was. The response is parsed by the
        // callback under the STRING type.
        LoadingHelper.showDialogFlag = true
        OkGo.post<String>(BASE_URL + UrlCenter.MY_OPEN_TIME_VIP)
            .execute(
                GetOpenTimeVipCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 获取省市，区
     */
    fun getLocationForJwd(success:()->Unit) {
        // Same location-or-fallback logic as getCollectionList, with a fresh HttpParams. The
        // fields go out as GET query parameters.
        val params = HttpParams()
        val location = AccountManager.getInstance().location
        if (location != null) {
            params.put("lng", location.longitude)
            params.put("lat", location.latitude)
        } else {
            // 默认经纬度
            params.put("lng", 118.150888)
            params.put("lat", 24.489249)
        }
        OkGo.get<String>(BASE_URL + UrlCenter.GET_LOCATION_FOR_JWD)
            .params(params)
            .execute(
                GetLocationForJwdCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 签到
     */
    fun signIn(success:()->Unit) {
        // Posts to SIGN_IN with no fields; success takes no arguments.
        OkGo.post<String>(BASE_URL + UrlCenter.SIGN_IN)
            .execute(
                SignInCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * Same SIGN_IN POST as signIn, but its outcome goes to SignInImgCallback instead of
     * SignInCallback.
     */
    fun signInImg(success:()->Unit) {
        OkGo.post<String>(BASE_URL + UrlCenter.SIGN_IN)
            .execute(
                SignInImgCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 获取当前的图片bg
     */
    fun signInImageBg(success: (String) -> Unit) {
        // GET for the sign-in image. The String passed to success comes from
        // SignInImageBgCallback.
        OkGo.get<String>(BASE_URL + UrlCenter.SIGN_IN_IMG)
            .execute(
                SignInImageBgCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * Posts type 0 to SIGN_IN_SHARE and returns a String from SignInImageShardBgCallback.
     */
    fun signInImageShardBg(success: (String) -> Unit) {
        OkGo.post<String>(BASE_URL + UrlCenter.SIGN_IN_SHARE)
            .params("type", 0)
            .execute(
                SignInImageShardBgCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 获取当前的签到列表信息
     */
    fun getMineSignList(success: (List<MineSignInListBean>) -> Unit) {

        // Sign-in records delivered as MineSignInListBean items, with the key "data" passed to the
        // callback.
        OkGo.get<String>(BASE_URL + UrlCenter.SIGN_IN_LIST)
            .execute(
                GetMineSignListCallback(
                    success,
                    MineSignInListBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 获取所有的当前的签到列表信息
     */
    fun getAllSignList(success: (List<SignInNoticeBean>) -> Unit) {

        // Same pattern as getMineSignList for the full notice list, using SignInNoticeBean.
        OkGo.get<String>(BASE_URL + UrlCenter.SIGN_IN_ALL_LIST)
            .execute(
                GetAllSignListCallback(
                    success,
                    SignInNoticeBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 获取签到规则信息
     */
    fun getSignRules(success: (SignInRules) -> Unit) {

        // One of the few OBJ calls that also passes the key "data" to its callback.
        OkGo.get<String>(BASE_URL + UrlCenter.SIGN_IN_RULES)
            .execute(
                GetSignRulesCallback(
                    success,
                    SignInRules::class.java,
                    MyStringCallback.TYPE.OBJ,
                    "data"
                )
            )
    }


    /**
     * 获取是否签到
     */
    fun getSignInfo(success: (SignInBean) -> Unit) {

        // Single SignInBean with no extra key, unlike getSignRules.
        OkGo.get<String>(BASE_URL + UrlCenter.SIGN_IN_INFO)
            .execute(
                GetSignInfoCallback(
                    success,
                    SignInBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 获取产品详情信息
     */
    fun getProductDetails(
        id: Int,
        success: (ProductDetailsBean) -> Unit,
        error: (String) -> Unit
    ) {

        // The product id goes out as goodsId. The error lambda, which receives a String, is passed
        // along with success.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_PRODUCT_DETAILS)
            .params("goodsId", id)
            .execute(
                GetProductDetailsCallback(
                    success,
                    error,
                    ProductDetailsBean::class.java,
                    MyStringCallback.TYPE.OBJ,
                    "data"
                )
            )
    }


    /**
     * 获取产品列表
     */
    fun getProductList(
        categoryId: Int,
        page: Int,
        size: Int,
        goodName: String,
        inZone: Int,
        isShowDialog: Boolean = true,
        success: (Boolean, List<IntegralShopBean>) -> Unit
    ) {
        // isShowDialog defaults to true and comes before the trailing success lambda, so callers
        // can omit it.
        LoadingHelper.showDialogFlag = isShowDialog
        val map = HashMap<String, String>()
        // 0 默认搜索所有类型的 1 只是搜索福利商城类型的
        if (inZone != -1 && inZone != 0) {
            map["inZone"] = inZone.toString()
        }
        // categoryId and goodName are always sent, an empty goodName included. The optional inZone
        // map is added last.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_PRODUCT_LIST)
            .params("page", page)
            .params("limit", size)
            .params("goodName", goodName)
            .params("categoryId", categoryId)
            .params(map)
            .execute(GetProductListCallback(success, page, MyStringCallback.TYPE.STRING))

    }


    /**
     * 新建地址
     */
    fun addAddress(
        name: String,
        provinceId: Int,
        cityId: Int,
        districtId: Int,
        address: String,
        mobileNumber: String,
        isDefault: Int,
        success:()->Unit
    ) {
        // streetId, zipcode, longitude and latitude are always sent as empty strings. All values
        // are strings because OkGo receives a String map.
        val map = hashMapOf(
            "name" to name,
            "provinceId" to provinceId.toString(),
            "cityId" to cityId.toString(),
            "districtId" to districtId.toString(),
            "address" to address,
            "mobileNumber" to mobileNumber,
            "streetId" to "",
            "zipcode" to "",
            "longitude" to "",
            "latitude" to ""
        )
        // isDefault is added as a separate Int param after the map.
        OkGo.post<String>(BASE_URL + UrlCenter.ADD_ADDRESS)
            .params(map)
            .params("isDefault", isDefault)
            .execute(AddAddressCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 修改地址
     */
    fun updateAddress(
        id: Int,
        name: String,
        provinceId: Int,
        cityId: Int,
        districtId: Int,
        address: String,
        mobileNumber: String,
        isDefault: Int,
        success:()->Unit
    ) {
        // Same fields as addAddress plus id, without the four empty extras.
        val map = hashMapOf(
            "name" to name,
            "provinceId" to provinceId.toString(),
            "cityId" to cityId.toString(),
            "districtId" to districtId.toString(),
            "address" to address,
            "mobileNumber" to mobileNumber,
            "id" to id.toString()
        )
        OkGo.post<String>(BASE_URL + UrlCenter.UPDATE_ADDRESS)
            .params(map)
            .params("isDefault", isDefault)
            .execute(UpdateAddressCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 请求地址列表
     */
    fun getAddressList(page: Int, size: Int, success: (Boolean, List<AddressListBean>) -> Unit) {
        // Dialog flag off. STRING type, so GetAddressListCallback turns the reply into a finish
        // flag and AddressListBean items.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.GET_ADDRESS_LIST)
            .params("page", page)
            .params("limit", size)
            .execute(GetAddressListCallback(success, page, MyStringCallback.TYPE.STRING))
    }


    /**
     * 获取地址详细信息
     */
    fun getAddressDetails(addressId: String, success: (AddressDetailsBean) -> Unit) {
        // Single AddressDetailsBean, with the key "data" passed to the callback.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_ADDRESS_DETAILS)
            .params("addressId", addressId)
            .execute(
                GetAddressDetailsCallback(
                    success,
                    AddressDetailsBean::class.java,
                    MyStringCallback.TYPE.OBJ, "data"
                )
            )
    }


    /**
     * 删除地址
     */
    fun deleteAddress(addressId: String, position: Int, success: (Int) -> Unit) {
        // position is not sent; it goes only to the callback, and success receives an Int.
        OkGo.post<String>(BASE_URL + UrlCenter.DELETE_ADDRESS)
            .params("addressId", addressId)
            .execute(
                DeleteAddressCallback(
                    success,
                    position,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 获取分享地址
     */
    fun getShareUrl(success: (String) -> Unit) {
        // No parameters. The share URL reaches success as a String.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_SHARE_URL)
            .execute(GetShareUrlCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 获取分享图片
     */
    fun getShareImage(success: (List<String>) -> Unit) {
        // Forces the dialog flag on. success receives a list of strings built by the STRING-type
        // callback.
        LoadingHelper.showDialogFlag = true
        OkGo.post<String>(BASE_URL + UrlCenter.GET_SHARE_IMAGE)
            .execute(GetShareImageCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 获取商品属性
     */
    fun getProductProperty(id: Int, success: (ProductPropertyBean) -> Unit) {
        // goodsId as in getProductDetails. The result is a single ProductPropertyBean.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_PRODUCT_PROPERTY)
            .params("goodsId", id)
            .execute(
                GetProductPropertyCallback(
                    success,
                    ProductPropertyBean::class.java,
                    MyStringCallback.TYPE.OBJ,
                    "data"
                )
            )
    }


    /**
     * 添加购物车
     */
    fun addShopping(productId: Int, propertyId: Int, num: Int, success:()->Unit) {
        // Dialog flag off. propertyId is sent as skuId.
        LoadingHelper.showDialogFlag = false
        OkGo.post<String>(BASE_URL + UrlCenter.ADD_SHOPPING)
            .params("goodsId", productId)
            .params("skuId", propertyId)
            .params("num", num)
            .execute(AddShoppingCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 请求购物车列表
     */
    fun getShoppingCartList(
        page: Int,
        size: Int,
        success: (Boolean, List<ShoppingCartBean>) -> Unit
    ) {
        LoadingHelper.showDialogFlag = false
        // page goes to both the query and the callback, which yields a finish flag with
        // ShoppingCartBean items.
        OkGo.get<String>(BASE_URL + UrlCenter.SHOPPING_CART_LIST)
            .params("page", page)
            .params("limit", size)
            .execute(GetShoppingCartListCallback(success, page, MyStringCallback.TYPE.STRING))
    }


    /**
     * 删除购物车
     */
    fun deleteShoppingCart(ids: String, success:()->Unit) {
        // ids goes up as one shoppingCartIds field.
        OkGo.post<String>(BASE_URL + UrlCenter.DELETE_SHOPPING)
            .params("shoppingCartIds", ids)
            .execute(
                DeleteShoppingCartCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 购物车 加 减 操作
     */
    fun shoppingNumUpdate(type: Int, id: Int, success: (Int) -> Unit) {
        // type is sent as num and is also passed to the callback. success receives an Int.
        OkGo.post<String>(BASE_URL + UrlCenter.SHOPPING_JIA_OR_JIAN)
            .params("shoppingCartId", id)
            .params("num", type)
            .execute(
                ShoppingNumUpdateCallback(
                    success,
                    type,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 购物车提交的订单详情
     */
    fun getConfirmOrderDetails(
        params: ConfirmOrderDetailsJson,
        success: (ConfirmOrderDetailsBean) -> Unit
    ) {
        // Serialises the bean with a new Gson instance. OkHttp encodes the string as UTF-8 and
        // adds a utf-8 charset to the content type, since none is given.
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(params)
        )
        // upRequestBody sends the JSON as the raw body instead of form fields.
        OkGo.post<String>(BASE_URL + UrlCenter.CONFIRM_ORDER_DETAILS)
            .upRequestBody(body)
            .execute(
                GetConfirmOrderDetailsCallback(
                    success,
                    ConfirmOrderDetailsBean::class.java,
                    MyStringCallback.TYPE.OBJ,
                    "data"
                )
            )
    }


    /**
     * 提交订单
     */
    fun submitOrder(params: SubmitOrderJson, success: (SettlementOrderBean) -> Unit) {
        // Same JSON-body building as getConfirmOrderDetails, here for SubmitOrderJson.
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(params)
        )
        // STRING type, so SubmitOrderCallback builds the SettlementOrderBean itself.
        OkGo.post<String>(BASE_URL + UrlCenter.SUBMIT_ORDER)
            .upRequestBody(body)
            .execute(SubmitOrderCallback(success, MyStringCallback.TYPE.STRING))
    }

    /**
     * 获取商城订单列表
     * 0全部订单 1待付款 2待发货 3待收货 4待评价 10=售后中
     */
    fun shopOrderList(
        page: Int,
        limit: Int,
        orderSearchType: String,
        success: (Boolean, List<ShopOrderListBean>) -> Unit
    ) {
        // orderSearchType is a string; per the doc above, values run 0 to 4 plus 10. The callback
        // receives "data" twice.
        OkGo.get<String>(BASE_URL + UrlCenter.SHOP_ORDER_LIST)
            .params("orderSearchType", orderSearchType)
            .params("page", page)
            .params("limit", limit)
            .execute(ShopOrderListCallback(success, page, ShopOrderListBean::class.java,
                MyStringCallback.TYPE.LIST,
                "data","data"))
    }


    /**
     * 获取商城订单详情
     */
    fun shopOrderDetails(orderId: Int, success: (ShopOrderDetailsBean) -> Unit) {
        // Single order fetched by orderId, with the key "data" passed to the callback.
        OkGo.get<String>(BASE_URL + UrlCenter.SHOP_ORDER_DETAILS)
            .params("orderId", orderId)
            .execute(
                ShopOrderDetailsCallback(
                    success,
                    ShopOrderDetailsBean::class.java,
                    MyStringCallback.TYPE.OBJ,
                    "data"
                )
            )
    }


    /**
     * 收货
     */
    fun shopOrderReceipt(orderId: Int, success:()->Unit) {
        // Posts orderId to mark the order received; success takes no arguments.
        OkGo.post<String>(BASE_URL + UrlCenter.SHOP_ORDER_RECEIPT)
            .params("orderId", orderId)
            .execute(
                ShopOrderReceiptCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 取消订单
     */
    fun shopOrderCancel(orderId: Int, success:()->Unit) {
        // Same shape as shopOrderReceipt for cancellation.
        OkGo.post<String>(BASE_URL + UrlCenter.SHOP_ORDER_CANCEL)
            .params("orderId", orderId)
            .execute(
                ShopOrderCancelCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 升级更新
     */
    fun getDownloadUrl(success: (UpdateAppBean) -> Unit) {
        // No parameters. The reply is parsed as one UpdateAppBean.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_DOWNLOAD_URL)
            .execute(GetDownloadUrlCallback(
                success,
                UpdateAppBean::class.java,
                MyStringCallback.TYPE.OBJ
            ))
    }


    /**
     * 查询订单评论
     */
    fun getOrderCommentList(id: Int, success: (List<OrderCommentListBean>) -> Unit) {
        // Comments for one order, as a list with the key "data".
        OkGo.get<String>(BASE_URL + UrlCenter.GET_ORDER_COMMENT_LIST)
            .params("orderId", id)
            .execute(
                GetOrderCommentListCallback(
                    success,
                    OrderCommentListBean::class.java, MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 新增订单评论
     */
    fun addOrderComment(bean: AddCommentJson, success:()->Unit) {
        // JSON body as in submitOrder, built from an AddCommentJson.
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(bean)
        )
        OkGo.post<String>(BASE_URL + UrlCenter.ADD_ORDER_COMMENT)
            .upRequestBody(body)
            .execute(
                AddOrderCommentCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 获取积分商城活动图
     */
    fun getIntegralActivityBanner(success: (List<PointActivityBannerBean>) -> Unit) {
        // List of activity images with the key "data".
        OkGo.get<String>(BASE_URL + UrlCenter.GET_INTEGRAL_ACTIVITY_BANNER)
            .execute(
                GetIntegralActivityBannerCallback(
                    success,
                    PointActivityBannerBean::class.java,
                    MyStringCallback.TYPE.LIST, "data"
                )
            )
    }


    /**
     * 获取vip购物金的额度
     */
    fun getVipAmount(success: (String) -> Unit) {
        // No parameters. The amount reaches success as a String.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_VIP_AMOUNT)
            .execute(
                GetVipAmountCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 购买高级服务
     */
    fun buyAdvancedService(success: (SettlementOrderBean) -> Unit) {
        // level is always sent as 10. The reply is parsed as one SettlementOrderBean.
        OkGo.post<String>(BASE_URL + UrlCenter.BUY_ADVANCED_SERVICE)
            .params("level", 10)
            .execute(
                BuyAdvancedServiceCallback(
                    success,
                    SettlementOrderBean::class.java, MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 高级服务项目
     */
    fun getAdvancedService(success: (MutableList<AdvancedServiceListBean>) -> Unit) {
        // The list is typed MutableList, so callers may change it directly.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_ADVANCED_SERVICE_LIST)
            .execute(
                GetAdvancedServiceCallback(
                    success,
                    AdvancedServiceListBean::class.java, MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * 获取当前金币预约的信息
     */
    fun getUserReserveInfo(success: (UserReserveInfoBean) -> Unit) {
        // No parameters. The result is one UserReserveInfoBean.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_USER_RESERVE_INFO)
            .execute(
                GetUserReserveInfoCallback(
                    success,
                    UserReserveInfoBean::class.java, MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 通过id获取金币流向详情
     */
    fun getGoldDetailInfo(id: String, success: (FlowDetailBean) -> Unit) {
        // Sends id as goldCoinId and returns one FlowDetailBean.
        OkGo.post<String>(BASE_URL + UrlCenter.GOLD_DETAIL_INFO)
            .params("goldCoinId", id)
            .execute(
                GetGoldDetailInfoCallback(
                    success,
                    FlowDetailBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 获取订单数量,用于底部导航标记的数量
     */
    fun getOrderPoin(token: String, id: String, success: (OrderPoinBean) -> Unit) {
        // Only id is sent, as userId. The counts come back as one OrderPoinBean.
        OkGo.post<String>(BASE_URL + UrlCenter.GET_COUNT)
            .params("userId", id)
            .execute(
                GetOrderPoinCallback(
                    success,
                    OrderPoinBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 淘宝的客服微信
     */
    fun getSysWx(success: (String) -> Unit) {
        // Passes String::class.java with the OBJ type, so the callback parses the reply as one
        // String value.
        OkGo.get<String>(BASE_URL + UrlCenter.SYS_WX)
            .execute(
                GetSysWxCallback(
                    success,
                    String::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 获取七牛上传token
     */
    fun getQiniuToken(success: (String) -> Unit) {
        // Pairs String::class.java with the STRING type instead of OBJ, unlike getSysWx.
        OkGo.get<String>(BASE_URL + UrlCenter.QINIU_TOKEN).execute(
            GetQiniuTokenCallback(
                success,
                String::class.java,
                MyStringCallback.TYPE.STRING
            )
        )
    }


    /**
     * 获取所有预约列表
     * @param page
     * @param size
     * @param success
     */
    fun getAllReserveList(
        page: Int,
        size: Int,
        success: (Boolean, List<BookListBean>) -> Unit
    ) {
        // Dialog flag off. page goes into both the query and the callback.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.GET_ALL_RESERVE)
            .params("page", page)
            .params("limit", size)
            .execute(
                GetAllReserveListCallback(
                    success,
                    page,
                    BookListBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )

    }


    /**
     * 获取医院医生名字
     * @param hospitalId 医院id
     * @param success
     */
    fun getHospitalName(hospitalId: Int, success: (DoctorOrProjectBean) -> Unit) {
        // hospitalId is sent as id, and the reply is one DoctorOrProjectBean.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_HOSPITAL_NAME)
            .params("id", hospitalId)
            .execute(
                GetHospitalNameCallback(
                    success,
                    DoctorOrProjectBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 创建预约订单
     * @param id 预约id
     * @param doctorId 医生id
     * @param label 预约中的需求信息
     * @param image 编辑器的image
     * @param time 手术时间
     * @param success
     */
    fun createBook(
        id: Int,
        doctorId: Int,
        label: String,
        image: String,
        time: String,
        success: (BookInfoBean) -> Unit
    ) {
        // id is sent as reserveId and time as operationTime. The reply is one BookInfoBean.
        OkGo.post<String>(BASE_URL + UrlCenter.CREATE_BOOK)
            .params("reserveId", id)
            .params("doctorId", doctorId)
            .params("label", label)
            .params("image", image)
            .params("operationTime", time)
            .execute(
                CreateBookCallback(
                    success,
                    BookInfoBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 上传手术日志
     * @param id 预约的id
     * @param content 内容
     * @param day
     * @param image
     */
    fun addBook(id: Int, content: String, day: Int, image: String, success:()->Unit) {
        // Posts four fields. The callback is built with success and the STRING type.
        OkGo.post<String>(BASE_URL + UrlCenter.ADD_BOOK)
            .params("id", id)
            .params("content", content)
            .params("day", day)
            .params("image", image)
            .execute(AddBookCallback(success, MyStringCallback.TYPE.STRING
            ))
    }


    /**
     * Posts id and returns one BookHeadBean.
     */
    fun getBookDetail(id: Int, success: (BookHeadBean) -> Unit) {
        OkGo.post<String>(BASE_URL + UrlCenter.GET_BOOK_DETAIL)
            .params("id", id)
            .execute(
                GetBookDetailCallback(
                    success,
                    BookHeadBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 手术笔记列表
     */
    fun getBookList(
        id: Int,
        page: Int,
        size: Int,
        success: (Boolean, List<BookInfoListBean>) -> Unit
    ) {
        // Dialog flag off. Paged entries for one id, with page also passed to the callback.
        LoadingHelper.showDialogFlag = false
        OkGo.post<String>(BASE_URL + UrlCenter.GET_DIRAY_LIST)
            .params("id", id)
            .params("page", page)
            .params("limit", size)
            .execute(
                GetBookListCallback(
                    success,
                    page,
                    BookInfoListBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 获取相册
     */
    fun getAlbum(
        page: Int,
        size: Int,
        success: (Boolean, List<AlbumListBean>) -> Unit
    ) {
        // Dialog flag off. Paged album entries, with page also passed to the callback.
        LoadingHelper.showDialogFlag = false
        OkGo.post<String>(BASE_URL + UrlCenter.GET_ALBUM)
            .params("page", page)
            .params("limit", size)
            .execute(
                GetAlbumCallback(
                    success,
                    page,
                    AlbumListBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * Paged task list over POST, with the dialog flag off and page passed to the callback.
     */
    fun getTaskList(
        page: Int,
        size: Int,
        success: (Boolean, List<TaskBean>) -> Unit
    ) {
        LoadingHelper.showDialogFlag = false
        OkGo.post<String>(BASE_URL + UrlCenter.GET_TASK_LIST)
            .params("page", page)
            .params("limit", size)
            .execute(
                GetTaskListCallback(
                    success,
                    page,
                    TaskBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * type chooses the path and is also sent as a field.
     */
    fun getInvate(
        type: Int,
        page: Int,
        size: Int,
        success: (Boolean, MutableList<InviteListBean>) -> Unit
    ) {
        LoadingHelper.showDialogFlag = false
        // Only type 2 selects GET_INVITE; every other value uses getAcceptListByUserId.
        val api =
            if (type == 2) UrlCenter.GET_INVITE else UrlCenter.getAcceptListByUserId
        OkGo.post<String>(BASE_URL + api)
            .params("type", type)
            .params("page", page)
            .params("limit", size)
            .execute(
                GetInvateCallback(
                    success,
                    page,
                    InviteListBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * Posts taskId and taskProgress. The reply is one TaskReceiveBean.
     */
    fun receiveAward(
        taskId: Int,
        taskProgress: Int,
        success: (TaskReceiveBean) -> Unit
    ) {
        OkGo.post<String>(BASE_URL + UrlCenter.GET_RECEIVE_AWARD)
            .params("taskId", taskId)
            .params("taskProgress", taskProgress)
            .execute(
                ReceiveAwardCallback(
                    success,
                    TaskReceiveBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * POST with no fields, returning a MutableList of CategoryBean.
     */
    fun getCategory(success: (MutableList<CategoryBean>) -> Unit) {
        OkGo.post<String>(BASE_URL + UrlCenter.GET_GOODS_CATEGORY)
            .execute(
                GetCategoryCallback(
                    success,
                    CategoryBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * 获取运费
     */
    fun getFreight(json: String, addressId: String, success: (String) -> Unit) {
        // json is sent as a plain form string, not as a request body. The freight reaches success
        // as a String.
        OkGo.post<String>(BASE_URL + UrlCenter.GET_FREIGHT)
            .params("json", json)
            .params("addressId", addressId)
            .execute(
                GetFreightCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * success takes a nullable UserWallet, so handlers must deal with null.
     */
    fun getMyWallet(success: (UserWallet?) -> Unit) {
        OkGo.post<String>(BASE_URL + UrlCenter.GET_WALLET)
            .execute(
                GetMyWalletCallback(
                    success,
                    UserWallet::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 获取分类中的列表
     */
    fun getHomeBookList(
        type: Int,
        page: Int,
        size: Int,
        success: (Boolean, List<HomeBookListBean>) -> Unit
    ) {
        // type is sent as plasticTypeId. page goes into both the request and the callback.
        OkGo.post<String>(BASE_URL + UrlCenter.GET_PLASTICTYPE)
            .params("plasticTypeId", type)
            .params("page", page)
            .params("limit", size)
            .execute(
                GetHomeBookListCallback(
                    success,
                    page,
                    HomeBookListBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 获取分类的标签
     */
    fun getNotePlasticType(success: (MutableList<BookCategoryBean>) -> Unit) {
        // No parameters. The labels come back as a MutableList of BookCategoryBean.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_NOTE_PLASTICTYPE).execute(
            GetNotePlasticTypeCallback(
                success,
                BookCategoryBean::class.java,
                MyStringCallback.TYPE.LIST
            )
        )
    }


    /**
     *  笔记 点赞 取消点赞
     * type 1:点赞 2:取消
     */
    fun noteBookLike(noteBookId: Int, day: String, success:()->Unit) {
        // day is sent under the name type. Per the doc above, 1 likes and 2 removes the like.
        OkGo.post<String>(BASE_URL + UrlCenter.NOTEBOOK_LIKE)
            .params("noteBookId", noteBookId)
            .params("type", day)
            .execute(NoteBookLikeCallback(success, MyStringCallback.TYPE.STRING))
    }


    /**
     * 获取医生具备资质的项目列表
     */
    fun getDoctorPlasticList(
        page: Int,
        limit: Int,
        doctorId: Int,
        success: (over: Int, result: MutableList<ProjectBean>) -> Unit
    ) {
        // success receives an Int named over before the list.
        OkGo.get<String>(BASE_URL + UrlCenter.DOCTOR_PLASTICLIST)
            .params("page", page)
            .params("limit", limit)
            .params("doctorId", doctorId)
            .execute(
                GetDoctorPlasticListCallback(
                    success,
                    ProjectBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 获取医生的笔记列表
     */
    fun getDoctorBookList(
        page: Int,
        limit: Int,
        doctorId: Int,
        success: (over: Int, result: MutableList<DoctorBookListBean>) -> Unit
    ) {
        // Same shape as getDoctorPlasticList, for DoctorBookListBean items.
        OkGo.get<String>(BASE_URL + UrlCenter.DOCTOR_NOTELIST)
            .params("page", page)
            .params("limit", limit)
            .params("doctorId", doctorId)
            .execute(
                GetDoctorBookListCallback(
                    success,
                    DoctorBookListBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * No parameters. The result is one StoreOffBean.
     */
    fun getStoreOff(success: (StoreOffBean) -> Unit) {
        OkGo.get<String>(BASE_URL + UrlCenter.STORE_OFF)
            .execute(
                GetStoreOffCallback(
                    success,
                    StoreOffBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 品质医生列表
     */
    fun qualityDoctorList(
        page: Int,
        size: Int,
        areaId: Int,
        plasticTypeId: Int,
        plasticId: Int,
        sort: Int,
        success: (MutableList<DoctorBean>) -> Unit
    ) {
        // Dialog flag off. Six query fields, all Int, are sent as given.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.QUALITY_DOCTOR_LIST)
            .params("page", page)
            .params("limit", size)
            .params("areaId", areaId)
            .params("plasticTypeId", plasticTypeId)
            .params("plasticId", plasticId)
            .params("sort", sort)
            .execute(
                QualityDoctorListCallback(
                    success,
                    DoctorBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 品质项目列表
     */
    fun qualityPlasticList(
        page: Int,
        size: Int,
        areaId: Int,
        plasticTypeId: Int,
        plasticId: Int,
        sort: Int,
        success: (MutableList<ProjectBean>) -> Unit
    ) {
        // Same fields as qualityDoctorList, with ProjectBean items.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.QUALITY_PLASTIC_LIST)
            .params("page", page)
            .params("limit", size)
            .params("areaId", areaId)
            .params("plasticTypeId", plasticTypeId)
            .params("plasticId", plasticId)
            .params("sort", sort)
            .execute(
                QualityPlasticListCallback(
                    success,
                    ProjectBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 获取筛选条件
     */
    fun getConditions(success: (ConditionsBean) -> Unit) {
        // No parameters. The filter options come back as one ConditionsBean.
        OkGo.get<String>(BASE_URL + UrlCenter.QUERY_CONDITIONS)
            .execute(
                GetConditionsCallback(
                    success,
                    ConditionsBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 获取二级城市
     */
    fun getAreaCity(areaId: Int, success: (MutableList<AreaCityBean>) -> Unit) {
        // areaId is sent as a query field and the cities come back as a mutable list.
        OkGo.get<String>(BASE_URL + UrlCenter.QUERY_AREA_CITY)
            .params("areaId", areaId)
            .execute(
                GetAreaCityCallback(
                    success,
                    AreaCityBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * 保存推送 clientid
     */
    fun saveCid(cid: String, success:()->Unit) {
        // cid is sent as clientid. success takes no arguments.
        OkGo.post<String>(BASE_URL + UrlCenter.SAVE_CID)
            .params("clientid", cid)
            .execute(
                SaveCidCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 消息主界面
     */
    fun getMessageList(
        page: Int,
        size: Int,
        success: (MutableList<MessageHomeBean>) -> Unit
    ) {
        // Dialog flag off. Paged with the key "data".
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.GET_MESSAGE_LIST)
            .params("page", page)
            .params("limit", size)
            .execute(
                GetMessageListCallback(
                    success,
                    MessageHomeBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 具体详情
     */
    fun getMessageTypeList(
        id: Int,
        page: Int,
        size: Int,
        success: (MutableList<MessageListBean>) -> Unit
    ) {
        // id is sent with the paging fields.
        LoadingHelper.showDialogFlag = false
        OkGo.get<String>(BASE_URL + UrlCenter.GET_MESSAGE_TYPE_LIST)
            .params("id", id)
            .params("page", page)
            .params("limit", size)
            .execute(
                GetMessageTypeListCallback(
                    success,
                    MessageListBean::class.java,
                    MyStringCallback.TYPE.LIST,
                    "data"
                )
            )
    }


    /**
     * 签署合同我的列表
     */
    fun getMyContractList(success: (MutableList<ContractListBean>) -> Unit) {
        // Forces the dialog flag on, then a POST with no fields.
        LoadingHelper.showDialogFlag = true
        OkGo.post<String>(BASE_URL + UrlCenter.POST_CONTRACT_MYCONTRACT)
            .execute(
                GetMyContractListCallback(
                    success,
                    ContractListBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * 获取合同列表
     */
    fun getContractList(success: (MutableList<ContractListBean>) -> Unit) {
        // Same result type as getMyContractList, but fetched with GET.
        LoadingHelper.showDialogFlag = true
        OkGo.get<String>(BASE_URL + UrlCenter.POST_CONTRACT_CONTRACT)
            .execute(
                GetContractListCallback(
                    success,
                    ContractListBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }

    /**
     * 获取某一个市内的区域信息
     */
    fun getHospitalArea(cityId: String, success: (MutableList<CityListBean>) -> Unit) {
        // Dialog flag on. cityId is sent and CityListBean items come back.
        LoadingHelper.showDialogFlag = true
        OkGo.get<String>(BASE_URL + UrlCenter.GET_HOSPITAL_AREA)
            .params("cityId", cityId)
            .execute(
                GetHospitalAreaCallback(
                    success,
                    CityListBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }

    /**
     * 获取具体的医院id
     */
    fun getHospitalID(cityId: String, success: (MutableList<CityListBean>) -> Unit) {
        // Forces the dialog flag on. The argument goes out as hospitalId, with CityListBean items
        // in the reply.
        LoadingHelper.showDialogFlag = true
        OkGo.get<String>(BASE_URL + UrlCenter.GET_HOSPITAL_ID)
            .params("hospitalId", cityId)
            .execute(
                GetHospitalIDCallback(
                    success,
                    CityListBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * Forces the dialog flag on. Posts both values and returns a String.
     */
    fun getSendEmail(userContractId: String, email: String, success: (String) -> Unit) {
        LoadingHelper.showDialogFlag = true
        OkGo.post<String>(BASE_URL + UrlCenter.POST_SEND_CONTRACT)
            .params("userContractId", userContractId)
            .params("email", email)
            .execute(
                GetSendEmailCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 提交信息所有
     */
    fun postContractInfo(
        disposableSubsidyMobile: String,
        id: String,
        contractId: String,
        type: String,
        userId: String,
        bankCard: String,
        bankName: String,
        consumeDate: String,
        cousumePrice: String,
        surgeryDate: String,
        plasticId: String,
        recommendName: String,
        recommendMobile: String,
        invoiceUrl: String,
        amount: String,
        success:(String)->Unit
    ) {
        // id is sent as reserveId. All fifteen values are strings sent as form fields.
        LoadingHelper.showDialogFlag = true
        OkGo.post<String>(BASE_URL + UrlCenter.POST_CONTRACT_CONTRACT_INFO)
            .params("reserveId", id)
            .params("disposableSubsidyMobile", disposableSubsidyMobile)
            .params("contractId", contractId)
            .params("type", type)
            .params("userId", userId)
            .params("bankCard", bankCard)
            .params("bankName", bankName)
            .params("consumeDate", consumeDate)
            .params("cousumePrice", cousumePrice)
            .params("surgeryDate", surgeryDate)
            .params("plasticId", plasticId)
            .params("recommendName", recommendName)
            .params("recommendMobile", recommendMobile)
            .params("invoiceUrl", invoiceUrl)
            .params("amount", amount)
            .execute(
                PostContractInfoCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }

    /**
     * 解绑微信
     */
    fun getUnBindWx(success: (String) -> Unit) {
        // Forces the dialog flag on. A POST with no fields.
        LoadingHelper.showDialogFlag = true
        OkGo.post<String>(BASE_URL + UrlCenter.POST_UNBIND_WX)
            .execute(
                GetUnBindWxCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }

    /**
     * 绑定微信
     */
    fun getBindWx(
        name: String,
        iconurl: String,
        openid: String,
        unionid: String,
        gender: String,
        success: (String) -> Unit
    ) {
        // Sends the device pair like the login calls, with name sent as nickName and iconurl as
        // avatar.
        LoadingHelper.showDialogFlag = true
        OkGo.post<String>(BASE_URL + UrlCenter.POST_BIND_WX)
            .params("nickName", name)
            .params("avatar", iconurl)
            .params("openId", openid)
            .params("unionId", unionid)
            .params("deviceSystemType", 1)
            .params("deviceId", GetDeviceId.getId())
            .params("genderLabel", gender)
            .execute(
                GetBindWxCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }

    /**
     * Forces the dialog flag on and posts two form fields to the POST_BIND_WX path. success
     * receives a String.
     */
    fun getBindPhone(phone: String, password: String, success: (String) -> Unit) {
        LoadingHelper.showDialogFlag = true
        OkGo.post<String>(BASE_URL + UrlCenter.POST_BIND_WX)
            .params("openId", phone)
            .params("wxNickName", password)
            .execute(
                GetBindPhoneCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 更新手机号
     */
    fun updatePhone1(phone: String, sms: String, success:()->Unit) {
        // Same device pair as the login calls, plus newMobile and verificationCode.
        OkGo.post<String>(BASE_URL + UrlCenter.UPDATE_WX_PHONE)
            .params("newMobile", phone)
            .params("deviceSystemType", 1)
            .params("deviceId", GetDeviceId.getId())
            .params("verificationCode", sms)
            .execute(
                UpdatePhone1Callback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 改变信息为已读
     */
    fun changeStatus() {
        // Always sends isRead "2" and takes no success lambda.
        OkGo.post<String>(BASE_URL + UrlCenter.CHANGE_STATUS)
            .params("isRead", "2")
            .execute(
                ChangeStatusCallback(
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 通过wx登录
     */
    fun getLoginWX(
        nickName: String,
        avatar: String,
        openId: String,
        unionId: String,
        genderLabel: String,
        success:()->Unit
    ) {
        // A GET carrying the same fields as getBindWx.
        LoadingHelper.showDialogFlag = true
        OkGo.get<String>(BASE_URL + UrlCenter.POST_LOGIN_WX)
            .params("nickName", nickName)
            .params("avatar", avatar)
            .params("openId", openId)
            .params("unionId", unionId)
            .params("deviceSystemType", 1)
            .params("deviceId", GetDeviceId.getId())
            .params("genderLabel", genderLabel)
            .execute(
                GetLoginWXCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 获取用户的信息数量
     */
    fun getDetailsByUser(success: (DetailsByUser) -> Unit) {
        // Forces the dialog flag on. The reply is one DetailsByUser.
        LoadingHelper.showDialogFlag = true
        OkGo.post<String>(BASE_URL + UrlCenter.POST_DETAILS_BY_USER)
            .execute(
                GetDetailsByUserCallback(
                    success,
                    DetailsByUser::class.java, MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 获取规则信息
     */
    fun getDescription(type: Int, success: (String) -> Unit) {
        // Passes RuleModel::class.java with OBJ, yet success takes a String.
        LoadingHelper.showDialogFlag = true
        OkGo.get<String>(BASE_URL + UrlCenter.GET_DESCRIPTION)
            .params("type", type)
            .execute(
                GetDescriptionCallback(
                    success,
                    RuleModel::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }


    /**
     * 获取公共消息
     */
    fun getNotice(success: (List<BannerBean>) -> Unit) {
        // Always sends type "4", the value getBannerList's doc lists as notification messages.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_NOTICE)
            .params("type", "4")
            .execute(
                GetNoticeCallback(
                    success,
                    BannerBean::class.java,
                    MyStringCallback.TYPE.LIST
                )
            )
    }


    /**
     * 不显示
     */
    fun getHideNotice(type: String) {
        // type is sent as msgId. There is no success lambda.
        OkGo.get<String>(BASE_URL + UrlCenter.GET_CHANGE_STATUS)
            .params("msgId", type)
            .execute(
                GetHideNoticeCallback(
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 链接跳转
     */
    fun getURLJUMP(success: (String) -> Unit, url: String) {
        // success comes first here, so url cannot be omitted and success cannot be a trailing
        // lambda.
        OkGo.get<String>(BASE_URL + UrlCenter.URL_JUMP)
            .params("url", url)
            .execute(
                GetURLJUMPCallback(
                    success,
                    MyStringCallback.TYPE.STRING
                )
            )
    }


    /**
     * 获取服务商的资质信息
     */
    fun getQUALIFICATIONS(success: (QualificationsBean) -> Unit) {
        // No parameters. The result is one QualificationsBean.
        OkGo.get<String>(BASE_URL + UrlCenter.QUALIFICATIONS)
            .execute(
                GetQUALIFICATIONSCallback(
                    success,
                    QualificationsBean::class.java,
                    MyStringCallback.TYPE.OBJ
                )
            )
    }
}
