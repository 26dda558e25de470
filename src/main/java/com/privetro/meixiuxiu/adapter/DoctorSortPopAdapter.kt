/*
 * Lists doctor sort options by name. It reuses the project-list row layout, which is why the text
 * goes into tvProjectName.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ConditionsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DoctorSortPopAdapter(data: MutableList<ConditionsBean.DoctorSort>?) : BaseQuickAdapter<ConditionsBean.DoctorSort, BaseViewHolder>(R.layout.adapter_project_list, data) {
    override fun convert(helper: BaseViewHolder?, item: ConditionsBean.DoctorSort?) {
        // The non-null assertions throw if a null holder or option arrives.
        helper!!.setText(R.id.tvProjectName, item!!.name)
    }
}
