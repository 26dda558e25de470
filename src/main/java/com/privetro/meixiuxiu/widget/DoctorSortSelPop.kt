/*
 * Shows a full-screen dropdown popup that lists doctor sort options in one RecyclerView separated
 * by thin dividers. showPop loads the options and opens the window below mView. Tapping an option
 * passes its id and name to the OnAddressTypePopClickListener and then dismisses. A release on the
 * content view outside cl_view also closes it, and every dismissal restores the host window's
 * alpha to 1. The listener has to be set before an option is tapped, since it is read with !!.
 */
package com.privetro.meixiuxiu.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.DoctorSortPopAdapter
import com.privetro.meixiuxiu.bean.ConditionsBean
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter

class DoctorSortSelPop(private val mContext: Context, private val mView: LinearLayout) : PopupWindow() {


    private var mProjectAdapter: DoctorSortPopAdapter? = null
    private var mRlProjectList: RecyclerView? = null
    private var mListener: OnAddressTypePopClickListener? = null

    init {
        init()
    }

    /**
     * Runs once from the constructor: inflates pop_sel_project and attaches an adapter that starts
     * empty.
     */
    private fun init() {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_sel_project, null)
        setContentView(contentView)
        mRlProjectList = contentView.findViewById<View>(R.id.mRlProjectList) as RecyclerView
        mProjectAdapter = DoctorSortPopAdapter(null)

        mRlProjectList!!.layoutManager = LinearLayoutManager(mContext)
        // Each divider is 0.5 dp thick, converted to pixels by DisplayUtil.dip2px, and drawn in
        // base_line_color between vertical rows.
        mRlProjectList!!.addItemDecoration(RecyclerViewDivider(LinearLayoutManager.VERTICAL, DisplayUtil.dip2px(0.5f), ColorUtils.getColor(R.color.base_line_color)))
        mRlProjectList!!.adapter = mProjectAdapter


        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Being focusable and outside-touchable with a background drawable lets touches outside
        // the window dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(BitmapDrawable())
        setOnDismissListener(poponDismissListener())
        // An ACTION_UP outside cl_view's bounds on either axis dismisses, using coordinates
        // relative to the content view. Returning true consumes every touch here, and this window
        // has no selection state to reset.
        contentView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val contentViewY = contentView.findViewById<View>(R.id.cl_view).top
                val contentViewBottomY = contentView.findViewById<View>(R.id.cl_view).bottom
                val mY = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (mY < contentViewY || mY > contentViewBottomY) {
                        dismiss()
                    }
                }
                val contentViewX = contentView.findViewById<View>(R.id.cl_view).left
                val contentViewRightX = contentView.findViewById<View>(R.id.cl_view).right
                val mX = event.x.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (mX < contentViewX || mX > contentViewRightX) {
                        dismiss()
                    }
                }
                return true
            }
        })


        // Each adapter entry is cast to DoctorSort, so showPop must supply only that type.
        mProjectAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            mListener!!.doConfirmBtn((mProjectAdapter!!.data[position] as ConditionsBean.DoctorSort).id, (mProjectAdapter!!.data[position] as ConditionsBean.DoctorSort).name)
            dismiss()
        })
    }


    /**
     * On API 24 and up, the height is set to the space below the anchor. An 1800 px screen with
     * the anchor's bottom at 300 gives 1500 px; earlier versions keep MATCH_PARENT.
     */
    override fun showAsDropDown(anchor: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            height = anchor.resources.displayMetrics.heightPixels - visibleFrame.bottom
        }
        super.showAsDropDown(anchor)
    }


    /**
     * Replaces the whole option list on every call, then shows the window below mView.
     */
    fun showPop(entityList: List<ConditionsBean.DoctorSort>) {
        mProjectAdapter!!.setNewData(entityList)
        showAsDropDown(mView)
    }


    /**
     * popu消失的监听
     */
    private inner class poponDismissListener : PopupWindow.OnDismissListener {
        /**
         * Fires on every dismissal path, including option taps and outside touches.
         */
        override fun onDismiss() {
            //在dismss中恢复透明度
            backgroundAlpha(1f)
        }
    }

    /**
     * 设置屏幕透明度
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException.
        val lp = (mContext as Activity).window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        (mContext as Activity).window.attributes = lp
    }

    fun setPopClickListener(popClickListener: OnAddressTypePopClickListener) {
        this.mListener = popClickListener
    }
}
