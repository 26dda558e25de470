/*
 * Shows a full-screen dropdown popup for picking a city in two steps, a province list and a city
 * list. showPop fills the province list and opens the window below mView. Tapping a province makes
 * RequestHelper.getAreaCity fetch that province's cities into the second list. Tapping a city, or
 * the stored current city in tv_city, passes an id and name to the listener and closes the window.
 * mThisProvincePosition tracks the highlighted province, and each close path clears that row's
 * isSelect flag and resets the index to -1. The listener has to be set through setPopClickListener
 * before a pick, since it is read with !!.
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
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.QualityCityListAdapter
import com.privetro.meixiuxiu.bean.ConditionsBean.City
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper

class CitySelPop(private val mContext: Context, private val mView: LinearLayout) : PopupWindow() {

    private var mProvinceAdapter: QualityCityListAdapter? = null
    private var mCityAdapter: QualityCityListAdapter? = null
    /**
     * Index of the highlighted province, or -1 when none; it is assigned only inside the city
     * request callback.
     */
    private var mThisProvincePosition = -1
    private var mRlCityListProvince: RecyclerView? = null
    private var mRlCityListCity: RecyclerView? = null
    private var tv_city: TextView? = null
    private var mListener: OnAddressTypePopClickListener? = null

    init {
        init()
    }

    /**
     * Runs once from the constructor: inflates pop_sel_city, gives both lists adapters that start
     * with no data, and registers the touch, item and text listeners.
     */
    private fun init() {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_sel_city, null)
        setContentView(contentView)
        mRlCityListProvince = contentView.findViewById<View>(R.id.mRlCityListProvince) as RecyclerView
        mRlCityListCity = contentView.findViewById<View>(R.id.mRlCityListCity) as RecyclerView
        tv_city = contentView.findViewById<View>(R.id.tv_city) as TextView
        mProvinceAdapter = QualityCityListAdapter(null, "typeProvince")

        mCityAdapter = QualityCityListAdapter(null, "typeCity")

        mRlCityListProvince!!.layoutManager = LinearLayoutManager(mContext)
        mRlCityListProvince!!.adapter = mProvinceAdapter

        mRlCityListCity!!.layoutManager = LinearLayoutManager(mContext)
        mRlCityListCity!!.adapter = mCityAdapter

        // Shows the stored current city name only when one exists; otherwise tv_city keeps its
        // layout text.
        if (AccountManager.instance.cityInfo != null) {
            tv_city!!.text = "" + AccountManager.instance.cityInfo!!.areaname
        }

        // The MATCH_PARENT height is replaced in showAsDropDown on API 24 and up.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Being focusable and outside-touchable with a background drawable lets touches outside
        // the window dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(BitmapDrawable())
        setOnDismissListener(poponDismissListener())
        // An ACTION_UP that falls outside cl_view's bounds on either axis clears the highlight and
        // closes the window. With cl_view spanning y 0..600, a release at y 800 dismisses.
        // Coordinates are relative to the content view, and returning true consumes every touch it
        // receives.
        contentView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val contentViewY = contentView.findViewById<View>(R.id.cl_view).top
                val contentViewBottomY = contentView.findViewById<View>(R.id.cl_view).bottom
                val mY = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (mY < contentViewY || mY > contentViewBottomY) {
                        if (mThisProvincePosition > -1) {
                            (mProvinceAdapter!!.data[mThisProvincePosition] as City).isSelect = false
                        }
                        mThisProvincePosition = -1
                        dismiss()
                    }
                }
                val contentViewX = contentView.findViewById<View>(R.id.cl_view).left
                val contentViewRightX = contentView.findViewById<View>(R.id.cl_view).right
                val mX = event.x.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (mX < contentViewX || mX > contentViewRightX) {
                        if (mThisProvincePosition > -1) {
                            (mProvinceAdapter!!.data[mThisProvincePosition] as City).isSelect = false
                        }
                        mThisProvincePosition = -1
                        dismiss()
                    }
                }
                return true
            }
        })

        // A repeat tap on the highlighted province does nothing; any other row starts loading its
        // cities.
        mProvinceAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mThisProvincePosition != position) setCityList(position) // 点击的不是同一级菜单
        }

        // Clears the province highlight before reporting the city, so the next opening starts with
        // no province selected.
        mCityAdapter!!.setOnItemClickListener { adapter, view, position ->

            if (mThisProvincePosition > -1) {
                (mProvinceAdapter!!.data[mThisProvincePosition] as City).isSelect = false
            }
            mThisProvincePosition = -1
            mListener!!.doConfirmBtn((mCityAdapter!!.data[position] as City).id, (mCityAdapter!!.data[position] as City).name)
            dismiss()
        }

        tv_city!!.setOnClickListener {
            val cityInfo = AccountManager.instance.cityInfo ?: return@setOnClickListener
            if (mThisProvincePosition > -1) {
                (mProvinceAdapter!!.data[mThisProvincePosition] as City).isSelect = false
            }
            mThisProvincePosition = -1
            // Nothing happens while no city info is stored. The id is converted to Int to match
            // what the city list passes.
            mListener!!.doConfirmBtn(cityInfo.id.toInt(), cityInfo.areaname)
            dismiss()
        }

    }


    /**
     * Marks the tapped province selected at once, then requests its cities. The callback fills the
     * city list with unselected City entries, redraws the tapped row through setData, unhighlights
     * the previous province and stores the new index. With province 2 highlighted, tapping 5 sets
     * row 5's flag immediately; when the response arrives, row 2 is cleared and the index becomes
     * 5.
     */
    private fun setCityList(position: Int) {
        val data = mProvinceAdapter!!.data[position] as City
        data.isSelect = true

        RequestHelper.getAreaCity((mProvinceAdapter!!.data[position] as City).id) { areaCities ->
            var list: MutableList<City> = ArrayList()
            for (bean in areaCities) {
                list.add(City(bean.id, bean.name, false))
            }
            mCityAdapter!!.setNewData(list)

            mProvinceAdapter!!.setData(position, data)

            // Skips clearing when no province was highlighted (-1) or the same row was reloaded.
            if (mThisProvincePosition > -1 && mThisProvincePosition != position) {
                (mProvinceAdapter!!.data[mThisProvincePosition] as City).isSelect = false
                mProvinceAdapter!!.notifyItemChanged(mThisProvincePosition)
            }
            mThisProvincePosition = position
        }
    }


    /**
     * On API 24 and up, the height becomes the screen space below the anchor. A 1920 px display
     * with the anchor's bottom at 400 gives 1520 px; older versions keep MATCH_PARENT.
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
     * Replaces the province data on every call before opening; the city list keeps whatever it
     * last held.
     */
    fun showPop(entityList: List<City>) {
        mProvinceAdapter!!.setNewData(entityList)
        showAsDropDown(mView)
    }


    /**
     * popu消失的监听
     */
    private inner class poponDismissListener : PopupWindow.OnDismissListener {
        /**
         * Runs on each dismissal. It restores full window opacity and resets the highlight state,
         * so the next opening shows no province selected.
         */
        override fun onDismiss() {
            //在dismss中恢复透明度
            backgroundAlpha(1f)
            if (mThisProvincePosition > -1) {
                (mProvinceAdapter!!.data[mThisProvincePosition] as City).isSelect = false
            }
            mThisProvincePosition = -1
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
