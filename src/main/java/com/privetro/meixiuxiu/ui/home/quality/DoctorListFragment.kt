/*
 * Shows a paged list of doctors filtered by city, project type and sort order, with
 * pull-to-refresh and load-more. initView binds the views, prefills the city from AccountManager,
 * wires the refresh listeners and the adapter, then makes the first fetch. initData loads the
 * filter options into mConditionsBean, and the three filter popups stay inert until that arrives.
 * Confirming a popup stores the chosen id, resets page to 1 and calls getData, which sends the
 * current page and filters and either replaces or extends the shared list. A city-change event on
 * EventBus fills in the city only when its label is still empty.
 */
package com.privetro.meixiuxiu.ui.home.quality

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.QualityDoctorAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.ConditionsBean
import com.privetro.meixiuxiu.bean.DoctorBean
import com.privetro.meixiuxiu.event.HomeFragmentEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.hospital.DoctorDetailsActivity
import com.privetro.meixiuxiu.widget.CitySelPop
import com.privetro.meixiuxiu.widget.DoctorSortSelPop
import com.privetro.meixiuxiu.widget.OnAddressTypePopClickListener
import com.privetro.meixiuxiu.widget.ProjectSelPop
import com.blankj.utilcode.util.ColorUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor

/**
 *
 * 高性价比医生列表
 */
class DoctorListFragment : BaseFragment() {
    private lateinit var mDoctorList: RecyclerView
    private lateinit var mRefresh: SmartRefreshLayout
    private lateinit var adapter: QualityDoctorAdapter
    private lateinit var mAddress: LinearLayout  //选择城市
    private lateinit var mProjectSelect: LinearLayout    //选择项目
    private lateinit var mSortSelect: LinearLayout  //综合排序
    lateinit var ll_root: LinearLayout
    lateinit var iv_city_arrow: ImageView
    lateinit var iv_project_arrow: ImageView
    lateinit var iv_sort_arrow: ImageView
    lateinit var mCityTv: TextView       //选择城市
    lateinit var mProjectTv: TextView    //选择项目
    lateinit var mSortTv: TextView   //综合排序

    /**
     * Backing data for the adapter built from it in initList; getData mutates this list in place
     * and then calls notifyDataSetChanged.
     */
    private val list: ArrayList<DoctorBean> = ArrayList()
    /**
     * One-based page number; 1 means the next response replaces the list, and any higher value
     * means it is appended.
     */
    var page = 1
    private val size = 10
    /**
     * Filter ids sent with every request; each stays 0 until initView, a popup confirm or the city
     * event sets it.
     */
    var addressId = 0
    var plasticType = 0
    var sort = 0

    /**
     * Assigned only in initData's callback; each filter click handler checks isInitialized and
     * does nothing until then.
     */
    lateinit var mConditionsBean: ConditionsBean

    override fun initView(v: View?) {
        v?.run {
            mDoctorList = findViewById(R.id.mDoctorList)
            mRefresh = findViewById(R.id.mRefresh)
            mCityTv = findViewById(R.id.mCityTv)
            mAddress = findViewById(R.id.mAddress)
            mProjectSelect = findViewById(R.id.mProjectSelect)
            ll_root = findViewById(R.id.ll_root)
            iv_city_arrow = findViewById(R.id.iv_city_arrow)
            iv_project_arrow = findViewById(R.id.iv_project_arrow)
            mProjectTv = findViewById(R.id.mProjectTv)
            mSortTv = findViewById(R.id.mSortTv)
            iv_sort_arrow = findViewById(R.id.iv_sort_arrow)
            mSortSelect = findViewById(R.id.mSortSelect)

            // If no city is stored, addressId stays 0 and the label keeps its layout text.
            AccountManager.getInstance().cityInfo?.apply {
                addressId = id.toInt()
                mCityTv.text = areaname
            }

            // Runs after addressId is prefilled, so the first getData call inside initList already
            // filters by the stored city.
            initAddressList()
            initList()
        }
    }

    override fun initData() {
        RequestHelper.getConditions {
            mConditionsBean = it
        }

    }

    private fun initList() {
        mDoctorList.layoutManager = LinearLayoutManager(activity)
        adapter = QualityDoctorAdapter(list)
        val emptyView = View.inflate(activity, R.layout.empty_view, null)
        adapter.emptyView = emptyView
        mDoctorList.adapter = adapter

        //医生详情
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as DoctorBean
            startActivity<DoctorDetailsActivity>("id" to item.id)
        }
        getData()
    }

    override fun initListener() {

        //城市筛选
        mAddress.setOnClickListener {
            // Without this check, reading mConditionsBean before the conditions request returns
            // would throw.
            if (!::mConditionsBean.isInitialized) return@setOnClickListener
            // Highlights the label and arrow while the popup is open; the dismiss listener below
            // turns them gray again.
            mCityTv.textColor = ColorUtils.getColor(R.color.red_FF4571)
            iv_city_arrow.setImageResource(R.drawable.icon_arrow_red)//箭头变
            // activity!! throws if the fragment is no longer attached.
            CitySelPop(activity!!, ll_root).apply {
                showPop(mConditionsBean.area)
                setPopClickListener(object : OnAddressTypePopClickListener {
                    override fun doConfirmBtn(id: Int, type: String?) {
                        addressId = id
                        mCityTv.text = type
                        // Resetting to page 1 makes getData clear the old results instead of
                        // appending filtered ones to them.
                        page = 1
                        getData()
                    }
                })
                setOnDismissListener {
                    mCityTv.textColor = ColorUtils.getColor(R.color.gray_252525)
                    iv_city_arrow.setImageResource(R.drawable.icon_arrow_gray)//箭头变
                }
            }
        }
        //项目选择
        mProjectSelect.setOnClickListener {
            if (!::mConditionsBean.isInitialized) return@setOnClickListener
            mProjectTv.textColor = ColorUtils.getColor(R.color.red_FF4571)
            iv_project_arrow.setImageResource(R.drawable.icon_arrow_red)//箭头变
            ProjectSelPop(activity!!, ll_root).apply {
                showPop(mConditionsBean.plastic)
                setPopClickListener(object : OnAddressTypePopClickListener {
                    override fun doConfirmBtn(id: Int, type: String?) {
                        plasticType = id
                        mProjectTv.text = type
                        page = 1
                        getData()
                    }
                })
                setOnDismissListener {
                    mProjectTv.textColor = ColorUtils.getColor(R.color.gray_252525)
                    iv_project_arrow.setImageResource(R.drawable.icon_arrow_gray)//箭头变
                }
            }
        }

        //综合排序
        mSortSelect.setOnClickListener {
            if (!::mConditionsBean.isInitialized) return@setOnClickListener
            mSortTv.textColor = ColorUtils.getColor(R.color.red_FF4571)
            iv_sort_arrow.setImageResource(R.drawable.icon_arrow_red)//箭头变
            DoctorSortSelPop(activity!!, ll_root).apply {
                showPop(mConditionsBean.doctorSort)
                setPopClickListener(object : OnAddressTypePopClickListener {
                    override fun doConfirmBtn(id: Int, type: String?) {
                        sort = id
                        mSortTv.text = type
                        page = 1
                        getData()
                    }
                })
                setOnDismissListener {
                    mSortTv.textColor = ColorUtils.getColor(R.color.gray_252525)
                    iv_sort_arrow.setImageResource(R.drawable.icon_arrow_gray)//箭头变
                }
            }
        }

    }

    private fun initAddressList() {
        mRefresh.setOnLoadMoreListener {
            // Asks the layout to end the load-more animation after 5000 ms, in case getData's
            // callback never runs; that callback ends it sooner.
            mRefresh.finishLoadMore(5000)
            // Advances before fetching, so after the first load page becomes 2 and the results are
            // appended.
            page++
            getData()
        }
        mRefresh.setOnRefreshListener {
            mRefresh.finishRefresh(5000)
            // A pull-down always reloads from the first page with the current filters.
            page = 1
            getData()
        }
    }

    fun getData() {
        // The fifth argument is always 0; the other values come from the fields, so every filter
        // choice that has been made is kept across pages.
        RequestHelper.qualityDoctorList(page, size, addressId, plasticType, 0,sort) {
            mRefresh.finishLoadMore(true)
            mRefresh.finishRefresh(true)
            // For example, a page-3 response with 10 items grows a 20-item list to 30, while a
            // page-1 response first empties it.
            if (page == 1) list.clear()
            list.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handler can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeFragmentEvent) {
        if (event.isCityChange) {
            val cityInfo = AccountManager.getInstance().cityInfo
            cityInfo?.apply {
                // The stored city is applied only while the label is still empty, so a city that
                // is already shown or chosen by the user is not overwritten.
                if (mCityTv.text == "") {
                    // The event path sets addressId from the stored city, as initView does for
                    // the label it prefills.
                    addressId = id.toInt()
                    mCityTv.text = areaname
                    page = 1
                    getData()
                }
            }
        }

    }

    /**
     * BaseFragment uses this layout id to inflate the view that it passes to initView.
     */
    override fun setLayoutContentView(): Int {
        return R.layout.doctor_list_fragment
    }
}
