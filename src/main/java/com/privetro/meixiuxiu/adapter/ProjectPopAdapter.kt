/*
 * Fills tvProjectName with each project category's name. helper and item are force-unwrapped, so a
 * null for either throws.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ConditionsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**选择项目 - 项目分类适配器
 */
class ProjectPopAdapter(data: List<ConditionsBean.Plastic>?) :
    BaseQuickAdapter<ConditionsBean.Plastic, BaseViewHolder>(R.layout.adapter_project_list, data) {
    override fun convert(helper: BaseViewHolder?, item: ConditionsBean.Plastic?) {
        helper!!.setText(R.id.tvProjectName, item!!.name)
    }
}
