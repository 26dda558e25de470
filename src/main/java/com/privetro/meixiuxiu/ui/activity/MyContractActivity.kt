/*
 * Lists the user's contracts and routes each row's two buttons to follow-up screens.
 * initAdapterData replaces the adapter's rows with the result of getMyContractList on the UI
 * thread and toggles an empty-state layout. It runs from initView and again from onResume. The
 * left button opens WebView1Activity, checking getQUALIFICATIONS first for type "1" contracts, and
 * the right one opens ConfirmationEmailActivity with the row's bean. Both start for a result, and
 * a RESULT_OK return shows ContractDialog.
 */
package com.privetro.meixiuxiu.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.WebView1Activity
import com.privetro.meixiuxiu.adapter.MyContractAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.dialog.ContractDialog
import com.privetro.meixiuxiu.dialog.SimpleBlueRedDialog
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.home.DlsWebActivity

import kotlinx.android.synthetic.main.activity_my_contract.*

class MyContractActivity : BaseActivity() {

    // Starts empty and is filled only by initAdapterData.
    var myContractAdapter = MyContractAdapter(arrayListOf(), this)

    override fun getLayoutId(): Int {
        return R.layout.activity_my_contract
    }

    override fun initView() {
        super.initView()

        setTitleText("我的合同")

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = myContractAdapter
        initAdapterData()

        // Both intents are built once and reused for every click. putExtra overwrites TITLE,
        // webUrl and DATA on each use, so those keys always carry the latest row.
        var intent = Intent(this, ConfirmationEmailActivity::class.java)
        var intent_toWeb = Intent(this, WebView1Activity::class.java)
        myContractAdapter.setOnItemChildClickListener { adapter, view, position ->

            var list = myContractAdapter.data
            var bean = list[position]
            when (view.id) {
                R.id.tv_left -> {
                    // State "2" gets the view title; any other state gets the sign title.
                    if ("2" == bean.state){
                        intent_toWeb.putExtra("TITLE", "查看合同")
                    }else{
                        intent_toWeb.putExtra("TITLE", "签约合同")
                    }


                    if ("1" == bean.type){
                        RequestHelper.getQUALIFICATIONS {
                            // Status 0 asks first: confirm opens the returned url through
                            // startUrl, while cancel falls back to the contract's own url as the
                            // nonzero case does.
                            if (it.status == 0){
                                showTipsDialog(it.msg, object : SimpleBlueRedDialog.OnDialogListener {
                                    override fun onConfirm() {
                                        startUrl(it.url)
                                    }

                                    override fun onCancel() {
                                        startActivityForResult(intent_toWeb.putExtra("webUrl", bean.url), 0)
                                    }
                                })
                            }else{
                                startActivityForResult(intent_toWeb.putExtra("webUrl", bean.url), 0)
                            }
                        }
                    }else{
                        startActivityForResult(intent_toWeb.putExtra("webUrl", bean.url), 0)
                    }



                }
                R.id.tv_right ->
                    startActivityForResult(intent.putExtra("DATA",list[position]),0)
            }
        }
    }

    // The suffix begins with &, so it is joined to an existing query; x?id=3 becomes x?id=3&app=0.
    fun startUrl(url:String) {startActivity(Intent(this@MyContractActivity, DlsWebActivity::class.java)
            .putExtra("url", url + "&app=0").putExtra("isWithdraw","0"))
    }
    fun showTipsDialog(content: String, listener: SimpleBlueRedDialog.OnDialogListener) {
        SimpleBlueRedDialog.dialogShow(
                this@MyContractActivity,
                SimpleBlueRedDialog.Builder()
                        .setTitle("提示")
                        .setLeftBtn("放弃")
                        .setRightBtn("助力")
                        .setContent(content)
                        .build(),
                listener
        ).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every launch here uses requestCode 0, so only resultCode is checked, and either child
        // screen returning OK shows the dialog.
        if (resultCode == RESULT_OK){
            ContractDialog.dialogShow(this)
        }
    }

    fun initAdapterData() {

        // Returns early when the list view or its adapter is not set yet; initView calls this only
        // after assigning both.
        if (recyclerView == null) return
        if (recyclerView.adapter == null) return

        RequestHelper.getMyContractList {
            runOnUiThread {

                var list = myContractAdapter.data
                // Clearing before addData replaces the rows instead of appending, so repeated
                // refreshes do not duplicate entries.
                list.clear()
                myContractAdapter.addData(it)

                // An empty response shows layoutOnData; any rows hide it.
                if (it.size == 0){
                    findViewById<View>(R.id.layoutOnData).visibility = View.VISIBLE

                }else{
                    findViewById<View>(R.id.layoutOnData).visibility = View.GONE

                }


            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads when returning from the web or email screens, so changed contract states show
        // up.
        initAdapterData()
    }
}
