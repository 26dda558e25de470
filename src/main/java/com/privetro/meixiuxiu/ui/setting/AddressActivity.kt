/*
 * Shows the user's addresses as a paged list, with pull-to-refresh and load-more both going
 * through getData and RequestHelper.getAddressList. Tapping an item either opens its details for
 * editing or returns it to the caller as a result. Which one depends on the "type" extra. A long
 * press deletes the item unless the caller passed false under KEY_IS_DELETE. mRightTv is a
 * lateinit assigned in initData, so initListener fails unless initData has already run.
 */
package com.privetro.meixiuxiu.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.AddressAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.AddressListBean
import com.privetro.meixiuxiu.event.DataRefresh
import com.privetro.meixiuxiu.net.RequestHelper
import kotlinx.android.synthetic.main.activity_address.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class AddressActivity : BaseActivity() {
    private val list = mutableListOf<AddressListBean>()
    private lateinit var adapter: AddressAdapter
    /**
     * A value of -1 (also the default when no extra is given) means edit mode, and any other value
     * means pick mode.
     */
    private var type = -1
    private lateinit var mRightTv: TextView
    override fun getLayoutId(): Int {
        return R.layout.activity_address
    }

    override fun initData() {
        type = intent.getIntExtra("type", -1)
        setTitleText("地址设置")
        mRightTv = rightTv
        mRightTv.text = "添加新地址"
        mRightTv.setTextColor(Color.parseColor("#F8617C"))
        mRightTv.visibility = View.VISIBLE
        initList()
    }

    override fun initListener() {
        mRightTv.setOnClickListener { startActivity<AddressSettingActivity>() }
        mRefresh.setOnRefreshListener {
            mRefresh.setNoMoreData(false)
            // Clears a no-more-data state set by an earlier empty page, so load-more works again
            // after a refresh.
            page = 1
            getData()
        }
        mRefresh.setOnLoadMoreListener {
            page++
            getData()
        }
    }

    /**
     * 初始化地址列表
     */
    private fun initList() {
        mAddressList.layoutManager = LinearLayoutManager(this)
        adapter = AddressAdapter(list)
        mAddressList.adapter = adapter
        adapter.setOnItemClickListener { a, _, position ->
            val bean = a.data[position] as AddressListBean
            // In edit mode this fetches the full address by id and opens AddressSettingActivity
            // with it. In pick mode it returns the tapped bean as "address" with RESULT_OK and
            // closes.
            if (type == -1) RequestHelper.getAddressDetails(
                bean.addressId
            ) {
                startActivity<AddressSettingActivity>(
                    "bean" to it
                )
            }
            else {
                setResult(Activity.RESULT_OK, Intent().putExtra("address", bean))
                finish()
            }
        }
        adapter.setOnItemLongClickListener { a, _, position ->
            if (intent.getBooleanExtra(
                    KEY_IS_DELETE,
                    true
                )
            ) {
                val bean = a.data[position] as AddressListBean
                // The position is handed back as it, so the row removed is the index captured when
                // the long press happened.
                RequestHelper.deleteAddress(bean.addressId, position) {
                    a.data.removeAt(it)
                    a.notifyItemRemoved(it)
                }
            }
            // Returning true consumes the long click whether or not a delete was started.
            true
        }
        getData()
    }

    private var page = 1
    private val size = 10
    private fun getData() {
        // Stops any refresh or load-more indicator still running before the new request starts.
        mRefresh.finishRefresh()
        mRefresh.finishLoadMore()
        empty_iv.visibility = View.GONE
        mRefresh.visibility = View.VISIBLE
        RequestHelper.getAddressList(page, size) { b, it ->
            if (b) {
                // When b is true the list is replaced, and an empty result hides the list and
                // shows empty_iv. Otherwise rows are appended, and an empty page turns off
                // load-more.
                adapter.data.clear()
                if (it.size > 0) adapter.data.addAll(it) else {
                    empty_iv.visibility = View.VISIBLE
                    mRefresh.visibility = View.GONE
                }
            } else {
                if (it.size > 0) adapter.data.addAll(it) else
                    mRefresh.setNoMoreData(true)
            }
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: DataRefresh) {
        if (e.type == "add_or_update_success") {
            // Returns to the first page so the reload starts from the top.
            page = 1
            getData()
        }
    }
    companion object {
        const val KEY_IS_DELETE = "isDelete"
        /**
         * Sets no "type" extra, so an activity started this way opens in edit mode.
         */
        fun starter(context: Context, isDelete: Boolean) {
            context.startActivity(Intent(context, AddressActivity::class.java)
                .putExtra(KEY_IS_DELETE, isDelete))

        }
    }
}
