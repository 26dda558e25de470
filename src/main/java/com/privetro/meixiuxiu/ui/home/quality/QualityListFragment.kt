/*
 * Shows a paged, filterable list of projects and opens a detail screen when one is tapped.
 * initView binds the views, takes the stored city as the area filter, then sets up the adapter and
 * sends the first request, while initData separately loads the filter choices. Filter pop-ups,
 * pull-to-refresh, load-more and city-change events all write to the shared addressId,
 * plasticType, sort and page fields and then call getData. getData either replaces or extends the
 * list depending on page. The fragment and its adapter share one list, so getData only mutates it
 * and notifies.
 */
package com.privetro.meixiuxiu.ui.home.quality

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.ProjectAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.ConditionsBean
import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.event.HomeFragmentEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.product.ProductServiceDetailsActivity
import com.privetro.meixiuxiu.widget.CitySelPop
import com.privetro.meixiuxiu.widget.OnAddressTypePopClickListener
import com.privetro.meixiuxiu.widget.ProjectSelPop
import com.privetro.meixiuxiu.widget.ProjectSortSelPop
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor

class QualityListFragment : BaseFragment() {

    /**
     * Backing store handed to the adapter in initList; getData clears and fills this same instance
     * rather than building a new list.
     */
    private val list = arrayListOf<ProjectBean>()
    private lateinit var adapter: ProjectAdapter

    private lateinit var mDoctorList: RecyclerView
    private lateinit var mRefresh: SmartRefreshLayout
    private lateinit var mCityTv: TextView
    private lateinit var mAddress: LinearLayout

    private lateinit var mProjectSelect: LinearLayout
    private lateinit var ll_root: LinearLayout
    private lateinit var iv_city_arrow: ImageView
    private lateinit var iv_project_arrow: ImageView
    private lateinit var mProjectTv: TextView
    private lateinit var mSortTv: TextView
    private lateinit var iv_sort_arrow: ImageView

    private lateinit var mSortSelect: LinearLayout

    /**
     * Filled only when the getConditions callback in initData runs; the city click handler checks
     * isInitialized so a tap before then does nothing.
     */
    private lateinit var mConditionsBean:ConditionsBean

    /**
     * Filter values sent with every request; they stay 0 until a stored city, a pop-up choice or a
     * city-change event sets them.
     */
    private var addressId = 0
    private var plasticType = 0
    private var sort = 0
    /**
     * One-based page index: 1 makes the next response replace the list, while any higher value
     * appends to it.
     */
    private var page = 1
    /**
     * Page size passed to every request.
     */
    private val size = 10
    override fun setLayoutContentView(): Int {
        return R.layout.doctor_list_fragment
    }

    override fun initView(v: View?) {
        if (v == null) return

        mDoctorList = v.findViewById(R.id.mDoctorList)
        mRefresh = v.findViewById(R.id.mRefresh)
        mCityTv = v.findViewById(R.id.mCityTv)
        mAddress = v.findViewById(R.id.mAddress)

        mProjectSelect = v.findViewById(R.id.mProjectSelect)
        ll_root = v.findViewById(R.id.ll_root)
        iv_city_arrow = v.findViewById(R.id.iv_city_arrow)
        iv_project_arrow = v.findViewById(R.id.iv_project_arrow)
        mProjectTv = v.findViewById(R.id.mProjectTv)
        mSortTv = v.findViewById(R.id.mSortTv)
        iv_sort_arrow = v.findViewById(R.id.iv_sort_arrow)

        mSortSelect = v.findViewById(R.id.mSortSelect)

        // Read before initList runs so that the first request, sent from initList, already carries
        // the stored city's id.
        val bean = AccountManager.getInstance().getCityInfo()
        if (bean != null) {

            addressId = bean.id.toInt()
            mCityTv.text = bean.areaname
        }

        initAddressList()

        initList()
    }

    override fun initData() {
        RequestHelper.getConditions {
            mConditionsBean = it

        }

    }

    private fun initList() {
        mDoctorList.layoutManager = LinearLayoutManager(activity)
        adapter = ProjectAdapter(list)
        val view = View.inflate(activity, R.layout.empty_view, null)
        adapter.setEmptyView(view)
        mDoctorList.adapter = adapter
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                i: Int
            ) {

                // Looks up the tapped row by position in the adapter's data and passes its id to
                // the detail screen under the "id" extra.
                val project = adapter.getData()[i] as ProjectBean

                startActivity<ProductServiceDetailsActivity>("id" to project.id)
            }
        }
        getData()
    }

    override fun initListener() {
        mAddress.setOnClickListener {
            if (!::mConditionsBean.isInitialized) return@setOnClickListener

            mCityTv.textColor = ColorUtils.getColor(R.color.red_FF4571)
            iv_city_arrow.setImageResource(R.drawable.icon_arrow_red)
            val puh = CitySelPop(activity!!, ll_root)
            puh.showPop(mConditionsBean.area);
            puh.setPopClickListener(object : OnAddressTypePopClickListener {
                override fun doConfirmBtn(pos: Int, t: String) {


                    // The confirmed position becomes the area filter, and page goes back to 1 so
                    // getData replaces the current results instead of appending to them.
                    addressId = pos

                    mCityTv.text = t
                    page = 1
                    getData()

                }


            })
            // Runs on any dismissal, confirmed or not, returning the label and arrow from the red
            // highlight to gray.
            puh.setOnDismissListener(PopupWindow.OnDismissListener {

                mCityTv.textColor = ColorUtils.getColor(R.color.gray_252525)
                iv_city_arrow.setImageResource(R.drawable.icon_arrow_gray)
            })

        }
        mProjectSelect.setOnClickListener {

            mProjectTv.textColor = ColorUtils.getColor(R.color.red_FF4571)
            iv_project_arrow.setImageResource(R.drawable.icon_arrow_red)
            val puh = ProjectSelPop(activity!!, ll_root)
            puh.showPop(mConditionsBean.plastic);
            puh.setPopClickListener(object : OnAddressTypePopClickListener {
                override fun doConfirmBtn(pos: Int, t: String) {


                    // Same pattern as the city pop-up: the chosen position becomes the
                    // project-type filter and the list reloads from page 1.
                    plasticType = pos

                    mProjectTv.text = t
                    page = 1
                    getData()

                }


            })
            puh.setOnDismissListener(PopupWindow.OnDismissListener {

                mProjectTv.textColor = ColorUtils.getColor(R.color.gray_252525)
                iv_project_arrow.setImageResource(R.drawable.icon_arrow_gray)
            })

        }
        mSortSelect.setOnClickListener {

            mSortTv.textColor = ColorUtils.getColor(R.color.red_FF4571)
            iv_sort_arrow.setImageResource(R.drawable.icon_arrow_red)
            val puh = ProjectSortSelPop(activity!!, ll_root)
            puh.showPop(mConditionsBean.plasticSort);
            puh.setPopClickListener(object : OnAddressTypePopClickListener {
                override fun doConfirmBtn(pos: Int, t: String) {


                    // The chosen position becomes the sort value sent to the server, again
                    // reloading from page 1.
                    sort = pos

                    mSortTv.text = t
                    page = 1
                    getData()

                }


            })
            puh.setOnDismissListener(PopupWindow.OnDismissListener {

                mSortTv.textColor = ColorUtils.getColor(R.color.gray_252525)
                iv_sort_arrow.setImageResource(R.drawable.icon_arrow_gray)
            })

        }

    }

    private fun initAddressList() {
        mRefresh.setOnLoadMoreListener {
            // Asks the footer to close after 5000 ms; if a response arrives sooner, getData closes
            // it straight away with finishLoadMore(true).
            mRefresh.finishLoadMore(5 * 1000)
            // Advances before the request; for example, after a first page of 10 items, page
            // becomes 2 and the next 10 are appended for 20 rows.
            page++;

            getData()
        }
        mRefresh.setOnRefreshListener {
            mRefresh.finishRefresh(5 * 1000)
            // Resets to the first page so the refreshed response replaces the whole list rather
            // than being added after old rows.
            page = 1;
            getData()
        }

    }

    /**
     * Sends the current page, size and filters, with the fifth argument fixed at 0. In the
     * callback it closes both the refresh header and the load-more footer, since any of several
     * triggers may have started the request.
     */
    fun getData() {

        RequestHelper.qualityPlasticList(page, size, addressId, plasticType,0, sort) {
            mRefresh.finishLoadMore(true)
            mRefresh.finishRefresh(true)
            // Page 1 means a fresh query (first load, refresh or filter change), so old rows are
            // dropped; later pages keep them and add the new items.
            if (page == 1) {
                list.clear()
            }
            list.addAll(it);

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Delivered on the main thread, so updating the city label and starting getData happen on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeFragmentEvent) {
        if (event.isCityChange) {
            val bean = AccountManager.getInstance().getCityInfo()

            if (bean != null) {
                // only take over the new city while no city is shown yet
                if (!mCityTv.text.equals("")) {
                    return
                }
                // Adopts the new city's id as the area filter and restarts from page 1 so the list
                // is reloaded for that city.
                addressId = bean.id.toInt()
                mCityTv.text = bean.areaname
                page = 1
                getData()
            }
        }
    }
}
