/*
 * Binds one review row per ordered item: its name and image, a star rating and a remark. The
 * rating and remark write straight back into the bean. The item's images show in a four-column
 * grid. That grid's adapter is kept in imgAdapters under the row position, so the host can add
 * pictures to the right row. The add button reports the bean and position through the listener set
 * by setImgListener.
 */
package com.privetro.meixiuxiu.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.OrderCommentListBean
import com.privetro.meixiuxiu.net.UrlCenter

/**
 * One row per ordered item: star rating and remark are written back into the bean, the picked
 * images show in the row's ImgAdapter, kept in imgAdapters by position.
 */
class OrderCommentListAdapter(data: List<OrderCommentListBean>?) :
    BaseQuickAdapter<OrderCommentListBean, BaseViewHolder>(R.layout.adapter_order_comment_list, data) {

    /**
     * Keyed by layoutPosition. Each bind replaces that position's entry with a new ImgAdapter.
     */
    val imgAdapters = HashMap<Int, ImgAdapter?>()
    private var listener: OnImgClickListener? = null

    fun setImgListener(listener: OnImgClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: OrderCommentListBean) {
        val position = helper.layoutPosition
        helper.setText(R.id.tv_name, item.goodName)
        Glide.with(mContext).load(UrlCenter.BASE_IMG_URL + item.imageUrl).into(helper.getView<ImageView>(R.id.iv_img))
        val star = helper.getView<RatingBar>(R.id.rb_star)
        // The old listener holds the previous bean of a recycled row. It is removed before rating
        // is set, so that bean is not overwritten with this item's stars.
        star.setOnRatingBarChangeListener(null)
        star.rating = item.star
        star.setOnRatingBarChangeListener { _, rating, _ -> item.star = rating }
        // 一个输入框只挂一个监听，复用时换成本行的 bean
        val remark = helper.getView<EditText>(R.id.et_remark)
        val watcher = remark.tag as? RemarkWatcher ?: RemarkWatcher().also {
            remark.tag = it
            remark.addTextChangedListener(it)
        }
        // setText fires afterTextChanged. item is cleared while it runs; otherwise the new text
        // would land in the bean the row showed before.
        watcher.item = null
        remark.setText(item.remark)
        watcher.item = item
        // commentImgs is comma-separated, so "a.jpg,b.jpg" gives two images; a null or empty value
        // gives an empty list.
        val imgs = ImgAdapter(if (TextUtils.isEmpty(item.commentImgs)) ArrayList() else item.commentImgs.split(",").toMutableList())
        imgAdapters[position] = imgs
        val list = helper.getView<RecyclerView>(R.id.img_rv)
        list.layoutManager = GridLayoutManager(mContext, 4)
        list.adapter = imgs
        helper.getView<ImageView>(R.id.iv_add).setOnClickListener { listener?.onClick(item, position) }
    }

    private class RemarkWatcher : TextWatcher {
        var item: OrderCommentListBean? = null
        override fun afterTextChanged(s: Editable?) {
            item?.remark = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    interface OnImgClickListener {
        fun onClick(item: Any, position: Int)
    }
}
