/*
 * Binds each ConditionsBean.PlasticSort to an adapter_project_list row that shows only the item's
 * name.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ConditionsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @Description 商品分类
 */
class ProjectSortPopAdapter(data: MutableList<ConditionsBean.PlasticSort>?) : BaseQuickAdapter<ConditionsBean.PlasticSort, BaseViewHolder>(R.layout.adapter_project_list, data) {

    override fun convert(helper: BaseViewHolder?, item: ConditionsBean.PlasticSort?) {
        // Both arguments are force-unwrapped, so a null holder or item throws instead of leaving
        // the row blank.
        helper!!.setText(R.id.tvProjectName,item!!.name)
    }

}
