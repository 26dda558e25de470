/*
 * Support screen that lists questions in a pull-to-refresh list and opens a dialog with a copyable
 * contact id from a top-right button. getQuestionList loads pages of fLimit rows. isRefresh and
 * isLoadMore tell its callback whether to replace or append rows, and the callback clears them.
 * Refresh and load-more gestures wait 1.5 s through HandlerUtil before requesting. While a flag is
 * true, further gestures of that kind are ignored. The no-more-data state comes from comparing the
 * adapter's row count with the size the callback returns.
 */
package com.privetro.meixiuxiu.ui.custom

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.CustomServiceAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.dialog.BasicsDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.HandlerUtil
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_custom_service.*

/**
 * 用途：客服页面
 */
class CustomServiceActivity : BaseActivity() {

    // mPage starts at 1, and fLimit is the page size sent with every request.
    private var mPage = 1
    private val fLimit = 20
    // Each flag is set inside the delayed task and cleared in the request callback.
    private var isRefresh = false
    var isLoadMore = false
    private lateinit var mAdapter: CustomServiceAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_custom_service
    }

    override fun initView() {
        setTitleText("客服")
        val rightTV = addRightTextView("人工客服", View.OnClickListener {
            val dialog = BasicsDialog(this)
            // The message is built from three parts, with the account's sysWx in the middle made
            // clickable through clickableSpan.
            dialog.setSpanContent("有问题请联系全国术前客服微信：", AccountManager.getInstance().sysWx, "，我们会尽快帮助您解决问题", clickableSpan)
            dialog.setLeftColorButton(ColorUtils.getColor(R.color.red_FF6E93), "确定", View.OnClickListener {
                dialog.dismiss()
            })
            dialog.show()
        })
        rightTV.setTextColor(Color.parseColor("#E8758D"))
        rightTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

        // The adapter starts without data and is filled by setNewData or addData in the callback.
        mAdapter = CustomServiceAdapter(null)
        mRecyclerCustomService.layoutManager = LinearLayoutManager(this)
        mRecyclerCustomService.adapter = mAdapter
        // The initial load passes true, while refresh and load-more pass false.
        getQuestionList(true)
    }

    override fun initListener() {
        mSmartRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                if (!isRefresh) {
                    // finishRefresh(5000) caps the header animation at 5 s, and the callback's
                    // finishRefresh(true) closes it earlier once data arrives.
                    mSmartRefresh.finishRefresh(5000)
                    HandlerUtil.delayedTask({
                        mPage = 1
                        isRefresh = true
                        getQuestionList(false)
                    }, 1500)
                }
            }
        })
        mSmartRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                if (!isLoadMore) {
                    mSmartRefresh.finishLoadMore(5000)
                    HandlerUtil.delayedTask({
                        // The page is raised before isLoadMore is set, so the callback appends
                        // this next page.
                        mPage++
                        isLoadMore = true
                        getQuestionList(false)
                    }, 1500)
                }
            }
        })
    }

    private fun getQuestionList(flag: Boolean) {
        RequestHelper.getQuestionList(mPage, fLimit, flag) { size, list ->
            if (isLoadMore) {
                isLoadMore = false
                mAdapter.addData(list)
                mSmartRefresh.finishLoadMore(true)
            } else {
                if (isRefresh) {
                    isRefresh = false
                    mSmartRefresh.finishRefresh(true)
                }
                mAdapter.setNewData(list)
                if (mAdapter.data.size == 0) {
                    showNoData()
                    mSmartRefresh.visibility = View.GONE
                } else {
                    hideNoData()
                    mSmartRefresh.visibility = View.VISIBLE
                }
            }

            // Paging stops once every row is loaded. For example, with size 45, pages of 20, 20
            // and 5 bring the count to 45 and set no more data.
            if (mAdapter.data.size == size) {
                mSmartRefresh.setNoMoreData(true)
            } else {
                mSmartRefresh.setNoMoreData(false)
            }
        }
    }

    /**
     * 复制微信号
     */
    val clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            // The copied clip is plain text with no label, holding the account's sysWx.
            val manager: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mData: ClipData = ClipData.newPlainText(null, AccountManager.getInstance().sysWx)
            manager.setPrimaryClip(mData)
            ToastUtils.showShort("复制成功")
        }

        override fun updateDrawState(ds: TextPaint) {
            // Replaces the default link look with a fixed color and no underline.
            ds.color = -0xffff01
            ds.isUnderlineText = false
        }
    }
}
