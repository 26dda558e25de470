/*
 * Lists the cities or districts under the id passed in as CITYID and returns the one the user
 * taps. The id is sent to the request, and the rows that come back fill the list. An empty-state
 * view appears when nothing comes back. A tap sends the row's id, as a string, and its name back
 * to the caller as an OK result, then closes the screen.
 */
package com.privetro.meixiuxiu.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.MyAddress1Adapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.AreaCityBean
import com.privetro.meixiuxiu.net.RequestHelper

/**
 * @Description:     地址管理
 */class AddressCityActivity : BaseActivity() {

    override fun initView() {
        super.initView()
        setTitleText("选择地区")
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        val adapter = MyAddress1Adapter(ArrayList<AreaCityBean>())
        //绑定适配器
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The id arrives as a string extra and is converted with toInt for the request.
        val CITYID = intent.getStringExtra("CITYID")
        adapter!!.data.clear()
        RequestHelper.getAreaCity(CITYID.toInt()) { beans ->
            runOnUiThread {
                adapter.addData(beans)
                // An empty result shows layoutOnData in place of rows. Any rows hide it again.
                if (beans.size == 0)
                    findViewById<View>(R.id.layoutOnData).visibility = View.VISIBLE
                else
                    findViewById<View>(R.id.layoutOnData).visibility = View.GONE

            }
        }

        // The numeric id is returned as a string so that the CITYID extra has the same type in
        // both directions.
        adapter.setOnItemChildClickListener { adapter, _, i ->
            //返回所选区域
            val viewHomeRecruitmentDo = adapter.data[i] as AreaCityBean
            val intent = Intent()
            intent.putExtra("CITYID", viewHomeRecruitmentDo.id.toString())
            intent.putExtra("CITYNAME", viewHomeRecruitmentDo.name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        // Uses the same layout as the province screen.
        return R.layout.activity_address2
    }

}
