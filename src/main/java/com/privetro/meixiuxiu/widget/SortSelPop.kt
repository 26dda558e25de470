/*
 * A full-screen dropdown popup that lists ConditionsBean.Plastic entries and reports the id and
 * name of the tapped entry to a registered listener. The constructor sets up the layout, adapter,
 * divider and touch handling once. showPop then swaps in a new list and anchors the popup below
 * the LinearLayout given to the constructor. setPopClickListener has to be called before any row
 * is tapped, because the click handler dereferences the listener with !!. Every dismissal, by row
 * tap or by an outside release, resets the window alpha to 1 through the dismiss listener.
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
import com.privetro.meixiuxiu.adapter.ProjectPopAdapter
import com.privetro.meixiuxiu.bean.ConditionsBean
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SortSelPop(private val mContext: Context, private val mView: LinearLayout) : PopupWindow() {
    private var mProjectAdapter: ProjectPopAdapter? = null //项目列表适配器
    private var mRlProjectList: RecyclerView? = null
    private var mListener: OnAddressTypePopClickListener? = null

    init {
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_sel_project, null)
        contentView = view
        mRlProjectList = view.findViewById(R.id.mRlProjectList)
        // The adapter starts with no data; rows arrive only through setNewData in showPop.
        mProjectAdapter = ProjectPopAdapter(null)
        mRlProjectList!!.layoutManager = LinearLayoutManager(mContext)
        mRlProjectList!!.addItemDecoration(RecyclerViewDivider(1, DisplayUtil.dip2px(0.5f), ColorUtils.getColor(R.color.base_line_color)))
        mRlProjectList!!.adapter = mProjectAdapter
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Being focusable and outside-touchable, with a non-null background, lets the popup take
        // the back key and outside touches so that it closes on them.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(BitmapDrawable())
        setOnDismissListener(poponDismissListener())
        // Dismiss when the touch is released outside the content area
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The bounds of cl_view are read on every event and compared with the event
                // coordinates. For example, if cl_view spans y 0..600, releasing at y=900
                // dismisses the popup.
                val top = view.findViewById<View>(R.id.cl_view).top
                val bottom = view.findViewById<View>(R.id.cl_view).bottom
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss()
                    }
                }
                val left = view.findViewById<View>(R.id.cl_view).left
                val right = view.findViewById<View>(R.id.cl_view).right
                val x = event.x.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (x < left || x > right) {
                        dismiss()
                    }
                }
                // Returning true consumes every touch, including ACTION_DOWN, so the later
                // ACTION_UP is still delivered to this listener.
                return true
            }
        })
        // The row at position i is cast to Plastic, and its id and name go to the listener before
        // the popup closes.
        mProjectAdapter!!.setOnItemClickListener { adapter, _, i ->
            mListener!!.doConfirmBtn((mProjectAdapter!!.data[i] as ConditionsBean.Plastic).id, (mProjectAdapter!!.data[i] as ConditionsBean.Plastic).name)
            dismiss()
        }
    }

    /**
     * On API 24 and up, the height becomes the distance from the anchor's bottom edge to the
     * screen bottom. For example, a 1920 px screen with the anchor ending at 300 gives 1620. Below
     * API 24 the height stays MATCH_PARENT.
     */
    override fun showAsDropDown(anchor: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            val h = anchor.resources.displayMetrics.heightPixels - rect.bottom
            height = h
        }
        super.showAsDropDown(anchor)
    }


    /**
     * Each call replaces the whole list rather than appending to it.
     */
    fun showPop(entityList: MutableList<ConditionsBean.Plastic>) {
        mProjectAdapter!!.setNewData(entityList)
        showAsDropDown(mView)
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        // The Context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        val lp = (mContext as Activity).window
                .attributes
        lp.alpha = bgAlpha //0.0-1.0
        (mContext as Activity).window.attributes = lp
    }


    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setPopClickListener(popClickListener: OnAddressTypePopClickListener) {
        mListener = popClickListener
    }

    private inner class poponDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            backgroundAlpha(1f)
        }
    }

}
