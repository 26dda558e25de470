/*
 * Binds task rows for any layout holding these view ids: icon, name with progress, description,
 * and an action button whose text and background follow the task state. Taps on the button go to
 * the adapter's child-click listener.
 */
package com.privetro.meixiuxiu.adapter

import android.widget.ImageView
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.TaskBean
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TaskAdapter(layoutResId: Int, data: List<TaskBean>) : BaseQuickAdapter<TaskBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(holder: BaseViewHolder, bean: TaskBean) {
        val iconView = holder.getView<ImageView>(R.id.iv_task_icon)
        Glide.with(mContext).load(bean.icon).into(iconView)
        var tvName = holder.getView<TextView>(R.id.tv_name)
        // Progress follows four spaces, e.g. name "Share" at 2 of 5 gives "Share    2/5"; create()
        // writes the built text into tvName.
        var textBuilder = SpanUtils.with(tvName).append(bean.name).append("    " + bean.currentProgress + "/" + bean.targetProgress)
        textBuilder.create()
        holder.setText(R.id.tv_content, bean.content)
        // State 2 shows the claim label, state 3 the finished string on the paler background, and
        // every other state the go-finish string.
        if (bean.state == 2) {
            holder.setText(R.id.tv_confirm, "领    取")
            holder.setBackgroundRes(R.id.tv_confirm, R.drawable.bg_15radius_ff94b0_to_ff5581)
        } else if (bean.state == 3) {
            holder.setText(R.id.tv_confirm, mContext.resources.getString(R.string.task_botton_finish))
            holder.setBackgroundRes(R.id.tv_confirm, R.drawable.bg_ffafc4_15dp)
        } else {
            holder.setText(R.id.tv_confirm, mContext.resources.getString(R.string.task_botton_goto_finish))
            holder.setBackgroundRes(R.id.tv_confirm, R.drawable.bg_15radius_ff94b0_to_ff5581)
        }
        holder.addOnClickListener(R.id.tv_confirm)
    }
}
