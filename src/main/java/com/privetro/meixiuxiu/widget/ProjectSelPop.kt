/*
 * Shows a full-screen dropdown listing ConditionsBean.Plastic items in a RecyclerView below the
 * anchor layout passed in. showPop replaces the adapter data and drops the popup under that
 * anchor. On API 24 and above, its height is first cut to the screen space below the anchor.
 * Tapping a row sends that row's id and name to the registered listener and then dismisses. A
 * release outside the cl_view content area also dismisses. Every dismissal resets the Activity
 * window alpha to 1.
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

class ProjectSelPop : PopupWindow {
    private var mRlProjectList: RecyclerView? = null
    private val mContext: Context
    private var mProjectAdapter: ProjectPopAdapter? = null
    /**
     * Anchor for showPop; on API 24 and above its visible bottom edge also sets the popup height.
     */
    private val mView: LinearLayout
    /**
     * Receives the picked item's id and name; the item click uses it with !!, so
     * setPopClickListener must be called before any row can be tapped.
     */
    private var mListener: OnAddressTypePopClickListener? = null

    constructor(mContext: Context, mView: LinearLayout) : super() {
        this.mContext = mContext
        this.mView = mView
        init()
    }

    private fun init() {
        val popView: View = (LayoutInflater.from(mContext)
            .inflate(R.layout.pop_sel_project, null))
        contentView = popView
        mRlProjectList = popView.findViewById(R.id.mRlProjectList)
        mProjectAdapter = ProjectPopAdapter(null)
        mRlProjectList!!.layoutManager = LinearLayoutManager(mContext)
        mRlProjectList!!.addItemDecoration(
            RecyclerViewDivider(
                LinearLayoutManager.VERTICAL,
                DisplayUtil.dip2px(0.5f),
                ColorUtils.getColor(R.color.base_line_color)
            )
        )
        mRlProjectList!!.adapter = mProjectAdapter
        // Starts full-screen; showAsDropDown may shrink the height before each show.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(BitmapDrawable())
        setOnDismissListener(poponDismissListener())
        // 点击内容区域 cl_view 以外时关闭弹窗
        popView.setOnTouchListener(object : View.OnTouchListener {
            // Only ACTION_UP can dismiss, by testing the release point against the cl_view bounds;
            // for example, with cl_view spanning y 200 to 800, a release at y 900 closes the
            // popup. The x range is then tested in the same way.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val height: Int = popView.findViewById<View>(R.id.cl_view).top
                val bheight: Int = popView.findViewById<View>(R.id.cl_view).bottom
                val y = event?.y?.toInt()
                if (event?.action == MotionEvent.ACTION_UP) {
                    if (y!! < height || y > bheight) {
                        dismiss()
                    }
                }

                val left: Int = popView.findViewById<View>(R.id.cl_view).left
                val right: Int = popView.findViewById<View>(R.id.cl_view).right
                val x = event?.x?.toInt()
                if (event?.action == MotionEvent.ACTION_UP) {
                    if (x!! < left || x > right) {
                        dismiss()
                    }
                }
                // Every touch on the background view is consumed, whether or not it dismissed the
                // popup.
                return true
            }

        })

        // position indexes the adapter's current data, which is the list most recently passed to
        // showPop.
        mProjectAdapter!!.setOnItemClickListener { adapter, view, position ->
            mListener!!.doConfirmBtn(
                mProjectAdapter!!.data[position].id,
                mProjectAdapter!!.data[position].name
            )
            dismiss()
        }
    }

    override fun showAsDropDown(anchor: View) {
        if (Build.VERSION.SDK_INT >= 24) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            // For example, with heightPixels 1920 and an anchor whose visible bottom is at 300,
            // the popup becomes 1620 pixels tall, so it fills only the area below the anchor.
            height = anchor.resources.displayMetrics.heightPixels - rect.bottom
        }
        super.showAsDropDown(anchor)
    }

    fun showPop(entityList: List<ConditionsBean.Plastic>) {
        this.mProjectAdapter!!.setNewData(entityList)
        showAsDropDown(mView)
    }


    /**
     * Casts mContext to Activity, so the popup must be created with an Activity context or the
     * dismiss listener throws; in this class it is called only from onDismiss, with 1f to restore
     * full opacity.
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        (mContext as Activity).window
            .run {
                val lp = attributes
                lp.alpha = bgAlpha
                (mContext as Activity).window.attributes = lp
            }
    }


    private inner class poponDismissListener : PopupWindow.OnDismissListener {

        override fun onDismiss() {
            backgroundAlpha(1f)
        }
    }

    fun setPopClickListener(popClickListener: OnAddressTypePopClickListener) {
        this.mListener = popClickListener
    }
}
