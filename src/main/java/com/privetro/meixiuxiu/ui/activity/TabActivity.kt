/*
 * Lets the user pick up to three tags from a grid and save them. The fetched list lives in mData,
 * and index, ids and tab summarize its selected entries; each tap toggles one entry and rebuilds
 * all three. Confirming posts ids, then stores tab as the user's label locally and closes the
 * screen.
 */
package com.privetro.meixiuxiu.ui.activity

import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.widget.Toast

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.TabAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.TabModel
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import kotlinx.android.synthetic.main.activity_tab.*

class TabActivity : BaseActivity() {

    // Count of selected tags, checked against the three-tag limit on each tap.
    var index :Int= 0
    lateinit var mData : List<TabModel.DataBean>
    // Comma-joined ids of the selected tags, e.g. "3,7"; tab holds their values in the same order.
    var ids :String= ""
    var tab :String= ""
    override fun initView() {
        super.initView()
        setTitleText("我的标签")

        tv_cancel.setOnClickListener {
            finish()
        }
        tv_enter.setOnClickListener {
            // Only the ids go to the server; the matching labels in tab are stored locally once
            // this callback runs.
            RequestHelper.postSaveTab(ids){ data :String->
                run {
                    // The !! requires stored user info; a null here throws.
                    val userInfo = AccountManager.getInstance().getUserInfo()!!
                    userInfo.userLabel = tab
                    AccountManager.getInstance().setUserInfo(userInfo)
                    Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
        initAdapter()

    }

    private fun initAdapter(){
        // Three tags per row.
        gridView.layoutManager = GridLayoutManager(this,3)
        val mAdapter  = TabAdapter(null)
        gridView.adapter = mAdapter
        // The adapter starts empty; tags are added when this request returns, and those already
        // selected seed the counters.
        RequestHelper.getAllTab{data:ArrayList<TabModel.DataBean>->
            run{
                mData = data
                mAdapter.addData(mData)
                ids = ""
                tab = ""
                // checkState 0 marks a selected tag; collect the ids and labels of the selected ones
                for(i in 0..mData.size-1){
                    val bean = mData.get(i)
                    if(bean.checkState == 0){
                        index++
                        if(TextUtils.isEmpty(ids)){
                            ids = bean.id.toString()
                            tab = bean.value
                        }else{
                            ids = ids + "," + bean.id.toString()
                            tab = tab + "," + bean.value
                        }
                    }
                }

            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mData.get(position)
            // With three selected (index 3), tapping an unselected tag (state 1) only shows the
            // limit toast; tapping a selected one still deselects it.
            if(index > 2 && bean.checkState == 1){
                Toast.makeText(this,"最多选中3个",Toast.LENGTH_SHORT).show()
            }else {
                if(bean.checkState == 0){
                    bean.checkState = 1
                }else{
                    bean.checkState = 0
                }
                // Counters are rebuilt from the whole list, so ids and tab follow list order, not
                // tap order.
                index = 0
                ids = ""
                tab = ""
                for(i in 0..mData.size-1){
                    val bean1 = mData.get(i)
                    if( bean1.checkState == 0){
                        index++
                        if(TextUtils.isEmpty(ids)){
                            ids = bean1.id.toString()
                            tab = bean1.value
                        }else{
                            ids = ids + "," + bean1.id.toString()
                            tab = tab + "," + bean1.value
                        }
                    }
                }
                // Redraws every cell so the toggled state shows.
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tab
    }
}
