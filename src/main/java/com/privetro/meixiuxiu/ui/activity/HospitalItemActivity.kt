/*
 * First step of a two-screen hospital picker. It lists hospitals for the area id passed as
 * "ADDRESSID" and remembers the tapped hospital's name and id. It then launches
 * HospitalItemsActivity with request code 1026 to choose a project. When that screen returns
 * RESULT_OK, the project name and id are forwarded to this screen's caller together with the
 * remembered hospital fields, and this screen finishes.
 */
package com.privetro.meixiuxiu.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.HospitalItemAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.CityListBean
import com.privetro.meixiuxiu.net.RequestHelper

class HospitalItemActivity : BaseActivity() {
    /**
     * These hold the last tapped hospital until the child's result arrives, where they are merged
     * into the returned Intent.
     */
    private var address = ""
    private var addressID = ""
    override fun initView() {
        super.initView()
        setTitleText("选择医院")
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(this)
        val adapter = HospitalItemAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter=adapter
        adapter.data.clear()
        RequestHelper.getHospitalArea(intent.getStringExtra("ADDRESSID")) {
            // The adapter is only touched on the UI thread, because the request callback is
            // wrapped in runOnUiThread before adding rows.
            runOnUiThread {
                adapter.addData(it)
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CityListBean
            address = bean.name
            addressID = bean.id
          startActivityForResult(Intent(this,HospitalItemsActivity::class.java).putExtra("HospitalID",bean.id),1026)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK result is handled, whatever its requestCode. If the child is cancelled,
        // the user comes back to this list and can pick another hospital.
        if (Activity.RESULT_OK == resultCode){
            val nameID = data!!.getStringExtra("HospitalItemsNameID")
            val name = data!!.getStringExtra("HospitalItemsName")
            val intent = Intent()
            intent.putExtra("HospitalItemsNameID", nameID)
            intent.putExtra("HospitalItemsName", name)
            intent.putExtra("HospitalName", address)
            intent.putExtra("HospitalNameID", addressID)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getLayoutId(): Int {
       return  R.layout.activity_address2
    }
}
