/*
 * Fills a doctor list row with name, position and hospital. The photo is loaded from the image
 * base URL joined with the bean's relative pic path.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.DoctorBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DoctorAdapter(data: MutableList<DoctorBean>?) : BaseQuickAdapter<DoctorBean, BaseViewHolder>(R.layout.adapter_doctor, data) {
    override fun convert(helper: BaseViewHolder?, item: DoctorBean?) {
        // Both holder and item are asserted non-null, so a null entry throws instead of being
        // skipped.
        helper!!.setText(R.id.doctor_name, item!!.name)
                .setText(R.id.doctor_label, item.position)
                .setText(R.id.doctor_hospital, item.hospitalName)
        // bg_load is shown while the photo loads and stays if the load fails.
        Glide.with(mContext).load(UrlCenter.BASE_IMG_URL + item.pic)
                .apply(RequestOptions().placeholder(R.drawable.bg_load).error(R.drawable.bg_load))
                .into(helper.getView(R.id.doctor_icon))
    }
}
