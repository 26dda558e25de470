/*
 * Binds doctor cells on a hospital detail page. Each cell shows a photo from the image base URL
 * joined with pic, the doctor's name and position.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.DoctorBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HospitalDetailsDoctorAdapter(data: MutableList<DoctorBean>?) : BaseQuickAdapter<DoctorBean, BaseViewHolder>(R.layout.adapter_hospital_details_doctor, data) {
    override fun convert(helper: BaseViewHolder?, item: DoctorBean?) {
        // The item and holder assertions both sit in this one expression, so a null input throws
        // before any text is set.
        Glide.with(mContext).load(UrlCenter.BASE_IMG_URL + item!!.pic).into(helper!!.getView(R.id.hp_item_icon))
        helper.setText(R.id.hp_item_name, item.name)
                .setText(R.id.hp_item_label, item.position)
    }
}
