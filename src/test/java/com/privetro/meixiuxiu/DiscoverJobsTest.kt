/*
 * Drives the discovery screens (home feed, city choice, search, categories, quality tab, project
 * detail, booking and deposit payment, reservations, hospitals, doctors, encyclopedia) under
 * Robolectric against AppTest's local server, and checks the request parameters these screens
 * send. A screen is opened with home() or Robolectric.buildActivity; the screens it starts are
 * read with next or started, and both take an intent off the shadow's queue of started activities,
 * so each click that starts a screen needs one matching read. rows lays a RecyclerView out at full
 * size and compares each row's text. lastCall inspects the request lines held in server.calls.
 * Pull-to-refresh is driven by synthetic touch drags, and pullAgainAfterFailure points BASE_URL at
 * a failing path for one pull.
 */
package com.privetro.meixiuxiu

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.amap.api.maps2d.MapView
import com.privetro.meixiuxiu.dialog.ServiceYYDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.custom.CustomServiceActivity
import com.privetro.meixiuxiu.ui.home.*
import com.privetro.meixiuxiu.ui.home.quality.DoctorListFragment
import com.privetro.meixiuxiu.ui.home.quality.QualityListFragment
import com.privetro.meixiuxiu.ui.hospital.*
import com.privetro.meixiuxiu.ui.login.LoginActivity
import com.privetro.meixiuxiu.ui.product.*
import com.privetro.meixiuxiu.ui.setting.PriceStatusActivity
import com.privetro.meixiuxiu.utils.ClickUtil
import com.privetro.meixiuxiu.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import com.youth.banner.Banner
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Issue 11: discover jobs J11–J21 (home feed, city, search, categories, quality tab, project detail, booking, reservations, hospitals, doctors, encyclopedia). */
class DiscoverJobsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Account used by login and reserve; server.user(mobile) looks up this user's tables and
     * balance.
     */
    private val mobile = "13912345678"

    // ---------- jobs ----------

    @Test
    fun j11HomeFeed() {
        val home = home()
        val v = home.frag<HomeFragment>().view!!
        // Category row order as the home request returns it.
        rows(v.rv(R.id.mRecyclerHomeType), "眼部", "鼻部", "皮肤")
        rows(v.rv(R.id.mRecyclerHomeShopList), "全切双眼皮", "硅胶隆鼻", "光子嫩肤")
        val distance = v.rv(R.id.mRecyclerHomeShopList).getChildAt(0).findViewById<TextView>(R.id.tvProjectItemDistance).text.toString()
        // One decimal and a km unit, e.g. "3.2 km".
        assertTrue(distance, distance.matches(Regex("\\d+\\.\\d km")))
        // The Banner's first child is its ViewPager, here with two pages.
        val banner = (v.findViewById<Banner>(R.id.mHomeBannerPage).getChildAt(0) as ViewPager)
        assertEquals(2, banner.adapter!!.count)
        // The first banner page must start a screen with id "1".
        banner.getChildAt(0).performClick()
        assertEquals("1", started(home).getStringExtra("id"))
        v.findViewById<View>(R.id.mIvHomeBannerLeft).performClick()
        assertEquals("<p>每日10点限时秒杀。</p>", started(home).getStringExtra("webHtml"))
        // pull up for the next page (3 of 3 shown: nothing appended), pull down for page 1 again
        v.findViewById<NestedScrollView>(R.id.mHomeScroll).scrollTo(0, 100000)
        // Negative dy drags upward, which loads the next page.
        drag(v.findViewById(R.id.mSmartRefresh), -1500f)
        // The load-more request asks for page 2.
        assertTrue(lastCall("/plastic/plasticList").contains("page=2"))
        // Page 2 adds nothing, so the same three rows remain.
        rows(v.rv(R.id.mRecyclerHomeShopList), "全切双眼皮", "硅胶隆鼻", "光子嫩肤")
        v.findViewById<NestedScrollView>(R.id.mHomeScroll).scrollTo(0, 0)
        drag(v.findViewById(R.id.mSmartRefresh), 1500f)
        assertTrue(lastCall("/plastic/plasticList").contains("page=1"))
        // Refresh after a failed refresh must ask for page 1 again.
        pullAgainAfterFailure(v.findViewById(R.id.mSmartRefresh), 1500f, 1)
        v.findViewById<NestedScrollView>(R.id.mHomeScroll).scrollTo(0, 100000)
        // Load-more after a failed load-more must ask for page 2 again, not page 3.
        pullAgainAfterFailure(v.findViewById(R.id.mSmartRefresh), -1500f, 2)
        v.rv(R.id.mRecyclerHomeType).click(1)
        assertEquals(ProductListActivity::class.java.name, started(home).component!!.className)
        v.rv(R.id.mRecyclerHomeShopList).click(0)
        assertEquals("1", started(home).getStringExtra("id"))
        // Each shortcut must start its own screen; sign-in opens LoginActivity because AppTest
        // starts each test logged out; started consumes each intent, so every check sees only its
        // own click.
        mapOf(R.id.llSearch to HomeSearchActivity::class.java, R.id.iv_baike to YmbkListActivity::class.java,
            R.id.iv_hospital to HospitalActivity::class.java, R.id.iv_sign to LoginActivity::class.java,
            R.id.mIvHomeService to CustomerServiceActivity::class.java).forEach { (id, cls) ->
            v.findViewById<View>(id).performClick()
            assertEquals(cls.name, started(home).component!!.className)
        }
    }

    @Test
    fun j12ChooseCity() {
        val home = home()
        val label = home.frag<HomeFragment>().view!!.findViewById<TextView>(R.id.mTvSearchArea)
        // The start-up city look-up fills the label; home() clears any stored city first.
        assertEquals("厦门市", label.text.toString())
        label.performClick()
        val city = next(home, CityListActivity::class.java)
        rows(city.rv(R.id.mRlCityListProvince), "福建省", "广东省")
        // Second province, then its first city.
        city.rv(R.id.mRlCityListProvince).click(1)
        idle()
        rows(city.rv(R.id.mRlCityListCity), "广州市", "深圳市")
        city.rv(R.id.mRlCityListCity).click(0)
        assertTrue(city.isFinishing)
        assertEquals("广州市", label.text.toString())
        // The choice is also stored on AccountManager, not only shown on the label.
        assertEquals("440100", AccountManager.getInstance().cityInfo!!.id)
    }

    @Test
    fun j13Search() {
        val home = home()
        home.frag<HomeFragment>().view!!.findViewById<View>(R.id.llSearch).performClick()
        val s = next(home, HomeSearchActivity::class.java)
        // The two result fragments in their fragment order: projects first, then goods.
        val (projects, goods) = frags(s.supportFragmentManager).filterIsInstance<HomeSearchResultFragment>().map { it.view!!.rv(R.id.rlHomeSearchResult) }
        search(s, "双眼皮")
        rows(projects, "全切双眼皮")
        // The list's parent is the refresh layout that takes the drag.
        pullAgainAfterFailure(projects.parent as View, 1500f, 1)
        projects.click(0)
        assertEquals("1", started(s).getStringExtra("id"))
        // Switches to the goods page so the search goes to the second list.
        s.findViewById<ViewPager>(R.id.mHomeSearchPage).currentItem = 1
        search(s, "面膜")
        rows(goods, "玻尿酸补水面膜")
        goods.click(0)
        assertEquals(ProductDetailsActivity::class.java.name, started(s).component!!.className)
    }

    @Test
    fun j14ProjectsByCategory() {
        val home = home()
        home.frag<HomeFragment>().view!!.rv(R.id.mRecyclerHomeType).click(0)
        val list = next(home, ProductListActivity::class.java)
        rows(list.rv(R.id.mListRv), "全切双眼皮")
        list.findViewById<View>(R.id.mMoneyRoot).performClick()
        idle()
        // One tap on the price header sorts ascending.
        assertTrue(lastCall("/plastic/plasticList").contains("priceSort=asc"))
        // After a failed load-more, the next pull still asks for page 2.
        pullAgainAfterFailure(list.findViewById(R.id.mRefresh), -1500f, 2)
        list.rv(R.id.mListRv).click(0)
        assertEquals("1", started(list).getStringExtra("id"))
    }

    @Test
    fun j15QualityTab() {
        val home = home()
        home.findViewById<View>(R.id.mWz).performClick()
        val doctors = home.frag<DoctorListFragment>().view!!
        assertEquals("厦门市", doctors.findViewById<TextView>(R.id.mCityTv).text.toString())
        rows(doctors.rv(R.id.mDoctorList), "林医生", "陈医生")
        doctors.findViewById<View>(R.id.mSortSelect).performClick()
        // The third sort option must send sort=3.
        shadowOf(app).latestPopupWindow.contentView.rv(R.id.mRlProjectList).click(2)
        idle()
        assertTrue(lastCall("fineQualityDoctorList").contains("sort=3"))
        doctors.findViewById<View>(R.id.mAddress).performClick()
        idle()
        val pop = shadowOf(app).latestPopupWindow.contentView
        // Second province, first city: the doctor list narrows to that city's single doctor.
        pop.rv(R.id.mRlCityListProvince).click(1)
        idle()
        pop.rv(R.id.mRlCityListCity).click(0)
        idle()
        rows(doctors.rv(R.id.mDoctorList), "黄医生")
        doctors.rv(R.id.mDoctorList).click(0)
        assertEquals("3", started(home).getStringExtra("id"))
        val projects = home.frag<QualityListFragment>().view!!
        projects.findViewById<View>(R.id.mSortSelect).performClick()
        // The second sort option reorders the project list.
        shadowOf(app).latestPopupWindow.contentView.rv(R.id.mRlProjectList).click(1)
        idle()
        rows(projects.rv(R.id.mDoctorList), "硅胶隆鼻", "全切双眼皮", "光子嫩肤")
        projects.findViewById<View>(R.id.mProjectSelect).performClick()
        // The first project filter leaves a single project.
        shadowOf(app).latestPopupWindow.contentView.rv(R.id.mRlProjectList).click(0)
        idle()
        rows(projects.rv(R.id.mDoctorList), "全切双眼皮")
        projects.rv(R.id.mDoctorList).click(0)
        assertEquals("1", started(home).getStringExtra("id"))
    }

    @Test
    fun j16ProjectDetail() {
        val home = home()
        // Logged in after HomeActivity starts, so the detail screen sees a logged-in user.
        login()
        home.frag<HomeFragment>().view!!.rv(R.id.mRecyclerHomeShopList).click(0)
        val d = next(home, ProductServiceDetailsActivity::class.java)
        assertEquals("全切双眼皮", d.findViewById<TextView>(R.id.mProjectName).text.toString())
        // The description reaches the WebView through loadDataWithBaseURL.
        assertTrue(shadowOf(d.findViewById<WebView>(R.id.mProjectDetailsWeb)).lastLoadDataWithBaseURL.data.contains("全切双眼皮手术说明"))
        assertEquals(2, d.rv(R.id.mFeedbackList).rows().size)
        d.findViewById<View>(R.id.mStar).performClick()
        idle()
        // t("fav") is the user's favourites table on the server: the first tap adds one entry, the
        // second removes it.
        assertEquals(1, server.user(mobile).t("fav").size)
        d.findViewById<View>(R.id.mStar).performClick()
        idle()
        assertEquals(0, server.user(mobile).t("fav").size)
        d.findViewById<View>(R.id.mShare).performClick()
        idle()
        // The first share target; with no app to share to, the screen shows "分享失败".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
        d.findViewById<View>(R.id.mFeedbackTv).performClick()
        assertEquals(2, next(d, CommentListActivity::class.java).rv(R.id.mCommentList).rows().size)
        d.findViewById<View>(R.id.kfClick).performClick()
        assertEquals(3, next(d, CustomServiceActivity::class.java).rv(R.id.mRecyclerCustomService).rows().size)
        d.findViewById<View>(R.id.dhClick).performClick()
        // Confirming the call dialog starts a tel: intent for the service number.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive).performClick()
        assertEquals("tel:4000000000", started(d).data.toString())
    }

    @Test
    fun j17BookAndPayDeposit() {
        val home = home()
        login()
        home.frag<HomeFragment>().view!!.rv(R.id.mRecyclerHomeShopList).click(0)
        val d = next(home, ProductServiceDetailsActivity::class.java)
        d.findViewById<View>(R.id.mProjectConfirm).performClick()
        val f = next(d, ConfirmServiceActivity::class.java)
        // The confirm button shows the project's deposit, 500 元.
        assertEquals("立即预约(500元)", f.findViewById<TextView>(R.id.tvConfirm).text.toString())
        // Found by its text, since withText searches the whole window.
        f.withText("预约说明").performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ServiceYYDialog)
        fillForm(f)
        f.findViewById<View>(R.id.tvConfirm).performClick()
        idle()
        val pay = next(f, SettlementOrderActivity::class.java)
        assertEquals("500", pay.findViewById<TextView>(R.id.mTvMoney).text.toString())
        // Pays from the balance, which covers this 500 元 deposit.
        pay.findViewById<View>(R.id.mYySelect).performClick()
        payNow(pay)
        // Paying finishes both the form and the payment screen.
        assertTrue(f.isFinishing && pay.isFinishing)
        val ok = next(pay, PriceStatusActivity::class.java)
        // The success screen is the only screen started.
        assertNull(shadowOf(pay).nextStartedActivity)
        assertEquals("支付成功", ok.findViewById<TextView>(R.id.tv_title).text.toString())
        // The balance drops from 500 to 0 after paying the 500 元 deposit.
        assertEquals(0.0, server.user(mobile).bal, 0.0)
        ok.findViewById<View>(R.id.tv_btn).performClick()
        val r = next(ok, ReservationActivity::class.java)
        rows(r.frag<SubsidiesDetailsFragment>().view!!.rv(R.id.mRdList), "全切双眼皮")
    }

    @Test
    fun j18ReservationsAndSubsidies() {
        val home = home()
        login()
        // Reserves project 1 and pays it from the balance, so it appears as a paid order.
        val no = reserve("1")
        RequestHelper.payBalanceOrder(no, 1, {}, {})
        idle()
        home.findViewById<View>(R.id.mCenterIcon).performClick()
        val r = next(home, ReservationActivity::class.java)
        rows(r.frag<SubsidiesDetailsFragment>().view!!.rv(R.id.mRdList), no)
        r.findViewById<ViewPager>(R.id.mRdVp).currentItem = 1
        idle()
        val subsidies = r.frag<ReservationDetailsFragment>().view!!.rv(R.id.mRdList)
        // The second page lists the same order number with its first character replaced by B.
        rows(subsidies, "预约单号：B" + no.substring(1))
        // Tapping the row's index toggle opens its list of periods.
        subsidies.laid().getChildAt(0).findViewById<View>(R.id.rd_this_index).performClick()
        val periods = subsidies.laid().getChildAt(0).findViewById<ListView>(R.id.mRdList)
        assertEquals(View.VISIBLE, periods.visibility)
        // Period rows come from the inner ListView's adapter, the first labelled "第1期".
        assertEquals("第1期", periods.adapter.getView(0, null, periods).findViewById<TextView>(R.id.tv_index).text.toString())
    }

    @Test
    fun j19Hospitals() {
        val home = home()
        home.frag<HomeFragment>().view!!.findViewById<View>(R.id.iv_hospital).performClick()
        val h = next(home, HospitalActivity::class.java)
        rows(h.rv(R.id.mHospitalList), "厦门美秀医疗美容医院", "厦门湖里丽人整形门诊")
        h.findViewById<View>(R.id.mHospitalStar).performClick()
        // The second star option reverses the hospital order.
        h.rv(R.id.starList).click(1)
        idle()
        rows(h.rv(R.id.mHospitalList), "厦门湖里丽人整形门诊", "厦门美秀医疗美容医院")
        h.findViewById<View>(R.id.mHospitalAddress).performClick()
        idle()
        // Second province, first city: only one hospital remains.
        h.rv(R.id.mProvincesList).click(1)
        idle()
        h.rv(R.id.mCityList).click(0)
        idle()
        rows(h.rv(R.id.mHospitalList), "广州天河悦美医疗美容")
        h.rv(R.id.mHospitalList).click(0)
        val hd = next(h, HospitalDetailsActivity::class.java)
        assertEquals("广州天河悦美医疗美容", hd.findViewById<TextView>(R.id.mHdTitle).text.toString())
        rows(hd.rv(R.id.mHdDoctorList), "黄医生")
        rows(hd.rv(R.id.mProductList), "腰腹吸脂")
        hd.findViewById<View>(R.id.cl_location).performClick()
        val nav = next(hd, NavigationActivity::class.java)
        assertEquals("广州市天河区天河路200号", nav.findViewById<TextView>(R.id.tv_address).text.toString())
        // The map camera is centred on the hospital's latitude.
        assertEquals(23.13, nav.findViewById<MapView>(R.id.mMap).map.cameraPosition.target.latitude, 1e-6)
        nav.findViewById<View>(R.id.tv_btn).performClick()
        // The first navigation option; the app it needs is not installed here, so a toast reports
        // that.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        assertEquals("未安装高德地图", toast())
    }

    @Test
    fun j20DoctorDetail() {
        val home = home()
        home.findViewById<View>(R.id.mWz).performClick()
        home.frag<DoctorListFragment>().view!!.rv(R.id.mDoctorList).click(0)
        val doc = next(home, DoctorDetailsActivity::class.java)
        assertEquals("林医生", doc.findViewById<TextView>(R.id.tv_doctor_name).text.toString())
        // Kept in fragment order: QualityFragment's list first, then DoctorBookFragment's.
        val (projects, diary) = frags(doc.supportFragmentManager).filter { it is QualityFragment || it is DoctorBookFragment }
            .map { it.view!!.rv(R.id.mRecyclerShapingShopList) }
        rows(projects, "全切双眼皮", "光子嫩肤")
        assertTrue(diary.rows().isNotEmpty())
        doc.findViewById<View>(R.id.iv_share).performClick()
        idle()
        // The third share option copies the doctor's H5 link to the clipboard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals(server.url() + "/h5/doctor?id=1",
            (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun j21Encyclopedia() {
        val home = home()
        home.frag<HomeFragment>().view!!.findViewById<View>(R.id.iv_baike).performClick()
        val y = next(home, YmbkListActivity::class.java)
        rows(y.rv(R.id.mYjList), "眼部", "皮肤")
        // Second category, whose groups are listed next.
        y.rv(R.id.mYjList).click(1)
        idle()
        val groups = y.rv(R.id.mEjList)
        rows(groups, "光电", "注射")
        // The first article in the first group.
        groups.laid().getChildAt(0).findViewById<RecyclerView>(R.id.id_ymbk_list).click(0)
        val a = next(y, YmbkDetailsActivity::class.java)
        assertEquals("光子嫩肤是什么", a.findViewById<TextView>(R.id.baseToolbarTitle).text.toString())
        assertTrue(shadowOf(a.findViewById<WebView>(R.id.mWebView)).lastLoadDataWithBaseURL.data.contains("强脉冲光"))
    }

    // ---------- rules ----------

    /** 热度/评分/价格: the column tapped again flips asc/desc; a city with no results falls back to all cities for good. */
    @Test
    fun projectListSortingAndCityFallback() {
        // Starts with a city that has no results in the project list.
        AccountManager.getInstance().cityInfo = com.privetro.meixiuxiu.bean.CityListBean("广州市").apply { id = "440100" }
        val type = com.privetro.meixiuxiu.bean.HomeTypeBean().apply { id = "1"; name = "眼部" }
        val list = Robolectric.buildActivity(ProductListActivity::class.java,
            Intent(app, ProductListActivity::class.java).putExtra(ProductListActivity.KEY_DATA, type)).setup().get()
        idle()
        val calls = server.calls.filter { "plasticList" in it }
        // The first request carries the city; the second, sent after it returns nothing, drops it.
        assertTrue(calls[0].contains("cityId=440100") && !calls[1].contains("cityId"))
        rows(list.rv(R.id.mListRv), "全切双眼皮")
        // Pairs in tap order: heat once gives desc; score tapped twice gives asc then desc; price
        // tapped twice gives asc then desc. Every request must also keep the type and leave out
        // the city.
        for ((id, key) in listOf(R.id.mHotRoot to "reserveNumberSort=desc", R.id.mPointRoot to "scoreSort=asc",
                R.id.mPointRoot to "scoreSort=desc", R.id.mMoneyRoot to "priceSort=asc", R.id.mMoneyRoot to "priceSort=desc")) {
            list.findViewById<View>(id).performClick()
            idle()
            assertTrue(key, lastCall("/plastic/plasticList").let { key in it && "cityId" !in it && "plasticTypeId=1" in it })
        }
    }

    /** The hospital detail's project filters: one key per request, picked by the header tapped. */
    @Test
    fun hospitalProjectFilterParameters() {
        // Hospital 1's detail screen.
        val hd = Robolectric.buildActivity(HospitalDetailsActivity::class.java, Intent(app, HospitalDetailsActivity::class.java).putExtra("id", 1)).setup().get()
        idle()
        rows(hd.rv(R.id.mProductList), "全切双眼皮", "光子嫩肤")
        // Each entry holds a header, its list, the row to pick and the key that must be sent;
        // listOf mixes Int and String, hence the casts below.
        for ((header, list, row, key) in listOf(
                listOf(R.id.bwLl, R.id.bwList, 2, "plasticTypeId=3"), listOf(R.id.jwLl, R.id.jwList, 0, "priceSort=desc"),
                listOf(R.id.xlLl, R.id.xlList, 1, "reserveNumberSort=asc"), listOf(R.id.sjLl, R.id.sjList, 0, "timeSort=desc"))) {
            hd.findViewById<View>(header as Int).performClick()
            idle()
            hd.rv(list as Int).click(row as Int)
            idle()
            val q = lastCall("/plastic/plasticList")
            // Exactly one sort or type key in the query: e.g. after the time sort, the earlier
            // plasticTypeId=3 must be gone.
            assertTrue(key as String, key in q && "hospitalId=1" in q && Regex("Sort=|plasticTypeId=").findAll(q).count() == 1)
        }
        // After the descending time sort the two projects swap order.
        rows(hd.rv(R.id.mProductList), "光子嫩肤", "全切双眼皮")
    }

    /** The start-up city look-up sends longitude as lng and latitude as lat (API.md). */
    @Test
    fun cityLookupSendsLngAndLat() {
        home()
        // The last coordinate look-up sent when HomeActivity starts.
        val q = lastCall("/sys/getCityByCoordinate")
        assertTrue(q, "lng=118.150888" in q && "lat=24.489249" in q)
    }

    /** The booking form's own checks, in the order the form runs them. */
    @Test
    fun bookingFormChecks() {
        home()
        login()
        val f = confirmForm()
        val confirm = f.findViewById<View>(R.id.tvConfirm)
        // Taps confirm and compares the newest toast.
        fun expect(msg: String) { confirm.performClick(); assertEquals(msg, ShadowToast.getTextOfLatestToast()) }
        // Cleared so the name check is the first to fail.
        f.findViewById<EditText>(R.id.etServiceName).setText("")
        expect("请输入姓名")
        f.findViewById<EditText>(R.id.etServiceName).setText("张三")
        expect("请选择从事行业")
        // Accepts the first choice in the industry picker.
        pick(f, R.id.confirm_service_hangye)
        expect("请选择客户区域")
        pick(f, R.id.confirm_service_quyu)
        // The picked region is shown with spaces between its parts.
        assertEquals("福建省 厦门市 思明区", f.findViewById<TextView>(R.id.etServiceQuyu).text.toString())
        expect("请输入服务商号码")
        f.findViewById<EditText>(R.id.etServiceRecommendPhone).setText("13800000000")
        expect("时间不能为空")
        // No reservation reached the server while the form was incomplete.
        assertEquals(0, server.user(mobile).t("resv").size)
    }

    /** The deposit is the project's reservePrice; balance is offered only when it covers it; each way to pay branches to the success or the failure screen. */
    @Test
    fun depositAndPaymentResults() {
        home()
        login()
        // 1000 元 deposit against a 500 元 balance
        val pay = settle(reserve("2"))
        // Project 2's deposit of 1000 元 against a 500 元 balance.
        assertEquals("1000", pay.findViewById<TextView>(R.id.mTvMoney).text.toString())
        assertEquals("可用余额（500.0）", pay.findViewById<TextView>(R.id.id_yy_title).text.toString())
        // Balance cannot cover the deposit, so tapping it leaves Alipay selected.
        pay.findViewById<View>(R.id.mYySelect).performClick()
        assertTrue(pay.findViewById<android.widget.CompoundButton>(R.id.mZfbSelect).isChecked)
        // WeChat: no WeChat app here, so nothing opens until its entry screen reports back
        pay.findViewById<View>(R.id.mWxSelect).performClick()
        payNow(pay)
        // WeChat creates its trade on the server but starts nothing until WXPayEntryActivity
        // reports.
        assertTrue(lastCall("/pay/").contains("wxCreateReserveTrade"))
        assertNull(shadowOf(pay).nextStartedActivity)
        // errCode -1 leads to the failure screen (type 0); errCode 0 leads to the success screen
        // (type 1).
        wxResult(-1)
        assertEquals(0, started(pay).getIntExtra("type", -1))
        wxResult(0)
        assertEquals(1, started(pay).getIntExtra("type", -1))
        assertTrue(pay.isFinishing)
        // balance: a paid order paid again is refused by the server, giving the failure screen only
        val no = reserve("3")
        // The same order paid twice from the balance: first success (1), then failure (0), and
        // nothing else is started either time.
        assertEquals(listOf(1, 0), (1..2).map { settle(no).let { p ->
            p.findViewById<View>(R.id.mYySelect).performClick()
            payNow(p)
            started(p).getIntExtra("type", -1).also { assertNull(shadowOf(p).nextStartedActivity) }
        } })
        // Alipay answers unpaid: failure toast and failure screen
        val ali = settle(reserve("3"))
        ali.findViewById<View>(R.id.mZfbSelect).performClick()
        payNow(ali)
        // Polls up to 30 seconds until the Alipay path starts a screen.
        val end = System.currentTimeMillis() + 30000
        while (shadowOf(ali).peekNextStartedActivity() == null && System.currentTimeMillis() < end) { Thread.sleep(200); idle() }
        assertEquals(0, started(ali).getIntExtra("type", -1))
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        // The last reservation stays unpaid on the server.
        assertFalse(server.user(mobile).t("resv").last().get("paid").asBoolean)
    }

    // ---------- helpers ----------

    /** A fresh launch: no city known until the start-up look-up answers. */
    private fun home(): HomeActivity {
        // Cleared so the start-up look-up, not an earlier test, sets the city.
        AccountManager.getInstance().cityInfo = null
        return Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)
            .putExtra(HomeActivity.NOTE_OFF, "0").putExtra(HomeActivity.STORE_OFF, "0")).setup().get().also { idle() }
    }

    /** Logs in by SMS code the way LoginActivity does, then loads the wallet as HomeActivity does. */
    private fun login() {
        smsLogin(mobile)
        // Loads the wallet so the payment screen has a balance to show.
        RequestHelper.getMyWallet {}
        idle()
    }

    /**
     * Permissions the payment path asks for.
     */
    private fun grantPay() = shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** A reservation made with the app's own request, as the booking form sends it; returns its order number. */
    private fun reserve(plasticId: String): String {
        var no = ""
        // The response JSON holds the new order's orderNo.
        RequestHelper.confirmProductService("IT", "福建省,厦门市,思明区", plasticId, java.time.LocalDate.now().plusDays(2).toString(),
            "13800000000", 0, "张三", 1, mobile, 1, 0, 3) { no = org.json.JSONObject(it).getString("orderNo") }
        idle()
        return no
    }

    private fun settle(no: String): SettlementOrderActivity {
        RequestHelper.getMyWallet {}
        idle()
        // The amount is the deposit the server stored for that order.
        val amount = server.user(mobile).t("resv").first { it.get("orderNo").asString == no }.get("amount").asString
        return Robolectric.buildActivity(SettlementOrderActivity::class.java, Intent(app, SettlementOrderActivity::class.java)
            .putExtra("id", no).putExtra("amount", amount)).setup().get()
    }

    private fun payNow(pay: Activity) {
        grantPay()
        // Puts the last click far in the past so the repeat-click guard lets this submit through;
        // half of Long.MIN_VALUE keeps the current time minus it within a Long.
        ClickUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        pay.findViewById<View>(R.id.mBtnPaySubmit).performClick()
        idle()
    }

    private fun wxResult(code: Int) {
        // Builds the WeChat result screen and hands it the result directly, as the WeChat app
        // would report back.
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp().apply { errCode = code })
        idle()
    }

    private fun confirmForm(): ConfirmServiceActivity {
        // Project 1's detail, whose confirm button opens the form.
        val d = Robolectric.buildActivity(ProductServiceDetailsActivity::class.java, Intent(app, ProductServiceDetailsActivity::class.java).putExtra("id", "1")).setup().get()
        idle()
        d.findViewById<View>(R.id.mProjectConfirm).performClick()
        return next(d, ConfirmServiceActivity::class.java)
    }

    private fun fillForm(f: Activity) {
        f.findViewById<EditText>(R.id.etServiceName).setText("张三")
        pick(f, R.id.confirm_service_hangye)
        pick(f, R.id.confirm_service_quyu)
        // Accepts the first date offered.
        pick(f, R.id.clServiceSubscribeDate)
        f.findViewById<EditText>(R.id.etServiceRecommendPhone).setText("13800000000")
    }

    /** Opens a picker and confirms its first choice. */
    private fun pick(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun search(a: Activity, text: String) {
        // Triggers the search as the keyboard's Done key would.
        a.findViewById<EditText>(R.id.mEtHomeSearch).apply { setText(text); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        idle()
    }

    /** A finger drag on the view (negative = up), then the app's delayed load runs. */
    private fun drag(v: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        // Down at y = 1000, moves to a third of dy and then all of it, then up; e.g. dy = -1500
        // gives 1000, 500, -500, -500.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1000f, MotionEvent.ACTION_MOVE to 1000f + dy / 3,
                MotionEvent.ACTION_MOVE to 1000f + dy, MotionEvent.ACTION_UP to 1000f + dy))
            // Every event uses the same time t, and the x position stays at 100.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        // Advances the looper two seconds so the delayed load runs.
        idle(2)
    }

    /** A pull whose project-list request fails leaves the next pull free to ask for [page] again. */
    private fun pullAgainAfterFailure(v: View, dy: Float, page: Int) {
        // Requests under this path fail, so this pull's load ends in failure.
        UrlCenter.BASE_URL = server.url() + "/down"
        drag(v, dy)
        // Five seconds for the failed request and its handling to finish.
        idle(5)
        UrlCenter.BASE_URL = server.url()
        drag(v, dy)
        // The retry asks for the same page; e.g. page 2 after a failed load-more.
        assertTrue(lastCall("/plastic/plasticList").startsWith("GET /plastic/plasticList?page=$page&"))
    }

    /**
     * Takes the next started intent off the queue, so a second call sees the screen started after
     * it.
     */
    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity
    /**
     * The last request line containing path; it throws if none matched.
     */
    private fun lastCall(path: String) = server.calls.last { path in it }

    /**
     * The first fragment of type T, nested child fragments included.
     */
    private inline fun <reified T : Fragment> FragmentActivity.frag(): T = frags(supportFragmentManager).filterIsInstance<T>().first()

    private fun Activity.rv(id: Int): RecyclerView = findViewById(id)
    private fun View.rv(id: Int): RecyclerView = findViewById(id)
    /**
     * Searches the whole window for a TextView with exactly that text; !! fails if there is none.
     */
    private fun Activity.withText(t: String): View = find(window.decorView, t)!!

    /** The list shows exactly these rows, in order (each row's text holds the name). */
    private fun rows(rv: RecyclerView, vararg names: String) {
        val r = rv.rows()
        // The row dump is the failure message, so a mismatch shows what the list held.
        assertEquals(r.toString(), names.size, r.size)
        names.forEachIndexed { i, n -> assertTrue(r.toString(), n in r[i]) }
    }
    /** The text each row shows. */
    private fun RecyclerView.rows(): List<String> = laid().let { r -> (0 until r.childCount).map { texts(r.getChildAt(it)).joinToString(" ") } }
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * Unlike DiaryJobsTest's click, this one does not idle afterwards; callers idle themselves
     * when the click sends a request.
     */
    private fun RecyclerView.click(i: Int) { laid().findViewHolderForAdapterPosition(i)!!.itemView.performClick() }
}
