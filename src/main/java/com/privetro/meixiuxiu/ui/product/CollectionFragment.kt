/*
 * Shows one tab of a favorites list, either service projects or shop goods, in a paged
 * RecyclerView with pull-to-refresh and load-more. initView compares the type argument with the
 * first tab name, creates the matching adapter and loads the first page. initListener checks which
 * adapter exists, so it must run after initView. Refresh and load-more change mPage and set a busy
 * flag, then fetch after a delay, and the response handlers clear the flag. The host screen
 * controls edit mode, select-all and reading the checked ids through public methods, and checkbox
 * taps report back by posting a CollectionEvent.
 */
package com.privetro.meixiuxiu.ui.product

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.CollectionProjectAdapter
import com.privetro.meixiuxiu.adapter.CollectionShopAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.CollectionProjectBean
import com.privetro.meixiuxiu.bean.IntegralShopBean
import com.privetro.meixiuxiu.event.CollectionEvent
import com.privetro.meixiuxiu.event.DataRefresh
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.HandlerUtil
import com.privetro.meixiuxiu.utils.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.internals.AnkoInternals

class CollectionFragment : BaseFragment() {

    /**
     * One-based page number: reset to 1 on refresh and incremented before each load-more request.
     */
    var mPage = 1
    private val mLimit = 20
    private var mType = ""
    /**
     * After initView exactly one of the two adapters is non-null, and later methods branch on
     * mShopAdapter != null to decide which list is active.
     */
    private var mProjectAdapter: CollectionProjectAdapter? = null
    private var mShopAdapter: CollectionShopAdapter? = null
    private lateinit var mRecycler: RecyclerView
    private lateinit var mIvNoData: ImageView
    private lateinit var mSmartRefresh: RefreshLayout
    /**
     * These flags block overlapping requests. The delayed tasks set them and the response handlers
     * reset them.
     */
    var isRefresh = false
    var isLoadMore = false


    companion object {

        const val TYPE_KEY = "typeKey"

        /**
         * initView reads this argument with !!, so the fragment must be created through this
         * method.
         */
        fun getInstance(type: String): CollectionFragment {
            val fragment = CollectionFragment()
            val bundle = bundleOf(TYPE_KEY to type)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun setLayoutContentView(): Int = R.layout.fragment_collection

    override fun initView(v: View) {
        mType = arguments?.getString(TYPE_KEY)!!
        mRecycler = v.findViewById(R.id.rlCollection)
        mIvNoData = v.findViewById(R.id.ivCollectionNoData)
        mSmartRefresh = v.findViewById<SmartRefreshLayout>(R.id.refreshCollection)
        mRecycler.layoutManager = LinearLayoutManager(context)
        // Only the project tab shows the empty-state image before any data arrives; setData hides
        // it again once items are loaded.
        if (mType == CollectionActivity.mTabArrays[0]) {
            mProjectAdapter = CollectionProjectAdapter(null)
            mRecycler.adapter = mProjectAdapter
            getCollectionList(true)
            mIvNoData.visibility = View.VISIBLE
        } else {
            mShopAdapter = CollectionShopAdapter(null)
            mRecycler.adapter = mShopAdapter
            getCollectionList(true)
        }
    }

    override fun initListener() {
        mSmartRefresh.setOnRefreshListener {
            if (!isRefresh) {
                // The delay in milliseconds caps how long the header stays open. The fetch itself
                // starts 1500 ms later, and for the project list setData closes the header earlier
                // with finishRefresh(true).
                mSmartRefresh.finishRefresh(5000)
                HandlerUtil.delayedTask({
                    mPage = 1
                    isRefresh = true
                    // Clears the no-more-data state left by an earlier last page, so load-more
                    // works again after a refresh.
                    mSmartRefresh.setNoMoreData(false)
                    getCollectionList(false)
                }, 1500)
            }
        }

        mSmartRefresh.setOnLoadMoreListener {
            if (!isLoadMore) {
                mSmartRefresh.finishLoadMore(5000)
                HandlerUtil.delayedTask({
                    mPage++
                    isLoadMore = true
                    getCollectionList(false)
                }, 1500)
            }
        }

        // Listeners are attached only to the adapter that initView created.
        if (mShopAdapter != null) {
            mShopAdapter!!.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.data[position] as IntegralShopBean
                // In edit mode a row tap does nothing; selection happens only through the check
                // button.
                if (!mShopAdapter!!.isEditFlag) {
                    startActivity(AnkoInternals.createIntent(requireActivity(), ProductDetailsActivity::class.java, arrayOf("id" to bean.goodsId)))
                }
            }

            mShopAdapter!!.setOnItemChildClickListener { adapter, view, i ->
                val data = mShopAdapter!!.data
                // Toggles the item, then checks whether every item is selected. For example, with
                // 3 items and 2 already checked, checking the third gives true, and the posted
                // event lets the host update its select-all state.
                if (view.id == R.id.rbCollectShopItemCheck) {
                    data[i].isCheck = !data[i].isCheck
                    var isAllCheck = true
                    mShopAdapter?.data?.forEach {
                        if (!it.isCheck) isAllCheck = false
                    }
                    val event = CollectionEvent()
                    event.isAllCheck = isAllCheck
                    EventBus.getDefault().post(event)
                }
                // Runs for any child click, not only the check button.
                mShopAdapter!!.notifyItemChanged(i)
            }

        } else {
            mProjectAdapter!!.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.data[position] as CollectionProjectBean
                if (!mProjectAdapter!!.isEditFlag) {
                    startActivity(AnkoInternals.createIntent(requireActivity(), ProductServiceDetailsActivity::class.java, arrayOf("id" to bean.plasticId)))
                }

            }

            mProjectAdapter!!.setOnItemChildClickListener { adapter, view, i ->
                val data = mProjectAdapter!!.data
                if (view.id == R.id.rbProjectItemCheck) {
                    data[i].isCheck = !data[i].isCheck
                    var isAllCheck = true
                    mProjectAdapter?.data?.forEach {
                        if (!it.isCheck) isAllCheck = false
                    }
                    val event = CollectionEvent()
                    event.isAllCheck = isAllCheck
                    EventBus.getDefault().post(event)
                }
                mProjectAdapter!!.notifyItemChanged(i)
            }

        }
    }

    /**
     * Switching edit mode in either direction clears every check, so an old selection never
     * carries over.
     */
    fun setEditFlag(isEditFlag: Boolean){
        if (mShopAdapter != null){
           mShopAdapter?.isEditFlag = isEditFlag
            mShopAdapter?.data?.forEach {
                it.isCheck = false
            }
            mShopAdapter?.notifyDataSetChanged()
        }else{
            mProjectAdapter?.isEditFlag = isEditFlag
            mProjectAdapter?.data?.forEach {
                it.isCheck = false
            }
            mProjectAdapter?.notifyDataSetChanged()
        }
    }

    fun setAllCheck(isAllCheck: Boolean){
        if (mShopAdapter != null){
            mShopAdapter?.data?.forEach {
                it.isCheck = isAllCheck
            }
            mShopAdapter?.notifyDataSetChanged()
        }else{
            mProjectAdapter?.data?.forEach {
                it.isCheck = isAllCheck
            }
            mProjectAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Joins the favId of each checked item, in adapter order, with commas; for example, checked
     * ids 7 and 9 give "7,9". The empty-buffer test decides whether a comma is needed, and no
     * checked items gives an empty string.
     */
    fun getCheckId(): String {
        val stringBuffer = StringBuffer()
        if (mShopAdapter != null){
            mShopAdapter?.data?.forEach {
                if (it.isCheck) {
                    if (StringUtils.isEmpty(stringBuffer.toString())) {
                        stringBuffer.append(it.favId)
                    } else {
                        stringBuffer.append("," + it.favId)
                    }
                }
            }
        }else{
            mProjectAdapter?.data?.forEach {
                if (it.isCheck) {
                    if (StringUtils.isEmpty(stringBuffer.toString())) {
                        stringBuffer.append(it.favId)
                    } else {
                        stringBuffer.append("," + it.favId)
                    }
                }
            }
        }
        return stringBuffer.toString()

    }

    /**
     * Reloads from the first page without a dialog; the first-page response replaces the current
     * items.
     */
    fun notifyDataSetChanged() {
        mPage = 1
        getCollectionList(false)
    }

    /**
     * isShowDialog is passed to RequestHelper unchanged. The request is skipped if the adapter for
     * this tab was never created.
     */
    internal fun getCollectionList(isShowDialog: Boolean) {
        if (mType == CollectionActivity.mTabArrays[0]) {
            if (mProjectAdapter != null) {
                // The callback's Int is passed to setData, where it is compared with the item
                // count.
                RequestHelper.getCollectionList(mPage, mLimit, isShowDialog) { i: Int, list: List<CollectionProjectBean> ->
                    setData(i, list)
                }
            }
        } else {
            if (mShopAdapter == null) {
                return
            }
            RequestHelper.getProductCollectionList(mPage, mLimit, isShowDialog) { i: Int, mutableList: List<IntegralShopBean> ->
                if (mShopAdapter != null) {
                    // A first callback value of 1 means the items are replaced and the empty image
                    // is toggled. Any other value appends the batch, and an empty batch marks the
                    // end of the data.
                    if (i == 1) {
                        mShopAdapter!!.data.clear()
                        if (mutableList.size > 0) {
                            mShopAdapter!!.data.addAll(mutableList)
                            mIvNoData.visibility = View.GONE
                        } else {
                            mIvNoData.visibility = View.VISIBLE
                        }
                    } else {
                        if (mutableList.size > 0) {
                            mShopAdapter!!.data.addAll(mutableList)
                        } else {
                            mSmartRefresh.setNoMoreData(true)
                        }
                    }
                    mShopAdapter!!.notifyDataSetChanged()
                    // This branch resets the busy flags but never calls finishRefresh or
                    // finishLoadMore, so the animation closes when the 5000 ms cap ends.
                    isRefresh = false
                    isLoadMore = false
                }
            }
        }
    }


    /**
     * A load-more result is appended, and any other result replaces the list. The end of data is
     * detected when totalPage equals the loaded item count; for example, 35 with 20 + 15 items
     * loaded turns off further loading.
     */
    private fun setData(totalPage: Int, list: List<CollectionProjectBean>) {
        if (isLoadMore) {
            mProjectAdapter!!.addData(list)
            mSmartRefresh.finishLoadMore(true)
            isLoadMore = false
        } else {
            if (isRefresh) {
                mSmartRefresh.finishRefresh(true)
                isRefresh = false
            }
            mProjectAdapter!!.setNewData(list)
        }
        if (totalPage == mProjectAdapter!!.data.size) {
            mSmartRefresh.setNoMoreData(true)
        } else {
            mSmartRefresh.setNoMoreData(false)
        }
        val mData = mProjectAdapter?.data
        // An empty list turns off both gestures. After that only notifyDataSetChanged or a
        // DataRefresh event can reload the list and turn them back on.
        if (mData != null && mData.size == 0) {
            mIvNoData.visibility = View.VISIBLE
            mSmartRefresh.setEnableLoadMore(false)
            mSmartRefresh.setEnableRefresh(false)
        } else {
            mIvNoData.visibility = View.GONE
            mSmartRefresh.setEnableLoadMore(true)
            mSmartRefresh.setEnableRefresh(true)
        }
    }

    /**
     * Repeats the pull-to-refresh steps, including the 1500 ms delay and the busy guard, when
     * another screen posts a DataRefresh with type "collection".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataRefresh) {
        if (event.type == "collection") {
            if (!isRefresh) {
                mSmartRefresh.finishRefresh(5000)
                HandlerUtil.delayedTask({
                    mPage = 1
                    isRefresh = true
                    mSmartRefresh.setNoMoreData(false)
                    getCollectionList(false)
                }, 1500)
            }
        }
    }

    /**
     * Does nothing here; the first load already starts in initView.
     */
    override fun initData() {

    }

}
