/*
 * Shows a pageable list of doctors, filtered by a city and a hospital that are picked from three
 * drop-down panels (province, city, hospital). initData takes the saved account city as the first
 * filter, sets up the panel lists and then the doctor list, whose setup makes the first fetch.
 * Picking a province loads its cities. Picking a city or a hospital sets the filter, goes back to
 * page 1 and fetches again. Refresh and load-more change page before fetching. getData numbers
 * each request so that only the newest response changes the list.
 */
package com.privetro.meixiuxiu.ui.hospital

import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.DoctorAdapter
import com.privetro.meixiuxiu.adapter.HospitalAddressAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.DoctorBean
import com.privetro.meixiuxiu.bean.HospitalAddressBean
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.ShadowUtils

import kotlinx.android.synthetic.main.activity_doctor.*
import org.jetbrains.anko.startActivity

class DoctorActivity : BaseActivity() {

    private lateinit var adapter: DoctorAdapter

    /**
     * Backing list shared with DoctorAdapter; getData clears and fills it in place, so it must
     * stay the same instance.
     */
    private val list = mutableListOf<DoctorBean>()

    private lateinit var addressAdapter: HospitalAddressAdapter
    private lateinit var cityAdapter: HospitalAddressAdapter
    private lateinit var hospitalAdapter: HospitalAddressAdapter

    /**
     * These three lists are owned by their panel adapters and are refilled in place from request
     * callbacks before each notify.
     */
    val addressList = mutableListOf<HospitalAddressBean>()
    val cityList = mutableListOf<HospitalAddressBean>()
    val hospitalList = mutableListOf<HospitalAddressBean>()


    override fun getLayoutId(): Int = R.layout.activity_doctor

    override fun initData() {
        setTitleText("医生介绍")
        ShadowUtils.setViewShadow(this, mProvincesRoot)
        ShadowUtils.setViewShadow(this, mCityRoot)
        ShadowUtils.setViewShadow(this, mHospitalRoot)

        // Runs before initList so the first getData already filters by the saved city; with no
        // saved city, addressId stays empty.
        AccountManager.getInstance().cityInfo?.let {
            addressId = it.id
            mCityTv.text = it.areaname
        }
        initAddressList()
        initList()
    }

    var addressId = ""
    /**
     * Cleared to empty whenever a new city is picked, so the next fetch filters by city alone.
     */
    private var hospitalId: String = ""


    private fun initList() {
        mDoctorList.layoutManager = LinearLayoutManager(this)
        adapter = DoctorAdapter(list)
        mDoctorList.adapter = adapter
        // Opens the details screen with the doctor id under the key "id", and closes any open
        // panel.
        adapter.setOnItemClickListener { adapter, _, i ->
            val bean = adapter.data[i] as DoctorBean
            startActivity<DoctorDetailsActivity>("id" to bean.id)
            mHospitalRoot.visibility = View.GONE
            mProvincesRoot.visibility = View.GONE
            mCityRoot.visibility = View.GONE
        }

        getData()
    }

    override fun initListener() {
        mDoctorAddress.setOnClickListener {
            // The provinces are fetched again on every tap, before the panel toggles; closing the
            // province panel also hides the city panel.
            RequestHelper.getProvincesList {
                addressList.clear()
                it.forEach { it ->
                    val bean = HospitalAddressBean(it.areaname, it.id, true)
                    addressList.add(bean)
                }
                // Toggle the province panel
                if (mProvincesRoot.visibility == View.VISIBLE) {
                    mCityRoot.visibility = View.GONE
                    mProvincesRoot.visibility = View.GONE
                } else {
                    mProvincesRoot.visibility = View.VISIBLE
                }
                mHospitalRoot.visibility = View.GONE
                addressAdapter.notifyDataSetChanged()
            }
        }

        mHospitalSelect.setOnClickListener {
            // Asks for page 1 with up to 99 hospitals for the current addressId, so the hospital
            // panel follows the city chosen last.
            RequestHelper.hospitalList(1, 99, addressId, "desc") {
                hospitalList.clear()
                it.forEach { its ->
                    val bean = HospitalAddressBean(its.name, its.id.toString(), false)
                    hospitalList.add(bean)
                }
                hospitalAdapter.notifyDataSetChanged()
                if (mHospitalRoot.visibility == View.VISIBLE) {
                    mHospitalRoot.visibility = View.GONE
                } else {
                    mHospitalRoot.visibility = View.VISIBLE
                }
                mProvincesRoot.visibility = View.GONE
                mCityRoot.visibility = View.GONE
            }
        }

        mRoot.setOnClickListener {
            mHospitalRoot.visibility = View.GONE
            mProvincesRoot.visibility = View.GONE
            mCityRoot.visibility = View.GONE
        }

        // Hide the drop-down panels when a touch on the list ends
        mDoctorList.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                mHospitalRoot.visibility = View.GONE
                mProvincesRoot.visibility = View.GONE
                mCityRoot.visibility = View.GONE
            }
            // Returning false leaves scrolling and item clicks to the list itself.
            false
        }

    }


    private fun initAddressList() {
        val activity = this
        mProvincesList.layoutManager = LinearLayoutManager(activity)
        addressAdapter = HospitalAddressAdapter(addressList)
        mProvincesList.adapter = addressAdapter

        mCityList.layoutManager = LinearLayoutManager(activity)
        cityAdapter = HospitalAddressAdapter(cityList)
        mCityList.adapter = cityAdapter

        addressAdapter.setOnItemClickListener { adapter, _, i ->
            mCityRoot.visibility = View.VISIBLE
            val bean = adapter.data[i] as HospitalAddressBean
            RequestHelper.getCityList(bean.id) {
                cityList.clear()
                it.forEach { it ->
                    val beans = HospitalAddressBean(it.areaname, it.id, false)
                    cityList.add(beans)
                }
                cityAdapter.setNewData(cityList)
            }
        }

        cityAdapter.setOnItemClickListener { adapter, _, i ->
            val bean = adapter.data[i] as HospitalAddressBean
            addressId = bean.id
            mCityTv.text = bean.name
            // A new city resets the hospital label and filter.
            mHospitalTv.text = "医院"
            hospitalId = ""
            mProvincesRoot.visibility = View.GONE
            mCityRoot.visibility = View.GONE
            page = 1
            getData()
        }

        mHospitalList.layoutManager = LinearLayoutManager(activity)
        hospitalAdapter = HospitalAddressAdapter(hospitalList)
        mHospitalList.adapter = hospitalAdapter

        hospitalAdapter.setOnItemClickListener { _, _, i ->
            mProvincesRoot.visibility = View.GONE
            mCityRoot.visibility = View.GONE
            mHospitalRoot.visibility = View.GONE
            // Reads hospitalList by position, which is the same list the adapter shows.
            hospitalId = hospitalList[i].id
            mHospitalTv.text = hospitalList[i].name
            page = 1
            getData()
        }

        mRefresh.setOnLoadMoreListener {
            // The footer closes after at most 5000 ms even if no response comes; getData closes it
            // sooner when data arrives.
            mRefresh.finishLoadMore(5000)
            page++
            getData()
        }

        mRefresh.setOnRefreshListener {
            mRefresh.finishRefresh(5000)
            page = 1
            getData()
        }

    }


    private fun getData() {
        // Each call takes a new number. For example, if two filters are tapped quickly they get
        // seq 1 and 2; when response 1 arrives late, 1 != requestSeq 2, so it is ignored.
        val seq = ++requestSeq
        RequestHelper.doctorList(page, size, addressId, hospitalId) {
            if (seq != requestSeq) return@doctorList
            mRefresh.finishLoadMore(true)
            mRefresh.finishRefresh(true)
            // Page 1 replaces the list and later pages append. For example, with size 10, page 2
            // adds up to 10 more rows after the first 10.
            if (page == 1) list.clear()
            list.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Set by the listeners (reset to 1 or incremented) before each getData, which reads it both
     * for the request and for its callback.
     */
    private var page = 1
    private var requestSeq = 0
    private val size = 10
}
