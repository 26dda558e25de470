/*
 * Drives a two-list city picker, with provinces on one side and the cities of the highlighted
 * province on the other. initData loads the provinces, highlights the one containing the stored
 * city (or the first), and hands off to setCityList. setCityList fills the city list, fetching
 * each province's cities once and caching them on the province bean. mThisProvincePosition is the
 * shared index of the highlighted province. Picking a city saves it through AccountManager, posts
 * HomeFragmentEvent(true) and closes the screen.
 */
package com.privetro.meixiuxiu.ui.home

import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.CityListAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.event.HomeFragmentEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper

import kotlinx.android.synthetic.main.activity_city_list.*

import org.greenrobot.eventbus.EventBus

class CityListActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_city_list
    private lateinit var mCityAdapter: CityListAdapter
    private lateinit var mProvinceAdapter: CityListAdapter
    //当前省份下标
    private var mThisProvincePosition = 0
    override fun initView() {
        setTitleText("城市列表")
        addLeftTextView("首页", View.OnClickListener { finish() }).setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
        mProvinceAdapter = CityListAdapter(null, "typeProvince")
        mCityAdapter = CityListAdapter(null, "typeCity")
        mRlCityListProvince.layoutManager = LinearLayoutManager(this)
        mRlCityListProvince.adapter = mProvinceAdapter
        mRlCityListCity.layoutManager = LinearLayoutManager(this)
        mRlCityListCity.adapter = mCityAdapter
        //有当前位置的话就显示出来
        if (AccountManager.getInstance().cityInfo != null) {
            mTvCityListCurrentCity.text = "当前位置：" + AccountManager.getInstance().cityInfo!!.areaname
        }
    }

    /**
     * Nothing is loaded when the province list comes back empty, so both lists stay blank.
     */
    override fun initData() {
        RequestHelper.getProvincesList {
            if (it.isNotEmpty()) {
                //判断是否有当前的定位信息，如果有就查找并且记录当前省份下标mThisProvincePosition，并高亮
                if (AccountManager.getInstance().cityInfo != null) {
                    for ((index, cityListBean) in it.withIndex()) {
                        if (cityListBean.id == AccountManager.getInstance().cityInfo!!.parentId) {
                            mThisProvincePosition = index
                        }
                    }
                }
                // Highlighted here because setCityList clears the old highlight only when the
                // position changes, and 53 passes the current index.
                it[mThisProvincePosition].isSelect = true
                mProvinceAdapter.setNewData(it)
                setCityList(mThisProvincePosition)
            }
        }

    }

    override fun initListener() {
        mProvinceAdapter.setOnItemClickListener { adapter, view, position ->
            if (mThisProvincePosition != position) {
                setCityList(position)
            }
        }

        mCityAdapter.setOnItemClickListener { adapter, view, position ->
            //选择城市后退回首页，更新
            val cityListBean = mCityAdapter.getItem(position)
            // Records the province id on the chosen city so that the next initData can find its
            // province.
            cityListBean?.parentId = mProvinceAdapter.data[mThisProvincePosition].id
            AccountManager.getInstance().cityInfo = cityListBean
            EventBus.getDefault().post(HomeFragmentEvent(true))
            finish()
        }

    }

    private fun setCityList(position: Int) {
        val provinceListBean = mProvinceAdapter.data[position]
        provinceListBean.isSelect = true
        // A null childBean means the cities were never fetched; after the first request they are
        // cached on the bean and reused by the else branch.
        if (mProvinceAdapter.data[position].childBean == null) {
            RequestHelper.getCityList(mProvinceAdapter.data[position].id) {
                provinceListBean.childBean = it
                //判断是否是当前所在地，是的话高亮
                if (AccountManager.getInstance().cityInfo != null) {
                    provinceListBean.childBean?.forEach { cityListBean ->
                        if (cityListBean.id == AccountManager.getInstance().cityInfo!!.id) {
                            // Only a city whose id equals the stored city's id is highlighted.
                            cityListBean.isSelect = true
                        }
                    }
                }
                mCityAdapter.setNewData(provinceListBean.childBean)
                // Example: switching from province 0 to 3 redraws 3 as selected, clears and
                // redraws 0, then sets the index to 3.
                if (mThisProvincePosition != position) {
                    mProvinceAdapter.setData(position, provinceListBean)
                    mProvinceAdapter.data[mThisProvincePosition].isSelect = false
                    mProvinceAdapter.notifyItemChanged(mThisProvincePosition)
                }
                mThisProvincePosition = position
            }
        } else {
            mCityAdapter.setNewData(provinceListBean.childBean)
            if (mThisProvincePosition != position) {
                mProvinceAdapter.setData(position, provinceListBean)
                mProvinceAdapter.data[mThisProvincePosition].isSelect = false
                mProvinceAdapter.notifyItemChanged(mThisProvincePosition)
            }
            mThisProvincePosition = position
        }
    }
}
