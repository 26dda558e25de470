/*
 * Fills each doctor row with name, position and skills text, then loads the avatar from item.pic
 * with Glide. default_avatar is shown while the image loads and if the load fails.
 */
package com.privetro.meixiuxiu.adapter

import android.view.View
import android.widget.ImageView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.DoctorBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @Description 医生列表适配器
 */
class QualityDoctorAdapter(data: MutableList<DoctorBean>) : BaseQuickAdapter<DoctorBean, BaseViewHolder>(R.layout.adapter_quality_doctor, data) {

    override fun convert(helper: BaseViewHolder?, item: DoctorBean?) {
        //头像占位图与错误图
        val options = RequestOptions()
        options.placeholder(R.drawable.default_avatar)
        options.error(R.drawable.default_avatar)

        // The skills line is built by string concatenation, so a null skills value prints as the
        // text null after the label.
        helper!!.setText(R.id.doctor_name,item!!.name)//昵称
                .setText(R.id.doctor_label,item.position)//职位
                .setText(R.id.doctor_skills,"擅长项目："+item.skills)//擅长项目

        // Glide is started with mContext, so the request follows that context's lifecycle.
        Glide.with(mContext)
                .load(item.pic)
                .apply(options)
                .into(helper.getView<View>(R.id.doctor_icon) as ImageView)

    }
}
