/*
 * Shows a paged list of hospitals filtered by a chosen city and sorted by star rating, with
 * dropdown panels for picking a province, a city and a sort order. initData takes the starting
 * city from the account's saved city info, builds the dropdowns, then builds the hospital list,
 * which makes the first request. Tapping a province fetches its cities, and picking a city or a
 * sort order resets page to 1 and reloads. All loads go through getData, which appends into the
 * shared list and clears it first when page is 1.
 */
package com.privetro.meixiuxiu.ui.hospital

import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.HospitalAdapter
import com.privetro.meixiuxiu.adapter.HospitalAddressAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.HospitalAddressBean
import com.privetro.meixiuxiu.bean.HospitalBean
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.ShadowUtils
import kotlinx.android.synthetic.main.activity_hospital.*
import org.jetbrains.anko.startActivity

class HospitalActivity : BaseActivity() {

    private lateinit var adapter: HospitalAdapter
    private val list = mutableListOf<HospitalBean>()
    private lateinit var addressAdapter: HospitalAddressAdapter
    private val addressList = mutableListOf<HospitalAddressBean>()
    private lateinit var cityAdapter: HospitalAddressAdapter
    private val cityList = mutableListOf<HospitalAddressBean>()
    private lateinit var starAdapter: HospitalAddressAdapter
    private val starData = mutableListOf<HospitalAddressBean>()

    /**
     * Sort order sent to hospitalList; "desc" matches the first star option, so the default and
     * position 0 agree.
     */
    private var starSelect = "desc"

    /**
     * City filter passed to hospitalList; it is set from the saved city at start or from a city
     * tap, and otherwise stays as initialised.
     */
    private var addressId = ""

    /**
     * One-based page number: load-more increments it, while refresh and any filter change reset it
     * to 1, which tells getData to replace rather than append.
     */
    private var page = 1
    private val size = 10

    override fun getLayoutId(): Int {
        return R.layout.activity_hospital
    }

    override fun initData() {
        setTitleText("医院列表")
        val cityBean = AccountManager.getInstance().cityInfo
        if (cityBean != null) {
            addressId = cityBean.id
            mCityTv.text = cityBean.areaname
        }

        ShadowUtils.setViewShadow(this, mProvincesRoot)
        ShadowUtils.setViewShadow(this, mCityRoot)
        ShadowUtils.setViewShadow(this, starList)
        initAddressList()
        initList()
    }

    override fun initListener() {
        mHospitalAddress.setOnClickListener {
            starList.visibility = View.GONE
            // Provinces are fetched again on each tap, and the panel toggles only when the
            // response arrives; closing the province panel also closes the city panel.
            RequestHelper.getProvincesList {
                addressList.clear()
                for (l in it) {
                    val bean = HospitalAddressBean(l.areaname, l.id, true)
                    addressList.add(bean)
                }

                if (mProvincesRoot.visibility == View.VISIBLE) {
                    mProvincesRoot.visibility = View.GONE
                    mCityRoot.visibility = View.GONE
                } else {
                    mProvincesRoot.visibility = View.VISIBLE
                }
                addressAdapter.notifyDataSetChanged()

            }

        }

        mHospitalStar.setOnClickListener {
            mProvincesRoot.visibility = View.GONE
            mCityRoot.visibility = View.GONE
            if (starList.visibility == View.GONE) {
                starList.visibility = View.VISIBLE
            } else {
                starList.visibility = View.GONE
            }

        }
        // Lifting a finger over the list closes every dropdown; returning false leaves the touch
        // unconsumed so scrolling and item clicks still work.
        mHospitalList.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                mProvincesRoot.visibility = View.GONE
                mCityRoot.visibility = View.GONE
                starList.visibility = View.GONE
            }
            false
        }

        // Bumping page before the request makes getData fetch the next block of size items and
        // append it.
        mRefresh.setOnLoadMoreListener {
            page++
            getData()
        }

        mRefresh.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    private fun initList() {
        mHospitalList.layoutManager = LinearLayoutManager(this)
        adapter = HospitalAdapter(list)
        mHospitalList.adapter = adapter
        // Opens the details screen with the tapped hospital's id and closes the address panels.
        adapter.setOnItemClickListener { adapter, view, position ->
            val obj = adapter.data[position] as HospitalBean
            startActivity<HospitalDetailsActivity>("id" to obj.id)
            mProvincesRoot.visibility = View.GONE
            mCityRoot.visibility = View.GONE
        }
        getData()
    }

    private fun initAddressList() {
        mProvincesList.layoutManager = LinearLayoutManager(this)
        addressAdapter = HospitalAddressAdapter(addressList)
        mProvincesList.adapter = addressAdapter

        mCityList.layoutManager = LinearLayoutManager(this)
        cityAdapter = HospitalAddressAdapter(cityList)
        mCityList.adapter = cityAdapter

        // The city panel is shown at once and filled when that province's city list arrives;
        // provinces are built with flag true and cities with false.
        addressAdapter.setOnItemClickListener { adapter, view, position ->
            mCityRoot.visibility=View.VISIBLE
            val bean = adapter.data[position] as HospitalAddressBean
            RequestHelper.getCityList(bean.id){
                cityList.clear()
                for (l in it){
                    val bea= HospitalAddressBean(l.areaname,l.id,false)
                cityList.add(bea)
                }

                cityAdapter.notifyDataSetChanged()
            }

        }

        // Picking a city makes it the filter and label, then reloads from the first page.
        cityAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as HospitalAddressBean
            addressId = bean.id
            mCityTv.text = bean.name
            mProvincesRoot.visibility = View.GONE
            mCityRoot.visibility = View.GONE
            page = 1
            getData()
        }

        // Only the position of these two options matters: the star click maps index 0 to "desc"
        // and index 1 to "asc".
        starData.add(HospitalAddressBean("由高到低", "", false))
        starData.add(HospitalAddressBean("由低到高", "", false))

        starList.layoutManager = LinearLayoutManager(this)
        starAdapter = HospitalAddressAdapter(starData)
        starList.adapter = starAdapter
        starAdapter.setOnItemClickListener { adapter, view, position ->
            starList.visibility = View.GONE
            findViewById<TextView>(R.id.starTv).text = starData[position].name
            starSelect = if (position == 0) "desc" else "asc"
            page=1
            getData()
        }

    }

    /**
     * Both finish calls run on every response so whichever spinner is active stops. With page 3
     * and 20 items already shown, a full response of 10 is appended, giving 30.
     */
    private fun getData() {
        RequestHelper.hospitalList(page,size,addressId,starSelect) {
            mRefresh.finishRefresh()
            mRefresh.finishLoadMore()
            if (page ==1){
                list.clear()
            }
            list.addAll(it)
            adapter.notifyDataSetChanged()

        }
    }
}
