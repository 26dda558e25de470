/*
 * Fragment that lists TeamBean rows vertically. getInstance puts the type into the arguments
 * bundle, and the overridden setArguments copies it into the type field. initView must assign
 * mList before initData builds the list.
 */
package com.privetro.meixiuxiu.ui.setting

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.TeamAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.TeamBean
import org.jetbrains.anko.bundleOf

class TeamFragment : BaseFragment() {

    companion object {
        fun getInstance(type: Int): TeamFragment {
            val fragment = TeamFragment()
            fragment.arguments = bundleOf("type" to type)
            return fragment

        }
    }

    private lateinit var adapter: TeamAdapter
    private var type = 0
    /**
     * Reads "type" as soon as the arguments are attached, so the bundle must be non-null;
     * getInstance always supplies one.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        type = args!!.getInt("type")

    }

    override fun initListener() {
    }

    override fun setLayoutContentView(): Int {
        return R.layout.fragment_team
    }

    override fun initView(v: View?) {
        mList = v!!.findViewById(R.id.team_list)
    }

    private lateinit var mList: RecyclerView
    private val list: MutableList<TeamBean> = mutableListOf()
    override fun initData() {
        initList()
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        mList.layoutManager = LinearLayoutManager(mContext)
        adapter = TeamAdapter(list)
        mList.adapter = adapter

        // Adds ten rows for i from 0 to 9. Rows 0, 3, 6 and 9 carry a name, and the other six have
        // an empty name.
        for (i in 0..9) {
            list.add(
                when (i % 3 == 0) {
                    true -> TeamBean("王小明", "123123123123", "服务商", 123)
                    false ->

                        TeamBean("", "123123123123", "服务商", 123)

                }
            )
        }

        // The adapter holds this same list object, so this refresh shows the rows added above.
        adapter.notifyDataSetChanged()

    }


}
