/*
 * Lets the user pick a province and then a city, and hands both back to whichever screen started
 * it. Provinces are fetched into a list. Tapping a row remembers its name and opens
 * AddressCityActivity for that row's id. When that screen returns a pick, its id and a combined
 * "province-city" name are passed back as this screen's own result, and this screen closes.
 */
package com.privetro.meixiuxiu.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.MyAddressAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.CityListBean
import com.privetro.meixiuxiu.net.RequestHelper

/**
 * @Description:    地址管理
 */
class AddressActivity : BaseActivity() {

    /**
     * Name of the last tapped province, kept until the city screen returns so the result can
     * prefix it; for example "A" and a returned city "B" become "A-B".
     */
    private var address = ""

    override fun initView() {
        super.initView()
        setTitleText("选择地区")
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        val adapter = MyAddressAdapter(ArrayList<CityListBean>())
        //绑定适配器
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The callback wraps adapter changes in runOnUiThread, so list updates run on the main
        // thread whatever thread delivers the result.
        RequestHelper.getProvincesList { beans ->
            runOnUiThread {
                adapter.addData(beans)
            }
        }

        // Only clicks on child views inside a row are handled. The row's id goes out as CITYID for
        // the city screen to load.
        adapter.setOnItemChildClickListener { adapter, _, i ->
            //跳转到城市选择页
            val cityItemBena = adapter.data[i] as CityListBean
            address = cityItemBena.areaname
            val intent = Intent(this, AddressCityActivity::class.java).putExtra("CITYID", cityItemBena.id)
            startActivityForResult(intent, 1024)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the province list open; an OK result closes this screen too,
        // relaying the chosen id and joined name.
        if (Activity.RESULT_OK == resultCode) {
            val cityId = data!!.getStringExtra("CITYID")
            val CITYNAME = data.getStringExtra("CITYNAME")
            val intent = Intent()
            intent.putExtra("CITYID", cityId)
            intent.putExtra("CITYNAME", "$address-$CITYNAME")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address2
    }


}
