/*
 * Holds the server base addresses and the relative endpoint paths that the app's network code
 * reads, all in one process-wide singleton object. Every member is a mutable var. A reassignment,
 * such as pointing BASE_URL at another environment, is therefore seen by every later reader, and
 * nothing here resets it. Endpoint paths start with a slash and carry no host. A few paths embed
 * %s specifiers for String.format: CITY_LIST, BANNER, DELETE_BANK_CARD and PRODUCT_SERVICE_DETAILS
 * take one argument, and FAV_SERVICE takes two in order, so String.format(FAV_SERVICE, "3", "7")
 * gives /fav/add/3/7. Only qiniuUrl and getQiniuUrl compute anything, and both just read
 * QINIU_IMG_URL at call time.
 */
package com.privetro.meixiuxiu.net

object UrlCenter {

    /**
     * Main API host. It has no trailing slash, while each endpoint path below starts with one, so
     * joining base and path by plain concatenation gives exactly one separator: base plus
     * LOGIN_PASSWORD is the host followed by /login/pwd-login. Adding a slash at the end here
     * would double it.
     */
    var BASE_URL = "http://cdn.service.example"          //正式（接口）
    var BASE_IMG_URL = ""

    /**
     * Test upload host. Unlike BASE_URL it ends with a slash, so a file key appended to it should
     * not begin with one. Nothing in this object reads it; qiniuUrl returns the production value
     * on the next line instead.
     */
    var QINIU_IMG_TEST_URL = "http://res.test.service.example/"//上传文件base路徑
    /**
     * Production upload host, ending in a slash. qiniuUrl and getQiniuUrl return whatever this
     * holds at the moment of the call, so reassigning it redirects both of them as well.
     */
    var QINIU_IMG_URL = "http://res.app.service.example/"


    /**
     * Ends with an open userId= query parameter, so the user's id is appended directly: with id 42
     * the result is this string followed by 42. Nothing here escapes the appended value, so
     * characters such as & or # in it would change the query's meaning.
     */
    var SHARE_URL = "http://api.service.example/h5/register?userId="

    /**
     * Computed property with no backing field. Each read runs the getter again, so it never
     * returns a stale copy of QINIU_IMG_URL after that var is reassigned.
     */
    val qiniuUrl: String
        /**
         * Without this annotation the getter would compile to a JVM method named getQiniuUrl. That
         * would clash with the function on the next line and fail compilation with a platform
         * declaration clash. Renaming the getter to qiniuUrl lets both exist, so Java sees
         * qiniuUrl() and getQiniuUrl().
         */
        @JvmName("qiniuUrl") get() = QINIU_IMG_URL
    fun getQiniuUrl() = qiniuUrl

    /**
     * 获取验证码接口
     */
    var SEND_VERIFY_CODE = "/sms/send-verify-code"

    /**
     * 验证验证码接口
     */
    var CHECK_VERIFY_CODE = "/sms/check-verify-code"

    /**
     * 注册接口
     */
    var REGISTER_MOBILE = "/register/register-mobile"

    /**
     * 获取一键登录的标识
     */
    var PHONE_AUTHKEY = "/login/getPhoneAuthKey"

    /**
     * 密码登录
     */
    var LOGIN_PASSWORD = "/login/pwd-login"

    /**
     * 验证码登录
     */
    var LOGIN_YZM = "/login/verify-code-login"

    /**
     * 获取用户信息
     */
    var GET_USER_INFO = "/user/get-user-info"

    /**
     * 获取所有标签
     */
    var GET_ALL_LABEL = "/user/getAllLabel"

    /**
     * 设置用户标签
     */
    var POST_SAVE_LABEL = "/user/saveLabel"

    /**
     * 推出登录
     */
    var LOGIN_OUT = "/login/logout"

    /**
     * 忘记密码 重置密码修改
     */
    var FORGET_PASSWORD_UPDATE = "/user/forget-pwd-modify"
    /**
     * 三级联动
     */
    //获取省份
    var PROVINCES_LIST = "/sys/provinces"
    //获取城市
    var CITY_LIST = "/sys/cities/%s"
    //获取地区
    var ADDRESS_AREA = "/sys/listAreaProvince"
    //获取塑造分类
    var PLASTIC_TYPE_LIST = "/plasticType/plasticTypeList"

    /**
     * 首页banner
     */
    var BANNER = "/banner/bannerList/%s"
    /**
     * Plain path with no format specifier, unlike BANNER just above. For BANNER,
     * String.format(BANNER, "2") gives /banner/bannerList/2, and calling it with no argument
     * throws MissingFormatArgumentException. Formatting this path with an argument leaves it
     * unchanged, because String.format ignores extra arguments.
     */
    var ABOUT_URL = "/sys/comInfo"
    /**
     * 公共查询用户字典职业
     */
    var PROFESSION_URL = "/sys/dict/userProfession"


    /**
     * 我的银行卡
     */
    var MY_BANK_CARD_LIST = "/card/list"
    /**
     * 添加银行卡
     */
    var ADD_BANK_CARD = "/third-party/esign/verifyPersonBank"
    /**
     * 删除
     */
    var DELETE_BANK_CARD = "/card/delete/%s"


    /**
     * 秘库一级
     */
    var YMBK_YJ = "/article/getTopCategoryList"

    /**
     * 秘库    二级文章
     */
    var YMBK_EJ = "/article/getSecondClassfyAndTitle"

    /**
     * 秘库    文章详情
     */
    var YMBK_DETAILS = "/article/getArticleDetail"
    /**
     * 用户公共查询字典 用户收入
     */
    var USER_INCOME = "/sys/dict/userIncome"


    /**
     * 产品服务详情
     */
    var PRODUCT_SERVICE_DETAILS = "/plastic/plasticDetailList/%s"
    /**
     * 根据推荐商品的id获取该商品的评论
     */
    var COMMENT_LIST = "/comment/list"
    /**
     * 提交预约
     */
    var CONFIRM_PRODUCT_SERVICE = "/commitReserve"
    /**
     * 获取活动
     */
    var ACTIVITY_LIST = "/activity/activityList"

    /**
     * 获取首页推荐产品和服务（整容产品列表）
     */
    var PLASTIC_LIST = "/plastic/plasticList"
    /**
     * 收藏接口
     */
    var FAV_SERVICE = "/fav/add/%s/%s"
    /**
     * 取消收藏
     */
    var CANCEL_FAV = "/fav/cancel"
    /**
     * 获取收藏的产品和服务（整容产品列表）
     */
    var COLLECTION_LIST = "/fav/plasticList"

    /**
     * 获取收藏的商品
     */
    var COLLECTION_PRODUCT_LIST = "/fav/goodsList"

    /**
     * 获取消息列表
     */
    var MESSAGE_LIST = "/msg/list"
    /**
     * 删除消息
     */
    var DELETE_MSG = "/msg/delete"

    /**
     * 获取医院列表
     */
    var HOSPITAL_LIST = "/hospital/getHospitalList"
    /**
     * 获取医生列表
     */
    var DOCTOR_LIST = "/doctor/getDoctorList"
    /**
     * 实名认证 一级
     */
    var VALIDATE_ONE_LEVEL = "/third-party/esign/verifyPersonName"

    /**
     * 实名认证 二级
     */
    var VALIDATE_TWO_LEVEL = "/user/second-level-authenticate"

    /**
     * 上传图片文件
     */
    var UPLOAD_FILE = "/upload-file"

    /**
     * 优惠劵列表
     */
    var COUPON_LIST = "/listMyVoucher"
    /**
     * 保存个人资料
     */
    var SAVE_PERSONAL_INFO = "/user/save-personal-info"
    /**
     * 医生详情
     */
    var DOCTOR_DETAILS = "/doctor/getDoctorListDetail"
    /**
     * 获取机构信息
     */
    var HOSPITAL_DETAILS = "/hospital/getHospitalDetailList"
    /**
     * 获取我的预约
     */
    var RESERVE_URL = "/reserve"

    /**
     * 获取我的预约新接口
     */
    var NEW_RESERVE_URL = "/getUndoneReserveList"

    /**
     * 获取我的补贴
     */
    var SUBSIDIES_URL = "/subsidy"


    /**
     * Shares the /subsidy prefix with SUBSIDIES_URL but is a separate string, so reassigning
     * SUBSIDIES_URL does not change this path. In the same way, MESSAGE_LIST and GET_MESSAGE_LIST
     * further down both hold /msg/list yet are independent vars, so changing one leaves the other
     * as it is.
     */
    var NEW_SUBSIDIES_URL = "/subsidy/getSubsidyDetail"
    /**
     * 修改手机号
     */
    var UPDATE_PHONE = "/user/updateMobile"
    /**
     * 绑定微信和手机号
     */
    var UPDATE_WX_PHONE = "/user/bindWxAndMobile"
    /**
     * 修改密码
     */
    var UPDATE_PWD = "/user/updateLoginPwd"
    /**
     * 我的咖啡豆列表
     */
    var COFFEE_LIST = "/goldCoinsFlow/list"

    /**
     * 咖啡豆积分明细列表
     */
    var COFFEE_POINT_LIST = "/coffeeBeansLog/pointList"

    /**
     * 金币积分明细列表
     */
    var GOLD_COINS_FLOW = "/goldCoinsFlow/toCoins"

    /**
     * 咖啡豆积分明细列表
     */
    var COFFEE_BEANS_LOG = "/coffeeBeansLog/toCoins"

    /**
     * 咖啡豆积分接口
     */
    var COIN_LOG_POINT_LIST = "/coinLog/pointList"

    /**
     * 获取问题列表
     */
    var QUESTION_LIST = "/question/list"
    /**
     * 获取服务商详情
     */
    var GET_FWS = "/service-provide/query-mobile"
    /**
     * 保存服务商留资档案
     */
    var SAVE_FWS = "/service-provide/save-service-provide"

    /**
     * 提现
     */
    var WITHDRAW_URL = "/user/doWithdrawNew"

    /**
     * 设置支付密码
     */
    var UPDATE_PAY_PWD = "/user/updatePayPwd"

    /**
     * 修改支付密码
     */
    var UPDATE_PAY_PWD_BY_CODE = "/user/updatePayPwdByCode"

    /**
     * 微信支付
     */
    var WX_CREATE_PAY = "/pay/wxCreateReserveTrade"
    /**
     * 支付宝支付
     */
    var ZFB_CREATE_PAY = "/pay/aliCreateReserveTrade"
    /**
     * 代理商收益
     */
    var DLS_MONEY = "/agent/reward-info"

    /**
     * 获取我的服务商信息
     */
    var MY_SERVICE = "/user/getMyServiceProviderInfo"
    /**
     * 获取我的服务商状态
     */
    var MY_SERVICE_PROVIDER_STATUS = "/user/serviceProviderStatus"

    /**
     * 开通VIP
     */
    var MY_OPEN_TIME_VIP = "/user/openTimeVIP"
    /**
     * 根据经纬度定位市区
     */
    var GET_LOCATION_FOR_JWD = "/sys/getCityByCoordinate"

    /**
     * 签到接口
     */
    var SIGN_IN = "/sign/sign"
    /**
     * 分享接口
     */
    var SIGN_IN_SHARE = "/sign/signOrShare"
    /**
     * 获取签到图片
     */
    var SIGN_IN_IMG = "/sign/getSignHomeImage"
    /**
     * 获取签到列表
     */
    var SIGN_IN_LIST = "/sign/getOneselfSignLog"
    /**
     * 判断今天是否签到
     */
    var SIGN_IN_IS = "/sign/isSignToday"

    /**
     * 获取签到排行版
     */
    var SIGN_IN_ALL_LIST = "/sign/getSignLog"
    /**
     * 获取签到规则
     */
    var SIGN_IN_RULES = "/sign/getSignRules"
    /**
     * 获取签到收益列表
     */
    var SIGN_IN_GAIN = "/sign/getGainList"
    /**
     * 获取签到信息
     */
    var SIGN_IN_INFO = "/sign/getSignInfo"
    /**
     * 获取商品详情
     */
    var GET_PRODUCT_DETAILS = "/goods/getGoodsDetail"
    /**
     * 获取积分列表
     */
    var GET_PRODUCT_LIST = "/goods/getGoodsList"
    /**
     * 添加地址
     */
    var ADD_ADDRESS = "/address/addAddress"
    /**
     * 修改地址
     */
    var UPDATE_ADDRESS = "/address/updateAddress"
    /**
     * 获取地址列表
     */
    var GET_ADDRESS_LIST = "/address/list"
    /**
     * 获取地址详情
     */
    var GET_ADDRESS_DETAILS = "/address/getAddress"
    /**
     * 删除地址
     */
    var DELETE_ADDRESS = "/address/deleteAddress"
    /**
     * 获取分享地址
     */
    var GET_SHARE_URL = "/sys/getShareUrl"
    /**
     * 获取商品属性
     */
    var GET_PRODUCT_PROPERTY = "/goods/getSkuList"
    /**
     * 加入商品
     */
    var ADD_SHOPPING = "/shoppingCart/addGoodToShoppingCart"
    /**
     * 购物车获取我的积分商城列表
     */
    var SHOPPING_CART_LIST = "/shoppingCart/getList"
    /**
     * 删除
     */
    var DELETE_SHOPPING = "/shoppingCart/delete"
    /**
     * 购物车加一减一
     */
    var SHOPPING_JIA_OR_JIAN = "/shoppingCart/updateNum"
    /**
     * 获取确认订单详情页
     */
    var CONFIRM_ORDER_DETAILS = "/order/submitOrderPage"
    /**
     * 确认下单
     */
    var SUBMIT_ORDER = "/order/submitOrder"
    /**
     * 我的订单列表
     */
    var SHOP_ORDER_LIST = "/order/orderList"
    /**
     * 订单详情页
     */
    var SHOP_ORDER_DETAILS = "/order/getOrder"
    /**
     * 确认收货
     */
    var SHOP_ORDER_RECEIPT = "/order/receiptOrder"
    /**
     * 取消订单
     */
    var SHOP_ORDER_CANCEL = "/order/cancelOrder"
    /**
     * 获取新版本apk下载地址
     */
    var GET_DOWNLOAD_URL = "/sys/getNewVersionUrl"
    /**
     * 获取订单评论列表
     */
    var GET_ORDER_COMMENT_LIST = "/order/getWaitCommentOrderGood"
    /**
     * 添加订单评论
     */
    var ADD_ORDER_COMMENT = "/order/commentOrder"
    /**
     * 获取积分商城活动banner
     */
    var GET_INTEGRAL_ACTIVITY_BANNER = "/goods/getGoodsZone"
    /**
     * 获取VIP金额
     */
    var GET_VIP_AMOUNT = "/goods/getVipAmount"
    /**
     * 购买VIP接口
     */
    var BUY_ADVANCED_SERVICE = "/order/buyLevel"
    /**
     * 获取精选服务商列表
     */
    var GET_ADVANCED_SERVICE_LIST = "/service-provide/listRecommands"
    /**
     * 获取个人消耗数据
     */
    var GET_USER_RESERVE_INFO = "/getUserReserveData"
    /**
     * 金币详情
     */
    var GOLD_DETAIL_INFO = "/goldCoinsFlow/goldCoinDetails"
    /**
     * 客服信息
     */
    var SYS_WX = "/sys/getWechat"
    /**
     * 获取我的消息数量
     */
    var GET_COUNT = "/user/getCount"
    /**
     * 获取七牛云鉴权口令
     */
    var QINIU_TOKEN = "/sys/getUpToken"

    /**
     * 获取/获取所有预约接口
     */
    var GET_ALL_RESERVE = "/reserve/getAllReserveList"
    /**
     * 获取医生名称
     */
    var GET_HOSPITAL_NAME = "/doctor/getDoctorNameList"

    /**
     * 	创建笔记本接口
     */
    var CREATE_BOOK = "/noteBook/addNoteBook"

    /**
     * 	添加笔记
     */
    var ADD_BOOK = "/noteBook/addNoteDiary"

    /**
     * 获取笔记详情
     */
    var GET_BOOK_DETAIL = "/noteBook/getNoteDetail"

    /**
     * 获取笔记列表
     */
    var GET_DIRAY_LIST = "/noteBook/getDirayList"

    /**
     * 获取相册中图片
     */
    var GET_ALBUM = "/noteBook/getAlbum"
    /**
     * 任务列表
     */
    var GET_TASK_LIST = "/task/getTaskList"

    /**
     * 获取我的邀约
     */
    var GET_INVITE = "/user/getMyInvite"
    //获取我的活动接口
    var getAcceptListByUserId = "/activityOperation/getAcceptListByUserId"

    /**
     * 领取奖励
     */
    var GET_RECEIVE_AWARD = "/task/receiveAward"
    /**
     * 获取分享页面
     */
    var GET_SHARE_IMAGE = "/sign/getShareImage"

    /**
     * 获取积分商城tab
     */
    var GET_GOODS_CATEGORY = "/goods/getGoodsCategoryList"

    /**
     * 余额支付支付
     */
    var PAY_BALANCE = "/pay/balancePayment"

    /**
     * 计算运费
     */
    var GET_FREIGHT = "/freight/getFreight"

    /**
     * 余额接口
     */
    var GET_WALLET = "/user/myWallet"

    /**
     * 获取平台规则说明
     */
    var GET_DESCRIPTION = "/h5/descriptionPage"

    /**
     * 获取笔记本塑形分类
     */
    var GET_PLASTICTYPE = "/noteBook/plasticTypeNoteBookList"


    /**
     * 获取热门推荐塑形分类
     */
    var GET_NOTE_PLASTICTYPE = "/plasticType/notePlasticType"

    /**
     * 点赞
     */
    var NOTEBOOK_LIKE = "/noteBook/noteBookLike"

    /**
     * 医生塑形列表
     */
    var DOCTOR_PLASTICLIST = "/doctorPlasticList"

    /**
     * 医生笔记本列表
     */
    var DOCTOR_NOTELIST = "/doctorNoteList"

    /**
     *     是否关闭商城
     */
    var STORE_OFF = "/sys/storeOff"

    /**
     *是否关闭内部链接
     */
    var DETAILS_PAGE_OFF = "/sys/detailsPageOff"

    /**
     * 好医生列表
     */
    var QUALITY_DOCTOR_LIST = "/fineQuality/fineQualityDoctorList"

    /**
     *好项目列表
     */
    var QUALITY_PLASTIC_LIST = "/fineQuality/fineQualityPlasticList"

    /**
     *查询条件
     */
    var QUERY_CONDITIONS = "/fineQuality/queryConditions"

    /**
     *获取地区
     */
    var QUERY_AREA_CITY = "/fineQuality/getAreaCity"

    /**
     * 保存cid
     */
    var SAVE_CID = "/user/saveClientid"

    /**
     * 获取消息推送列表
     */
    var GET_MESSAGE_LIST = "/msg/list"
    /**
     * 获取消息推送类型列表
     */
    var GET_MESSAGE_TYPE_LIST = "/msg/getMsgTypeList"

    /**
     *获取我的合同
     */
    var POST_CONTRACT_MYCONTRACT = "/contract/myContractList"
    /**
     *获取合同列表
     */
    var POST_CONTRACT_CONTRACT = "/contract/contractList"
    /**
     *获取合同详情
     */
    var POST_CONTRACT_CONTRACT_INFO = "/contract/contractInfo"
    /**
     *签署合同
     */
    var POST_SEND_CONTRACT = "/contract/sendContract"
    /**
     *获取大区列表
     */
    var GET_HOSPITAL_AREA = "/sys/getHospitalByArea"

    /**
     *获取项目列表
     */
    var GET_HOSPITAL_ID = "/sys/getPlasticByHospitalId"
    /**
     *解绑微信
     */
    var POST_UNBIND_WX = "/user/unbindWx"
    /**
     *绑定微信
     */
    var POST_BIND_WX = "/user/bindWx"

    /**
     *微信登录
     */
    var POST_LOGIN_WX = "/login/wxLogin"


    /**
     *根据用户id获取申请的活动
     */
    var POST_DETAILS_BY_USER = "/activityOperation/getDetailByUserId"

    /**
     *取消活动申请
     */
    var CHANGE_STATUS = "/activityOperation/changeStatus"

    /**
     *获取公告列表
     */
    var GET_NOTICE = "/msg/getNoticeList"


    /**
     *修改消息状态
     */
    var GET_CHANGE_STATUS = "/msg/changeStatus"

    /**
     *跳转用户拉新
     */
    var URL_JUMP = "/attract/urlJump"

    /**
     *补贴资格
     */
    var QUALIFICATIONS = "/subsidyHelp/qualifications"

}
