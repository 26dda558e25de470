/*
 * Binds diary books into adapter_booklist rows: hospital, project, date, ¥ price, cover and a
 * written-count line. tv_edit reports taps as a child click.
 */
package com.privetro.meixiuxiu.adapter

import android.widget.ImageView
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.BookListBean
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyBookAdapter( data: MutableList<BookListBean>?) : BaseQuickAdapter<BookListBean, BaseViewHolder>(R.layout.adapter_booklist, data) {
    override fun convert(helper: BaseViewHolder?, item: BookListBean?) {
        helper!!.setText(R.id.mHospitalNameTv,item!!.hospitalName)
                .setText(R.id.tv_projest,item.name)
                .setText(R.id.tv_time,item.consumeDate)
                .setText(R.id.tv_money,"¥" + item.consumePrice)
        // coverImageUrl is loaded as given, without the BASE_IMG_URL prefix, and bg_load shows
        // while loading and on failure.
        Glide.with(mContext)
                .load(item.coverImageUrl)
                .apply(RequestOptions().placeholder(R.drawable.bg_load).error(R.drawable.bg_load))
                .into(helper.getView<ImageView>(R.id.iv_projest))
        // SpanUtils colors only the segment appended just before setForegroundColor, so a count of
        // 3 reads 已写3篇 with only the 3 in red, and a count of 0 stays black.
        SpanUtils.with(helper.getView<TextView>(R.id.tv_book_num))
                .append("已写")
                .append("" + item.noteDiaryCount)
                .setForegroundColor(ColorUtils.getColor(if (item.noteDiaryCount > 0) R.color.red_fc0d1b else R.color.black_1b1b1b))
                .append("篇")
                .create()

        helper.addOnClickListener(R.id.tv_edit)
    }
}
