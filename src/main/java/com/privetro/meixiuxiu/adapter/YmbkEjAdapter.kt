/*
 * Binds a two-level list: each outer row shows a group name and a nested vertical list of that
 * group's entries. Tapping an entry starts YmbkDetailsActivity with the entry's id under the key
 * "id".
 */
package com.privetro.meixiuxiu.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.YmbkEjBean
import com.privetro.meixiuxiu.ui.home.YmbkDetailsActivity
import com.privetro.meixiuxiu.utils.ShadowUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.intentFor

class YmbkEjAdapter(data: MutableList<YmbkEjBean>?) :
    BaseQuickAdapter<YmbkEjBean, BaseViewHolder>(R.layout.adapter_ymbk_ej, data) {
    override fun convert(helper: BaseViewHolder, item: YmbkEjBean) {
        helper.setText(R.id.id_ymbk_title, item.name)
        // A new inner adapter and layout manager are made on every bind, so a recycled row always
        // shows its current item's entries.
        val rv = helper.getView<RecyclerView>(R.id.id_ymbk_list)
        val ymbkSjAdapter = YmbkSjAdapter(item.list)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = ymbkSjAdapter
        // Off so the inner list moves with the outer list instead of scrolling on its own.
        rv.isNestedScrollingEnabled = false
        ymbkSjAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // The position indexes the inner adapter's data, which holds YmbkEjBean.List
                // items, so the cast matches.
                val list = adapter.data[i] as YmbkEjBean.List
                mContext.startActivity(mContext.intentFor<YmbkDetailsActivity>("id" to list.id))
            }
        })
    }

    /**
     * Inner adapter: shows each entry's title and applies ShadowUtils to its root layout on every
     * bind.
     */
    class YmbkSjAdapter(data: MutableList<YmbkEjBean.List>?) :
        BaseQuickAdapter<YmbkEjBean.List, BaseViewHolder>(R.layout.adapter_ymbk_sj, data) {
        override fun convert(helper: BaseViewHolder, item: YmbkEjBean.List) {
            helper.setText(R.id.id_ymbk_tv, item.title)
            val root = helper.getView<ConstraintLayout>(R.id.id_ymbk_yj_root)
            ShadowUtils.setViewShadow(mContext, root)
        }
    }
}
