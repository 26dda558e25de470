/*
 * Second step of the hospital picker. It loads the projects for the hospital id passed as
 * "HospitalID" and reuses the hospital list's adapter and layout to show them. Tapping a row
 * returns that project's id and name with RESULT_OK and finishes. The extra keys
 * "HospitalItemsNameID" and "HospitalItemsName" must match the ones HospitalItemActivity reads in
 * onActivityResult.
 */
package com.privetro.meixiuxiu.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.HospitalItemAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.CityListBean
import com.privetro.meixiuxiu.net.RequestHelper

class HospitalItemsActivity : BaseActivity(){
    override fun initView() {
        super.initView()
        setTitleText("选择项目")
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(this)
        val adapter = HospitalItemAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        adapter.data.clear()
        RequestHelper.getHospitalID(intent.getStringExtra("HospitalID")){
            runOnUiThread {
                adapter.addData(it)
                // An empty response shows the layoutOnData placeholder in place of the list.
                // Otherwise the placeholder is hidden explicitly, so it does not stay visible from
                // an earlier state.
                if (it.size==0){
                    findViewById<View>(R.id.layoutOnData)!!.visibility=View.VISIBLE
                }else{
                    findViewById<View>(R.id.layoutOnData)!!.visibility=View.GONE
                }
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CityListBean
            val name = bean.name
            val id = bean.id
            val intent = Intent()
            intent.putExtra("HospitalItemsNameID", id)
            intent.putExtra("HospitalItemsName", name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    override fun getLayoutId(): Int {
        return  R.layout.activity_address2
    }
}
