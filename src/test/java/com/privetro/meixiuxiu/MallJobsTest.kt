/*
 * Drives the mall screens end to end under Robolectric: each test logs in, seeds data through the
 * same RequestHelper calls the pages make, opens a start activity and clicks through, checking
 * both the views and the stub server's stored rows read through me. Navigation is followed by
 * capturing the Intent an action starts (started) and opening it as a fresh activity (go), and
 * picker results are handed back by hand (result). Every activity built through open is kept in
 * opened and torn down after each test. Nearly every step ends with idle() so posted work and
 * request callbacks have run before the next assertion.
 */
package com.privetro.meixiuxiu

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.privetro.meixiuxiu.bean.ConfirmOrderDetailsBean
import com.privetro.meixiuxiu.bean.ConfirmOrderDetailsJson
import com.privetro.meixiuxiu.bean.SettlementOrderBean
import com.privetro.meixiuxiu.bean.SubmitOrderJson
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.activity.GoldCenterActivity
import com.privetro.meixiuxiu.ui.home.HomeActivity
import com.privetro.meixiuxiu.ui.home.HomeSearchActivity
import com.privetro.meixiuxiu.ui.home.IntegralShopActivity
import com.privetro.meixiuxiu.ui.product.*
import com.privetro.meixiuxiu.ui.setting.AddressActivity
import com.privetro.meixiuxiu.ui.setting.AddressSettingActivity
import com.privetro.meixiuxiu.ui.setting.PriceStatusActivity
import com.privetro.meixiuxiu.ui.setting.SettingActivity
import com.privetro.meixiuxiu.ui.wallet.CouponActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Issue 13, mall jobs J25–J33, from their start screens against the stub server. */
class MallJobsTest : AppTest() {
    /**
     * Controllers of every activity built by open, in creation order; closeAll walks them
     * backwards, and tests can reach a controller again, as j25BrowseMall does to pause and resume
     * home.
     */
    private val opened = ArrayList<ActivityController<*>>()
    private val mobile = "13912345678"
    /**
     * A getter, so each use reads the user's record from the server again and sees rows written
     * since the previous access.
     */
    private val me get() = server.user(mobile)

    /**
     * runCatching keeps one activity that fails to tear down from leaving the later ones alive.
     */
    @After
    fun closeAll() = opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /**
     * Sets the activity up, records its controller, then idles so requests fired while it was
     * created have answered before the caller looks at views.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get().also { idle() }

    /** Logs in as LoginActivity does (SMS code, then the user info), and loads the wallet as HomeActivity does. */
    private fun login() {
        smsLogin(mobile)
        RequestHelper.getMyWallet { }
        idle()
    }

    // 前提数据按页面自己的请求写入
    private fun address(name: String) {
        // Uses the same three area ids that j32AddressBook reads back after picking an area in the
        // form; the callback is ignored and idle lets the request finish.
        RequestHelper.addAddress(name, 350000, 350200, 350203, "湖滨南路1号", "13900001111", 0) { }
        idle()
    }

    private fun confirmBean(goodsId: Int, skuId: Int, num: Int): ConfirmOrderDetailsBean {
        var bean: ConfirmOrderDetailsBean? = null
        // Asks for the confirm-order details of a single goods line; the callback only stores the
        // bean, and bean!! after idle fails the test if no answer arrived.
        RequestHelper.getConfirmOrderDetails(ConfirmOrderDetailsJson(0, 0, listOf(ConfirmOrderDetailsJson.SubmitOrderRequestModel(goodsId, num, skuId)))) { bean = it }
        idle()
        return bean!!
    }

    private fun order(goodsId: Int, skuId: Int, pay: Boolean): SettlementOrderBean {
        // The confirm details are fetched only to learn which address the server picked, so the
        // order is submitted against that address id.
        val bean = confirmBean(goodsId, skuId, 1)
        var s: SettlementOrderBean? = null
        RequestHelper.submitOrder(SubmitOrderJson(0, 0, 0, bean.orderAddressDto.addressId, 0, "", "0", 0, 0f,
            listOf(SubmitOrderJson.SubmitOrderRequestModel(goodsId, 1, skuId)))) { s = it }
        idle()
        // With pay true the new order is paid from balance at once; j29Orders uses one unpaid and
        // one paid order to fill different order tabs.
        if (pay) RequestHelper.payBalanceOrder(s!!.orderNo, 2, { }, { })
        idle()
        return s!!
    }

    /** The intent [action] starts (anywhere in the app). */
    private fun started(from: Activity, action: () -> Unit): Intent {
        // Drains intents queued by earlier steps so the one returned afterwards was started by
        // action; the result is null if action started nothing.
        while (shadowOf(from).nextStartedActivity != null) Unit
        action()
        idle()
        return shadowOf(from).nextStartedActivity
    }

    private fun <T : Activity> go(from: Activity, cls: Class<T>, action: () -> Unit): T {
        val intent = started(from, action)
        // Fails at once if the action led to another screen, then builds the target from that same
        // Intent so its extras reach the new activity.
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    /** Hands [picker]'s result back to [to], as the system does for startActivityForResult. */
    private fun result(to: Activity, request: Intent, picker: Activity) {
        // Replays the code and data the picker set with setResult against the original request
        // Intent, which is what the receiving activity's result handler is given.
        shadowOf(to).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
    }

    private fun click(v: View) { v.performClick(); idle() }
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    private fun text(a: Activity, id: Int) = a.v<TextView>(id).text.toString()
    private fun row(rv: RecyclerView, i: Int): View {
        // A RecyclerView binds no rows until measured and laid out; the 6000 px tall box gives
        // each row of these short lists a view holder, which !! otherwise fails on.
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 6000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun count(rv: RecyclerView) = rv.adapter!!.itemCount
    /** The list [id] of each page of the view pager [pager]. */
    private fun lists(a: Activity, pager: Int, id: Int) = a.v<ViewPager>(pager).adapter!!.let { p ->
        (0 until p.count).mapNotNull { ((p as android.support.v4.app.FragmentPagerAdapter).getItem(it).view)?.findViewById<RecyclerView>(id) }
    }
    /**
     * Taps the positive button of the most recently shown dialog, for actions such as cancelling
     * an order or confirming receipt that ask first.
     */
    private fun confirmDialog() = click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive))

    /** Opens the spec pop-up with [button], picks value [value] of the first property, and confirms. */
    private fun spec(d: Activity, button: Int, value: Int?, plus: Boolean = false): View {
        click(d.v(button))
        // The popup has no other handle here than Robolectric's latest popup window on the
        // application.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // Row 0 of the outer gg_list is the first property and its own gg_list holds that
        // property's values, so value is an index there; with null nothing is picked, which
        // formsRejectBadInput uses to reach the missing-spec toast.
        if (value != null) click(row(row(pop.findViewById(R.id.gg_list), 0).findViewById(R.id.gg_list), value))
        // One tap on popup_jia raises the quantity by one; in j26ProductDetail that makes the cart
        // row's num 2.
        if (plus) click(pop.findViewById(R.id.popup_jia))
        click(pop.findViewById(R.id.popup_confirm))
        return pop
    }

    private fun home(storeOff: String): HomeActivity {
        // Opens home with noteOff "0" and the given storeOff, then taps mMine to reach the tab
        // whose llMall and llMineYouHuiQuan entries the tests use.
        val home = open(HomeActivity::class.java, Intent().putExtra("noteOff", "0").putExtra("storeOff", storeOff))
        click(home.v(R.id.mMine))
        return home
    }

    @Test
    fun j25BrowseMall() {
        login()
        val home = home("1")
        val shop = go(home, IntegralShopActivity::class.java) { click(home.v(R.id.llMall)) }
        assertEquals(View.GONE, shop.v<View>(R.id.ll_hide).visibility)
        val pager = shop.v<ViewPager>(R.id.mShopListPage)
        assertEquals(listOf("美妆护肤", "个人护理", "生活家居"), (0..2).map { pager.adapter!!.getPageTitle(it).toString() })
        val grids = lists(shop, R.id.mShopListPage, R.id.rlShopOrderList)
        // The three category grids hold 2, 0 and 1 goods, in title order; row 1 of the first grid
        // is the product opened next.
        assertEquals(listOf(2, 0, 1), grids.map { count(it) })
        assertTrue(server.calls.contains("GET /banner/bannerList/3"))
        val detail = go(shop, ProductDetailsActivity::class.java) { click(row(grids[0], 1)) }
        assertEquals("氨基酸洁面乳", text(detail, R.id.mProjectName))
        assertEquals(ShoppingCartActivity::class.java.name, started(shop) { click(shop.v(R.id.mIvSearchMessage)) }.component!!.className)
        assertEquals(HomeSearchActivity::class.java.name, started(shop) { click(shop.v(R.id.llSearch)) }.component!!.className)
        // 金币中心“去商城”发 HomeEvent("point")，首页回到前台时打开商城
        val gold = open(GoldCenterActivity::class.java)
        // The mall is started by home, not by the gold centre, and only once home comes back to
        // the foreground, so the home controller, found by identity in opened, is paused and
        // resumed inside the action.
        val again = started(home) {
            click(gold.v(R.id.tvSubmit))
            opened.first { it.get() === home }.pause().resume()
        }
        assertEquals(IntegralShopActivity::class.java.name, again.component!!.className)
        // The storeOff extra home was opened with is passed on to the mall.
        assertEquals("1", again.getStringExtra("storeOff"))
    }

    @Test
    fun j26ProductDetail() {
        login()
        val d = open(ProductDetailsActivity::class.java, Intent().putExtra("id", 1))
        assertEquals("玻尿酸补水面膜", text(d, R.id.mProjectName))
        assertEquals(View.GONE, d.v<View>(R.id.ll_time_limit).visibility)
        click(d.v(R.id.mStar))
        // The star writes one fav row whose objId is the shown product id, 1.
        assertEquals("1", me.t("fav").single().get("objId").asString)
        click(d.v(R.id.mShare))
        // Item 0 of the share chooser is picked; the next assertion expects the failure toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        assertEquals("分享失败", toast())
        val reviews = go(d, CommentListActivity::class.java) { click(d.v(R.id.mAllFeedbackTv)) }
        assertEquals(1, count(reviews.v(R.id.mCommentList)))
        // 规格弹窗：选 10片装，数量 2，加入购物车
        val pop = spec(d, R.id.mProjectConfirm, 1, plus = true)
        assertEquals("99.0", pop.findViewById<TextView>(R.id.popup_money).text.toString())
        assertEquals("添加成功", toast())
        val row = me.t("cart").single()
        // The cart row holds sku 102, the second value of the first property, with num 2 from the
        // single plus tap.
        assertEquals(listOf(102, 2), listOf(row.get("skuId").asInt, row.get("num").asInt))
        // 立即购买：还没有收货地址，先去地址簿
        go(d, AddressActivity::class.java) { spec(d, R.id.mConfirm, 0) }
        assertEquals(ShoppingCartActivity::class.java.name, started(d) { click(d.v(R.id.kfClick)) }.component!!.className)
    }

    @Test
    fun limitedOfferCountsDownThenIsSoldOut() {
        login()
        val d = open(ProductDetailsActivity::class.java, Intent().putExtra("id", 3))
        // Product 3 has a time limit, so its banner shows; after idle(1) the countdown text is a
        // whole number of days.
        assertEquals(View.VISIBLE, d.v<View>(R.id.ll_time_limit).visibility)
        idle(1)
        assertTrue(text(d, R.id.tv_countdown).matches(Regex("\\d+天")))
        // 限时到 2099-12-31：时钟走过剩余时间，倒计时结束
        ShadowSystemClock.advanceBy(Duration.ofDays(80 * 366L))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("商品已下架", text(d, R.id.mConfirm))
        assertEquals(View.GONE, d.v<View>(R.id.ll_time_limit).visibility)
        // Calls are counted before the tap so only requests caused by it are checked: a sold-out
        // product must not load its SKU list.
        val n = server.calls.size
        click(d.v(R.id.mConfirm))
        assertTrue(server.calls.drop(n).none { "getSkuList" in it })
    }

    @Test
    fun j27Cart() {
        login()
        address("张三")
        // Seeds the cart through the page's own add call: one of sku 101 and two of sku 201.
        RequestHelper.addShopping(1, 101, 1) { }
        idle()
        RequestHelper.addShopping(2, 201, 2) { }
        idle()
        val cart = open(ShoppingCartActivity::class.java)
        val list = cart.v<RecyclerView>(R.id.mShoppingList)
        assertEquals(2, count(list))
        click(cart.v(R.id.mAllSelect))
        // With every row ticked, the asserted totals imply prices 59 for sku 101 and 39 for sku
        // 201: 59 + 2 × 39 = 137.
        assertEquals("￥137.00", text(cart, R.id.mAllMoney))
        click(row(list, 1).findViewById(R.id.sc_jia))
        click(row(list, 0).findViewById(R.id.sc_jian))
        assertEquals(listOf(2, 1), me.t("cart").map { it.get("num").asInt })
        // Row 1 is sku 101 going 1 → 2 and row 0 is sku 201 going 2 → 1, giving 2 × 59 + 39 = 157;
        // the server rows stay in insertion order, 101 then 201.
        assertEquals("￥157.00", text(cart, R.id.mAllMoney))
        // 管理模式：删掉洁面乳
        click(cart.v(R.id.toolbarRightTv))
        assertEquals("删除", text(cart, R.id.mShoppingConfirm))
        // Both rows are still ticked from mAllSelect, so this tap unticks row 1 (sku 101) and the
        // delete removes only sku 201.
        click(row(list, 1).findViewById(R.id.sc_select))
        click(cart.v(R.id.mShoppingConfirm))
        assertEquals(listOf(101), me.t("cart").map { it.get("skuId").asInt })
        assertEquals(1, count(list))
        click(cart.v(R.id.toolbarRightTv))
        // With only sku 101 left at num 2, the confirm page shows 118.00 = 2 × 59.
        click(row(list, 0))
        val confirm = go(cart, ConfirmOrderActivity::class.java) { click(cart.v(R.id.mShoppingConfirm)) }
        assertEquals(1, confirm.intent.getIntExtra("fromShoppingCart", 0))
        assertEquals("118.00", text(confirm, R.id.mAllMoney))
    }

    @Test
    fun j28ConfirmAndPayWithBalance() {
        login()
        address("张三")
        address("李四")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val d = open(ProductDetailsActivity::class.java, Intent().putExtra("id", 1))
        val confirm = go(d, ConfirmOrderActivity::class.java) { spec(d, R.id.mConfirm, 0) }
        // With two saved addresses the confirm page starts on the first one added.
        assertEquals("张三", text(confirm, R.id.mCoAdName))
        assertEquals("67.00", text(confirm, R.id.mAllMoney))
        // 从地址簿选李四，运费重算
        val pickAddress = started(confirm) { click(confirm.v(R.id.mAddressRoot)) }
        val book = open(AddressActivity::class.java, pickAddress)
        // Tapping row 1, the second address, sets the book's result; once delivered, confirm
        // fetches freight again for the new address.
        click(row(book.v(R.id.mAddressList), 1))
        result(confirm, pickAddress, book)
        assertEquals("李四", text(confirm, R.id.mCoAdName))
        assertTrue(server.calls.contains("POST /freight/getFreight"))
        assertEquals("￥8", text(confirm, R.id.mYfTv))
        // 优惠券 10 元
        val pickCoupon = started(confirm) { click(confirm.v(R.id.id_coupon_root)) }
        val coupons = open(SelectCouponActivity::class.java, pickCoupon)
        click(row(coupons.v(R.id.mList), 0))
        result(confirm, pickCoupon, coupons)
        // The coupon takes 10 off, 67.00 becoming 57.0, shown here with one decimal.
        assertEquals("57.0", text(confirm, R.id.mAllMoney))
        // 金币抵扣 100 金币 = 10 元
        click(confirm.v(R.id.cl_jifen))
        // Turning the coin toggle on brings 57 down to 47.00.
        assertEquals("47.00", text(confirm, R.id.mAllMoney))
        confirm.v<EditText>(R.id.mRemark).setText("请尽快发货")
        val settle = go(confirm, SettlementOrderActivity::class.java) { click(confirm.v(R.id.mSubmitOrder)) }
        // The settlement page shows the same amount without decimals.
        assertEquals("47", text(settle, R.id.mTvMoney))
        click(settle.v(R.id.mYySelect))
        val status = go(settle, PriceStatusActivity::class.java) { click(settle.v(R.id.mBtnPaySubmit)) }
        assertEquals("查看订单", text(status, R.id.tv_btn))
        val o = me.t("order").single()
        // The stored order is in state 2 after payment and carries the second address, the remark,
        // 47 paid and 100 coins used; the 100 coins left match the 200 the user holds in
        // amountsFollowCoinCapFreeFreightAndCoinToggle.
        assertEquals(listOf("2", "李四", "请尽快发货", "47", "100"), listOf("orderState", "consignee", "remake", "payAmt", "pointAmt").map { o.get(it).asString })
        assertEquals(453.0, me.bal, 0.001)
        assertEquals(100.0, me.coins, 0.001)
        val orders = go(status, ShopOrderListActivity::class.java) { click(status.v(R.id.tv_btn)) }
        assertEquals(1, count(lists(orders, R.id.mShopOrderListPage, R.id.rlShopOrderList)[0]))
    }

    @Test
    fun amountsFollowCoinCapFreeFreightAndCoinToggle() {
        login()
        address("张三")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // 3 × 10片装：600 金币的抵扣超过用户的 200 金币，按 200 金币抵 20 元；满 99 免运费
        val confirm = open(ConfirmOrderActivity::class.java, Intent().putExtra("bean", confirmBean(1, 102, 3)))
        assertEquals("总共200.0金币，可用200.0，抵扣20.0元", text(confirm, R.id.tv_integral_explain))
        assertEquals("￥0", text(confirm, R.id.mYfTv))
        // 297.00 = 3 × 99, with no freight and no coins applied yet.
        assertEquals("297.00", text(confirm, R.id.mAllMoney))
        // Each tap toggles the deduction, so two taps leave 297.00 and a third applies it: 297 −
        // 20 = 277.
        click(confirm.v(R.id.cl_jifen))
        click(confirm.v(R.id.cl_jifen))
        assertEquals("297.00", text(confirm, R.id.mAllMoney))
        click(confirm.v(R.id.cl_jifen))
        assertEquals("277.00", text(confirm, R.id.mAllMoney))
        val settle = go(confirm, SettlementOrderActivity::class.java) { click(confirm.v(R.id.mSubmitOrder)) }
        assertEquals("277", text(settle, R.id.mTvMoney))
        // Submitting spends all 200 coins, leaving 0.
        assertEquals(0.0, me.coins, 0.001)
    }

    @Test
    fun j29Orders() {
        login()
        address("张三")
        val unpaid = order(2, 201, pay = false)
        val paid = order(1, 101, pay = true)
        server.ship()
        // typeKey "1" opens the list on its first tab.
        val list = open(ShopOrderListActivity::class.java, Intent().putExtra("typeKey", "1"))
        val tabs = lists(list, R.id.mShopOrderListPage, R.id.rlShopOrderList)
        // Per tab: all 2, unpaid 1, awaiting shipment 0, shipped 1, awaiting review 0; after
        // server.ship() the paid order counts as shipped.
        assertEquals(listOf(2, 1, 0, 1, 0), tabs.map { count(it) })
        // The pay button on the unpaid row reopens settlement for that order number.
        val settle = go(list, SettlementOrderActivity::class.java) { click(row(tabs[1], 0).findViewById(R.id.llShopOrderListPay)) }
        assertEquals("订单号：${unpaid.orderNo}", text(settle, R.id.mOrderNumber))
        // 待付款的详情：取消订单
        val d1 = go(list, OrderDetailsActivity::class.java) { click(row(tabs[1], 0)) }
        assertEquals("待付款", text(d1, R.id.mTvOrderDetailsStatus))
        click(d1.v(R.id.mBtnOrderDetailsCancelOrder))
        confirmDialog()
        assertEquals("已取消", text(d1, R.id.mTvOrderDetailsStatus))
        // The cancelled order is the first stored row, now in state 0.
        assertEquals(0, me.t("order")[0].get("orderState").asInt)
        // 已发货的详情：联系商家、物流、确认收货、去评价
        val d2 = go(list, OrderDetailsActivity::class.java) { click(row(tabs[3], 0)) }
        assertEquals("待收货", text(d2, R.id.mTvOrderDetailsStatus))
        val dial = started(d2) { click(d2.v(R.id.mTvOrderDetailsContactKf)) }
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4000000000", dial.dataString)
        val track = go(d2, LogisticsDetailsActivity::class.java) { click(row(d2.v(R.id.mRlOrderDetailsLogistics), 0)) }
        assertEquals("物流公司: 顺丰速运", text(track, R.id.mTvLogisticsDetailsCollectCompany))
        assertEquals(1, count(track.v(R.id.mRlLogisticsDetailsRecycler)))
        // On a shipped order the red button confirms receipt once the dialog is accepted.
        click(d2.v(R.id.mBtnOrderDetailsRed))
        confirmDialog()
        assertEquals("待评价", text(d2, R.id.mTvOrderDetailsStatus))
        // The cancel emptied the unpaid tab, and receipt moved the paid order from the shipped tab
        // to the review tab; the all tab still counts both.
        assertEquals(listOf(2, 0, 0, 0, 1), tabs.map { count(it) })
        // On a received order the same red button opens commenting, carrying the order id.
        val comment = started(d2) { click(d2.v(R.id.mBtnOrderDetailsRed)) }
        assertEquals(AddCommentActivity::class.java.name, comment.component!!.className)
        assertEquals(paid.orderId, comment.getIntExtra("id", 0))
    }

    @Test
    fun orderTabsAskForTheirOwnStates() {
        login()
        val list = open(ShopOrderListActivity::class.java, Intent().putExtra("typeKey", "4"))
        // typeKey "4" opens on page index 3.
        assertEquals(3, list.v<ViewPager>(R.id.mShopOrderListPage).currentItem)
        assertEquals(listOf("全部", "待付款", "待发货", "待收货", "待评价"), (0..4).map { list.v<ViewPager>(R.id.mShopOrderListPage).adapter!!.getPageTitle(it).toString() })
        // Each tab's fragment requests its own list; the orderSearchType values of all recorded
        // list calls, sorted, must be exactly 1 to 5, one per tab.
        val types = server.calls.filter { it.startsWith("GET /order/orderList") }.map { Regex("orderSearchType=(\\d)").find(it)!!.groupValues[1] }
        assertEquals(listOf("1", "2", "3", "4", "5"), types.sorted())
    }

    @Test
    fun j30CommentWithStarsTextAndPhoto() {
        login()
        address("张三")
        val o = order(1, 101, pay = true)
        server.ship()
        // Confirming receipt first puts the order in state 4, the state a comment can be added
        // from.
        RequestHelper.shopOrderReceipt(o.orderId) { }
        idle()
        val c = open(AddCommentActivity::class.java, Intent().putExtra("id", o.orderId))
        val r = row(c.v(R.id.mAcList), 0)
        assertEquals("玻尿酸补水面膜", r.findViewById<TextView>(R.id.tv_name).text.toString())
        r.findViewById<RatingBar>(R.id.rb_star).rating = 4f
        r.findViewById<EditText>(R.id.et_remark).setText("补水效果不错")
        val pick = started(c) { click(r.findViewById(R.id.iv_add)) }
        // Any small file serves as the picked photo; it is handed back as a file Uri on the
        // picker's request, which triggers the upload.
        val photo = File(c.cacheDir, "mask.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle()
        assertTrue(server.calls.contains("POST /upload-file"))
        assertEquals(1, count(r.findViewById(R.id.img_rv)))
        click(c.v(R.id.mAcConfirm))
        assertTrue(c.isFinishing)
        // A submitted comment moves the order to state 5.
        assertEquals(5, me.t("order")[0].get("orderState").asInt)
        // The review list for id "1" with type 2 shows the new review first, with its rating and
        // one photo.
        val reviews = open(CommentListActivity::class.java, Intent().putExtra("id", "1").putExtra("type", 2))
        val top = row(reviews.v(R.id.mCommentList), 0)
        assertEquals(listOf("补水效果不错", "4.0分"), listOf(R.id.comment_content, R.id.comment_pf).map { top.findViewById<TextView>(it).text.toString() })
        assertEquals(1, count(top.findViewById(R.id.comment_recycler)))
    }

    @Test
    fun j31Favourites() {
        login()
        // The fav rows asserted below show the first argument stored as type and the second as
        // objId: one type-1 project and two type-2 goods, ids 1 and 2.
        RequestHelper.favService(1, 1, { })
        idle()
        RequestHelper.favService(2, 1, { })
        idle()
        RequestHelper.favService(2, 2, { })
        idle()
        val c = open(CollectionActivity::class.java)
        val (projects, goods) = lists(c, R.id.mCollectionPage, R.id.rlCollection)
        assertEquals(listOf(1, 2), listOf(count(projects), count(goods)))
        go(c, ProductDetailsActivity::class.java) { click(row(goods, 1)) }
        // 商品页：编辑，勾一个，删除
        c.v<ViewPager>(R.id.mCollectionPage).currentItem = 1
        idle()
        click(c.v(R.id.toolbarItemTv))
        assertEquals(View.VISIBLE, c.v<View>(R.id.mClCollectCheckLayout).visibility)
        // Ticks goods row 0, which the remaining objIds "1", "1" show to be goods id 2.
        click(row(goods, 0).findViewById(R.id.rbCollectShopItemCheck))
        click(c.v(R.id.mTvCollectionDelete))
        assertEquals(listOf("1", "1"), me.t("fav").map { it.get("objId").asString })
        assertEquals(1, count(goods))
        assertEquals(View.GONE, c.v<View>(R.id.mClCollectCheckLayout).visibility)
        // the last goods row deleted shows the no-data image; a product favourited again from its page hides it
        click(c.v(R.id.toolbarItemTv))
        click(row(goods, 0).findViewById(R.id.rbCollectShopItemCheck))
        click(c.v(R.id.mTvCollectionDelete))
        // Read through the adapter because the empty-state image lives in the goods page's
        // fragment view.
        val noData = (c.v<ViewPager>(R.id.mCollectionPage).adapter as android.support.v4.app.FragmentPagerAdapter).getItem(1).view!!.findViewById<View>(R.id.ivCollectionNoData)
        assertEquals(View.VISIBLE, noData.visibility)
        // Starring product 1 on a fresh detail page adds it back; after idle(2) the goods list
        // shows one row and the empty image is hidden.
        click(open(ProductDetailsActivity::class.java, Intent().putExtra("id", 1)).v(R.id.mStar))
        idle(2)
        assertEquals(listOf(1, View.GONE), listOf(count(goods), noData.visibility))
        // 项目页：全选删除
        c.v<ViewPager>(R.id.mCollectionPage).currentItem = 0
        idle()
        click(c.v(R.id.toolbarItemTv))
        click(c.v(R.id.mRbCollectionAllCheck))
        click(c.v(R.id.mTvCollectionDelete))
        // Select-all on the project page removes the type-1 row, leaving only the goods favourite
        // added back.
        assertEquals(listOf("2"), me.t("fav").map { it.get("type").asString })
        assertEquals(0, count(projects))
    }

    @Test
    fun j32AddressBook() {
        login()
        val setting = open(SettingActivity::class.java)
        val book = go(setting, AddressActivity::class.java) { click(setting.v(R.id.mAddress)) }
        // An empty book shows empty_iv.
        assertEquals(View.VISIBLE, book.v<View>(R.id.empty_iv).visibility)
        val add = go(book, AddressSettingActivity::class.java) { click(book.v(R.id.toolbarRightTv)) }
        add.v<EditText>(R.id.mPeople).setText("张三")
        add.v<EditText>(R.id.mPhone).setText("13900001111")
        add.v<EditText>(R.id.mDetailAddress).setText("湖滨南路1号")
        click(add.v(R.id.mAddressArea))
        // The area dialog's positive button accepts its current selection, whose ids are asserted
        // below.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals("福建省 厦门市 思明区", text(add, R.id.mAreaTv))
        click(add.v(R.id.mSave))
        assertTrue(add.isFinishing)
        val a = me.t("addr").single()
        assertEquals(listOf(350000, 350200, 350203), listOf("provinceId", "cityId", "districtId").map { a.get(it).asInt })
        val list = book.v<RecyclerView>(R.id.mAddressList)
        // The row joins province, city, district and detail without spaces.
        assertEquals("福建省厦门市思明区湖滨南路1号", row(list, 0).findViewById<TextView>(R.id.address_details).text.toString())
        // 编辑
        val edit = go(book, AddressSettingActivity::class.java) { click(row(list, 0)) }
        assertEquals("张三", text(edit, R.id.mPeople))
        edit.v<EditText>(R.id.mPeople).setText("李四")
        click(edit.v(R.id.mSave))
        assertEquals("李四", me.t("addr").single().get("name").asString)
        assertEquals("李四", row(list, 0).findViewById<TextView>(R.id.address_name).text.toString())
        // 长按删除
        row(list, 0).performLongClick()
        idle()
        assertTrue(me.t("addr").isEmpty())
        assertEquals(0, count(list))
    }

    @Test
    fun j33CouponsOpenTheMall() {
        login()
        val home = home("0")
        val coupons = go(home, CouponActivity::class.java) { click(home.v(R.id.llMineYouHuiQuan)) }
        val tabs = lists(coupons, R.id.mCouponPage, R.id.rlCoupon)
        // The third tab's list only exists after the pager has moved there, so tabs holds the
        // first two and the expired list is read afterwards.
        coupons.v<ViewPager>(R.id.mCouponPage).currentItem = 2
        idle()
        val expired = lists(coupons, R.id.mCouponPage, R.id.rlCoupon).last()
        // 3 and 2 coupons in the first two tabs and 1 expired coupon.
        assertEquals(listOf(3, 2, 1), tabs.map { count(it) } + count(expired))
        click(row(expired, 0))
        assertEquals("无法使用该优惠券", toast())
        // A usable coupon opens the mall and closes the coupon screen.
        val shop = started(home) { click(row(tabs[1], 0)) }
        assertEquals(IntegralShopActivity::class.java.name, shop.component!!.className)
        assertTrue(coupons.isFinishing)
    }

    @Test
    fun formsRejectBadInput() {
        login()
        // 规格未选
        val d = open(ProductDetailsActivity::class.java, Intent().putExtra("id", 1))
        // Confirming with no value picked is refused with a toast.
        spec(d, R.id.mProjectConfirm, null)
        assertEquals("请选择规格", toast())
        // 购物车未选商品：结算和删除都不发请求
        RequestHelper.addShopping(2, 201, 1) { }
        idle()
        val cart = open(ShoppingCartActivity::class.java)
        val n = server.calls.size
        click(cart.v(R.id.mShoppingConfirm))
        assertEquals("请选择商品", toast())
        click(cart.v(R.id.toolbarRightTv))
        // Reset so the second assertion needs a new toast rather than seeing the first one again.
        ShadowToast.reset()
        click(cart.v(R.id.mShoppingConfirm))
        assertEquals("请选择商品", toast())
        // Neither settling nor deleting with nothing ticked sent a request.
        assertTrue(server.calls.drop(n).none { "submitOrderPage" in it || "shoppingCart/delete" in it })
        // 没有收货地址：结算先去地址簿
        click(cart.v(R.id.toolbarRightTv))
        // Ticking everything passes the selection check; the user has no saved address yet, so go
        // expects the address book.
        click(cart.v(R.id.mAllSelect))
        go(cart, AddressActivity::class.java) { click(cart.v(R.id.mShoppingConfirm)) }
        // 地址表单：漏填，手机号不对
        val add = open(AddressSettingActivity::class.java)
        add.v<EditText>(R.id.mPeople).setText("张三")
        click(add.v(R.id.mSave))
        assertEquals("请填写完整信息", toast())
        // All fields are filled now but the phone number is too short, so saving keeps the form
        // open and stores nothing.
        add.v<EditText>(R.id.mPhone).setText("12345")
        add.v<EditText>(R.id.mDetailAddress).setText("湖滨南路1号")
        click(add.v(R.id.mSave))
        assertFalse(add.isFinishing)
        assertTrue(me.t("addr").isEmpty())
        // 收藏未勾选就删除
        val fav = open(CollectionActivity::class.java)
        click(fav.v(R.id.toolbarItemTv))
        click(fav.v(R.id.mTvCollectionDelete))
        assertEquals("请选择", toast())
        // 空评价不能提交
        address("张三")
        val o = order(1, 101, pay = true)
        server.ship()
        RequestHelper.shopOrderReceipt(o.orderId) { }
        idle()
        val c = open(AddCommentActivity::class.java, Intent().putExtra("id", o.orderId))
        click(c.v(R.id.mAcConfirm))
        // An empty comment is not submitted: the order stays in state 4, where receipt left it.
        assertFalse(c.isFinishing)
        assertEquals(4, me.t("order")[0].get("orderState").asInt)
    }
}
