/*
 * Shows a two-level list: first-level entries fetched through RequestHelper.getYmYj fill mYjList,
 * and second-level entries for one first-level id fill mEjList through getYmbkEj. Tapping a
 * first-level row moves the isSelect flag from the row at lastPosition to the tapped row, then
 * loads that row's second-level entries. After the first fetch, the first row is marked selected
 * and its second-level list is loaded once.
 */
package com.privetro.meixiuxiu.ui.home

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.YmbkEjAdapter
import com.privetro.meixiuxiu.adapter.YmbkYjAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.YmbkYjBean
import com.privetro.meixiuxiu.net.RequestHelper
import kotlinx.android.synthetic.main.activity_ymbk_list.*

class YmbkListActivity : BaseActivity() {

    private lateinit var yjAdapter: YmbkYjAdapter
    private lateinit var ejAdapter: YmbkEjAdapter

    // Index of the selected first-level row; it starts at 0 to match the row that getYmbkYj marks
    // selected.
    private var lastPosition: Int = 0
    private var first=true
    override fun getLayoutId(): Int {
        return R.layout.activity_ymbk_list
    }

    override fun initData() {
        setTitleText("医美百科");

        mYjList.layoutManager= LinearLayoutManager(this)
        yjAdapter= YmbkYjAdapter(null)
        mYjList.adapter=yjAdapter

        yjAdapter.setOnItemClickListener { adapter, view, position ->
            val datas = adapter.data as MutableList<YmbkYjBean>
            // The old row is cleared before the new one is set, so tapping the already-selected
            // row leaves it selected.
            datas[lastPosition].isSelect=false
            adapter.notifyItemChanged(lastPosition)
            datas[position].isSelect=true
            adapter.notifyItemChanged(position)
            lastPosition=position

            getYmbkEj(datas[position].id)
        }

        mEjList.layoutManager=LinearLayoutManager(this)
        ejAdapter= YmbkEjAdapter(null)
        mEjList.adapter=ejAdapter

        getYmbkYj()
    }

    private fun getYmbkYj() {
        RequestHelper.getYmYj {
            yjAdapter.data.clear()
            yjAdapter.data.addAll(it)
            // The first row is marked selected so the highlight agrees with lastPosition's
            // starting value of 0.
            yjAdapter.data[0].isSelect=true
            yjAdapter.notifyDataSetChanged()
            // Load the second-level list for the first entry only on the initial load
            if (first){
                first=false;
                getYmbkEj(yjAdapter.data[0].id)
            }

        }
    }

    private fun getYmbkEj(id:Int) {
        RequestHelper.getYmEj(id) {
            ejAdapter.data.clear()
            ejAdapter.data.addAll(it)
            ejAdapter.notifyDataSetChanged()
            // The empty-state view shows only when the fetched second-level list has no entries.
            if (ejAdapter.data.size==0){
                mYmbgNoData.visibility= View.VISIBLE
            }else{
                mYmbgNoData.visibility= View.GONE
            }
        }
    }
}
