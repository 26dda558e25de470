/*
 * Shows one hospital's details screen. It reads the hospital id from the launching intent, fills
 * the header and a horizontal doctor strip, and loads a paged two-column product grid filtered by
 * one of four dropdowns. Tapping a dropdown header records which filter is active in clickType.
 * Picking an item resets the header labels, stores the chosen value, sets page back to 1 and calls
 * getData, which sends only the active filter's parameter. Refresh, load-more and the filters all
 * share page, and getData replaces the grid on page 1 and appends on later pages.
 */
package com.privetro.meixiuxiu.ui.hospital

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.HospitalAddressAdapter
import com.privetro.meixiuxiu.adapter.HospitalDetailsDoctorAdapter
import com.privetro.meixiuxiu.adapter.HospitalProductAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.DoctorBean
import com.privetro.meixiuxiu.bean.HospitalAddressBean
import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.product.ProductServiceDetailsActivity
import com.privetro.meixiuxiu.utils.ShadowUtils
import com.privetro.meixiuxiu.utils.SpaceItemDecoration
import com.bumptech.glide.Glide
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_hospital_details.*
import org.jetbrains.anko.intentFor
import android.view.View

class HospitalDetailsActivity : BaseActivity() {
    /**
     * Backs the body-part dropdown; it stays empty until the getPlasticType callback fills it.
     */
    private val bwData = ArrayList<HospitalAddressBean>()
    private lateinit var bwAdapter: HospitalAddressAdapter
    /**
     * Id of the chosen part; it is an empty string until a row is picked and is sent as is
     * whenever clickType is 0.
     */
    private var bwSelect = ""
    private val jwData = ArrayList<HospitalAddressBean>()
    private lateinit var jwAdapter: HospitalAddressAdapter
    private var jwSelect = ""
    private val xlData = ArrayList<HospitalAddressBean>()
    private lateinit var xlAdapter: HospitalAddressAdapter
    private var xlSelect = ""
    private val sjData = ArrayList<HospitalAddressBean>()
    private lateinit var sjAdapter: HospitalAddressAdapter
    private var sjSelect = ""
    /**
     * Active filter: 0 part, 1 price, 2 sales, 3 time. Its default of 0 means the first product
     * request sends plasticTypeId with an empty bwSelect.
     */
    private var clickType = 0

    /**
     * One-based page shared by the filters, refresh and load-more; getData treats 1 as "replace
     * the grid".
     */
    private var page = 1
    private val size = 10

    private lateinit var mShopAdapter: HospitalProductAdapter
    private lateinit var doctorAdapter: HospitalDetailsDoctorAdapter

    /**
     * These stay 0.0 unless the details response carries both coordinates, and the location tap
     * treats 0.0 as no location.
     */
    private var lat = 0.0
    private var lng = 0.0
    private var title = ""

    private var hospitalId = 0

    override fun getLayoutId(): Int =
        R.layout.activity_hospital_details

    override fun initData() {
        setTitleText("医院详情")
        // Falls back to 0 when the extra is missing; the id goes out as a string to the details
        // and doctor requests and as an int in the product params.
        hospitalId = intent.getIntExtra("id", 0)

        // 给View设置阴影
        ShadowUtils.setViewShadow(this, bwList)
        ShadowUtils.setViewShadow(this, jwList)
        ShadowUtils.setViewShadow(this, xlList)
        ShadowUtils.setViewShadow(this, sjList)


        // 推荐医生
        mHdDoctorList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        doctorAdapter = HospitalDetailsDoctorAdapter(null)
        mHdDoctorList.adapter = doctorAdapter
        doctorAdapter.setOnItemClickListener { adapter, _, i ->
            val bean = adapter.data[i] as DoctorBean
            startActivity(intentFor<DoctorDetailsActivity>("id" to bean.id))
        }

        // 部位选择
        bwList.layoutManager = LinearLayoutManager(this)
        bwAdapter = HospitalAddressAdapter(bwData)
        bwList.adapter = bwAdapter
        // Hides the list, resets all four header labels and then labels only this header, so just
        // one filter looks active at a time.
        bwAdapter.setOnItemClickListener { _, _, i ->
            bwList.visibility = View.INVISIBLE
            clearCondition()
            bwTv.text = bwData[i].name
            bwSelect = bwData[i].id
            page = 1
            getData()
        }

        // Rebuilds bwData from the fetched types each time the callback runs, with every row
        // unselected.
        RequestHelper.getPlasticType(false) {
            bwData.clear()
            for (bean in it) {
                bwData.add(HospitalAddressBean(bean.name, bean.id, false))
            }
            bwAdapter.notifyDataSetChanged()
        }

        // 价位筛选
        jwData.add(HospitalAddressBean("由高到低", "", false))
        jwData.add(HospitalAddressBean("由低到高", "", false))
        jwList.layoutManager = LinearLayoutManager(this)
        jwAdapter = HospitalAddressAdapter(jwData)
        jwList.adapter = jwAdapter
        jwAdapter.setOnItemClickListener { _, _, i ->
            jwList.visibility = View.INVISIBLE
            clearCondition()
            jwTv.text = jwData[i].name
            // Row 0 reads 由高到低, so it maps to desc and row 1 to asc; tapping the second row sends
            // priceSort=asc.
            jwSelect = if (i == 0) {
                "desc"
            } else {
                "asc"
            }
            page = 1
            getData()
        }

        // 销量筛选
        xlData.add(HospitalAddressBean("由高到低", "", false))
        xlData.add(HospitalAddressBean("由低到高", "", false))
        xlList.layoutManager = LinearLayoutManager(this)
        xlAdapter = HospitalAddressAdapter(xlData)
        xlList.adapter = xlAdapter
        xlAdapter.setOnItemClickListener { _, _, i ->
            xlList.visibility = View.INVISIBLE
            clearCondition()
            xlTv.text = xlData[i].name
            xlSelect = if (i == 0) {
                "desc"
            } else {
                "asc"
            }
            page = 1
            getData()
        }

        // 时间顺序
        sjData.add(HospitalAddressBean("最新上架", "", false))
        sjData.add(HospitalAddressBean("时间顺序", "", false))
        sjList.layoutManager = LinearLayoutManager(this)
        sjAdapter = HospitalAddressAdapter(sjData)
        sjList.adapter = sjAdapter
        sjAdapter.setOnItemClickListener { _, _, i ->
            sjList.visibility = View.INVISIBLE
            clearCondition()
            sjTv.text = sjData[i].name
            // For time, row 0 (最新上架) maps to desc and row 1 (时间顺序) to asc.
            sjSelect = if (i == 0) {
                "desc"
            } else {
                "asc"
            }
            page = 1
            getData()
        }


        // 项目推荐
        val list = ArrayList<ProjectBean>()
        mShopAdapter = HospitalProductAdapter(list)
        mProductList.addItemDecoration(SpaceItemDecoration(5))
        // Both scroll directions are disabled, so the grid never scrolls by itself; more rows
        // arrive only through the refresh layout's load-more.
        mProductList.layoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                //禁止竖向滑动
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                //禁止横向滑动
                return false
            }

        }
        mProductList.adapter = mShopAdapter


        // 获取医院详情信息
        RequestHelper.hospitalDetails(
            hospitalId.toString()
        ) {
            Glide.with(this)
                .load(UrlCenter.BASE_IMG_URL + it.backgroundImg)
                .into(mHdTitleBg)
            mHdXg.text = it.effectPoint
            mHdFw.text = it.servePoint
            mHdYs.text = it.doctorPoint

            // 详情文本
            mHdContent.loadDataWithBaseURL(null, it.description, "text/html", "utf-8", null)
            mHdTitle.text = it.name
            mHospLevelTv.text = "${it.vipLevel}级"
            mRb.rating = it.starLevel
            // An empty goodProjects clears the label instead of showing the prefix with nothing
            // after it.
            if (it.goodProjects != "") {
                tv_project.text = "擅长项目：${it.goodProjects}"
            } else {
                tv_project.text = ""
            }
            tv_location.text = it.address

            if (!it.lat.isNullOrEmpty() && !it.lng.isNullOrEmpty()) {
                lat = it.lat!!.toDouble()
                lng = it.lng!!.toDouble()
            }
            // The address doubles as the label passed to the navigation screen.
            title = it.address
        }

        // Requests the first page of at most 5 doctors for this hospital and replaces the strip's
        // contents with them.
        RequestHelper.doctorList(
            1,
            5,
            "",
            hospitalId.toString()
        ) {
            doctorAdapter.data.clear()
            doctorAdapter.data.addAll(it)
            doctorAdapter.notifyDataSetChanged()
        }

        // First product load, sent with clickType 0 and an empty part id.
        getData()
    }

    /**
     * Restores the default label on all four headers; each selection handler then relabels only
     * its own header.
     */
    private fun clearCondition() {
        bwTv.text = "部位"
        jwTv.text = "价位"
        xlTv.text = "销量"
        sjTv.text = "最新上架"
    }

    override fun initListener() {
        // Each header records its filter in clickType, hides the other three lists and toggles its
        // own. clickType changes even if the list is closed without a pick, so the next load-more
        // or refresh sends that filter.
        bwLl.setOnClickListener {
            clickType = 0
            jwList.visibility = View.INVISIBLE
            xlList.visibility = View.INVISIBLE
            sjList.visibility = View.INVISIBLE
            bwList.visibility = if (bwList.visibility == View.VISIBLE) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
        jwLl.setOnClickListener {
            clickType = 1
            bwList.visibility = View.INVISIBLE
            xlList.visibility = View.INVISIBLE
            sjList.visibility = View.INVISIBLE
            jwList.visibility = if (jwList.visibility == View.VISIBLE) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
        xlLl.setOnClickListener {
            clickType = 2
            jwList.visibility = View.INVISIBLE
            bwList.visibility = View.INVISIBLE
            sjList.visibility = View.INVISIBLE
            xlList.visibility = if (xlList.visibility == View.VISIBLE) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
        sjLl.setOnClickListener {
            clickType = 3
            jwList.visibility = View.INVISIBLE
            xlList.visibility = View.INVISIBLE
            bwList.visibility = View.INVISIBLE
            sjList.visibility = if (sjList.visibility == View.VISIBLE) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
        cl_location.setOnClickListener {
            // Does nothing until both coordinates have been parsed as non-zero values.
            if (lat != 0.0 && lng != 0.0) {
                NavigationActivity.starter(
                    this,
                    lat,
                    lng,
                    title
                )
            }
        }
        // Relies on mShopAdapter having been assigned in initData; reaching this lateinit before
        // then throws UninitializedPropertyAccessException.
        mShopAdapter.setOnItemClickListener { _, _, i ->
            // 跳产品详情
            val intent = intentFor<ProductServiceDetailsActivity>("id" to mShopAdapter.data[i].id)
            startActivity(intent)
        }

        // 加载更多
        mRefresh.setOnLoadMoreListener {
            // Advances the page and keeps the current filter, so results append to the grid.
            page += 1
            getData()
        }

        // 刷新
        mRefresh.setOnRefreshListener {
            // Going back to page 1 makes getData clear the grid before adding results.
            page = 1
            getData()
        }
    }

    private fun getData() {
        val params = HttpParams()
        params.put(
            "hospitalId",
            hospitalId
        )

        // Only the active filter's value is added. The other stored selections are ignored: after
        // choosing price desc and then opening and closing the sales header, clickType is 2 and
        // xlSelect is sent instead of priceSort.
        when (clickType) {
            0 -> params.put(
                "plasticTypeId",
                bwSelect
            )
            1 -> params.put(
                "priceSort",
                jwSelect
            )
            2 -> params.put(
                "reserveNumberSort",
                xlSelect
            )
            3 -> params.put(
                "timeSort",
                sjSelect
            )
        }

        RequestHelper.getPlasticList(
            page,
            size,
            false,
            params,
            false
        ) { _, list ->
            mRefresh.finishRefresh()
            mRefresh.finishLoadMore()
            // Both finish calls run on every response, so whichever gesture started the request
            // stops its indicator. Page 1 clears old rows first, while later pages only append.
            if (page == 1) {
                mShopAdapter.data.clear()
            }

            mShopAdapter.data.addAll(list)
            mShopAdapter.notifyDataSetChanged()
        }
    }


}
