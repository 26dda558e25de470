package com.privetro.meixiuxiu.ui.hospital

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.ProjectAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.event.HomeFragmentEvent
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.product.ProductServiceDetailsActivity
import com.privetro.meixiuxiu.utils.HandlerUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.intentFor

/**
 * 精品页
 */
class QualityFragment : BaseFragment() {
    /**
     * Project category id, read from the arguments in initView and sent with every list request.
     */
    private var mId=0
    private lateinit var mProjectAdapter: ProjectAdapter
    private lateinit var mSmartRefresh:RefreshLayout
    private lateinit var mRecyclerShop:RecyclerView
    private lateinit var mRefreshHeader:ClassicsHeader
    /**
     * Page number for the next request; it is reset to 1 on refresh and on a city change, and
     * raised by one before each load-more.
     */
    private var mPage=1
    private val fLimit=20
    /**
     * isLoadMore and isRefresh tell the request callback which branch to take; each is set just
     * before its request and cleared when the response arrives, and while it is set a new trigger
     * of the same kind is ignored.
     */
    private var isLoadMore=false
    private var isRefresh=false
    companion object {
        const val DATA_ID_KEY="idKey"
        /**
         * initView reads DATA_ID_KEY with !!, so the fragment must be created through this factory
         * or otherwise given this argument.
         */
        fun getInstance(id: Int): QualityFragment{
            val fragment= QualityFragment()
            fragment.arguments= bundleOf(
                DATA_ID_KEY to id
            )
            return fragment
        }
    }
    override fun initData() {
        }

    override fun setLayoutContentView(): Int {
       return R.layout.fragment_quality
    }

    override fun initView(v: View?) {
        mId=arguments?.getInt(DATA_ID_KEY)!!
        v?.let {
            mSmartRefresh=it.findViewById<SmartRefreshLayout>(R.id.mShapingRefresh)
            mRecyclerShop=it.findViewById(R.id.mRecyclerShapingShopList)
            mRefreshHeader=it.findViewById(R.id.mShapingRefreshHeader)
            mProjectAdapter= ProjectAdapter(null)
            // Horizontal scrolling is disabled, so the list only scrolls vertically.
            mRecyclerShop.layoutManager = object : LinearLayoutManager(context){
                override fun canScrollHorizontally() = false
            }
            mRecyclerShop.adapter=mProjectAdapter
            // Opens the detail screen and passes the clicked project's id as the "id" extra.
            mProjectAdapter.setOnItemClickListener { adapter, view, position ->
                val bean=adapter.data[position] as ProjectBean
                startActivity(requireActivity().intentFor<ProductServiceDetailsActivity>(
                    "id" to bean.id
                ))
            }
        }
        // On the first load both flags are false, so the response takes the else branch and
        // replaces the adapter data.
        getProjectList()
    }

    override fun initListener() {
        mSmartRefresh.setOnRefreshListener {
            if (!isRefresh) {
                // finishRefresh(5000) closes the header after 5 s at the latest; a response closes
                // it sooner through finishRefresh(true).
                mSmartRefresh.finishRefresh(5000)
                HandlerUtil.delayedTask({
                    mPage=1
                    isRefresh=true
                    getProjectList()
                },1500L)
            }
        }
        mSmartRefresh.setOnLoadMoreListener {
            if(!isLoadMore){
                mSmartRefresh.finishLoadMore(5000)
                HandlerUtil.delayedTask({
                    // After the first page mPage is 1, so the first load-more requests page 2 with
                    // 20 items.
                    mPage+=1
                    isLoadMore=true
                    getProjectList()
                },1500L)
            }
        }

    }
    private fun getProjectList(){
        RequestHelper.getDoctorPlasticList(mPage,fLimit,mId){total,list->
            when{
                isLoadMore->{
                    // A page is added only while fewer items are shown than the server total: with
                    // a total of 45 and 40 shown, the last 5 are appended, and once 45 are shown
                    // any further page is not added.
                    if(mProjectAdapter.data.size<total) {
                        mProjectAdapter.addData(list)
                    }
                    mSmartRefresh.finishLoadMore(true)
                    isLoadMore=false
                }
                isRefresh->{
                    isRefresh=false
                    mSmartRefresh.finishRefresh(true)
                    // An empty refresh result leaves the current list on screen instead of
                    // clearing it.
                    if(list.size>0)mProjectAdapter.setNewData(list)
                }
                else->mProjectAdapter.setNewData(list)
            }
        }
    }
    // 事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeFragmentEvent) {
        // Only city changes trigger a reload; events without that flag are ignored.
        if (event.isCityChange) {
            // Reloads from the first page. No flag is set, so the result replaces the list.
            mPage=1
            getProjectList()
        }
    }
}
