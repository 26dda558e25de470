/*
 * Lets the user write a rating, remark and photos for each item of an order, then sends all of
 * them in one request. The order id comes from the intent, and getData fills the list adapter with
 * that order's items. Tapping a row's image slot stores the row index in nowPosition and opens the
 * Matisse picker. onActivityResult uploads each chosen file and appends the returned value to that
 * row's comma-separated commentImgs and its image adapter. The confirm button turns every row into
 * a request model, posts an event on success and closes.
 */
package com.privetro.meixiuxiu.ui.product

import android.content.Intent
import android.content.pm.ActivityInfo
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.OrderCommentListAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.AddCommentJson
import com.privetro.meixiuxiu.event.AddOrderCommentEvent
import com.privetro.meixiuxiu.helper.Glide4Engine
import com.privetro.meixiuxiu.net.RequestHelper
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_add_comment.*
import java.io.File

class AddCommentActivity : BaseActivity() {
    lateinit var adapter: OrderCommentListAdapter


    override fun initData() {
        setTitleText("发表评论")
        // Becomes -1 when the extra is missing, and is passed unchanged to both the list request
        // and the submit request.
        id = intent.getIntExtra("id", -1)
        initList()
    }

    private fun initList() {
        mAcList.layoutManager = LinearLayoutManager(this)
        adapter = OrderCommentListAdapter(null)
        mAcList.adapter = adapter
        adapter.setImgListener(object : OrderCommentListAdapter.OnImgClickListener {
            override fun onClick(item: Any, position: Int) {
                // Kept so onActivityResult knows which row the picked images belong to.
                nowPosition = position
                // Up to 9 images, with camera capture through the file provider authority; the
                // result comes back to onActivityResult with request code 259.
                Matisse.from(this@AddCommentActivity)
                        .choose(MimeType.ofImage())
                        .countable(false)
                        .maxSelectable(9)
                        .capture(true)
                        .theme(R.style.Matisse_Dracula)
                        .captureStrategy(CaptureStrategy(true, "com.meixiuxiu.app.fileProvider"))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .imageEngine(Glide4Engine())
                        .forResult(259)
            }
        })
        // The adapter starts with null data, so the list stays empty until this request answers.
        getData()
    }

    override fun initListener() {

        mAcConfirm.setOnClickListener {
            val requestModel = ArrayList<AddCommentJson.CommentDetailRequestModel>()
            val data = adapter.data
            data.forEach {
                val imgs = ArrayList<AddCommentJson.CommentDetailRequestModel.CommentImageRequestModel>()
                // TextUtils.isEmpty is true for null as well as "", so a row without photos yields
                // an empty image list.
                if (!TextUtils.isEmpty(it.commentImgs)) {
                    for (s in it.commentImgs.split(",")) {
                        imgs.add(AddCommentJson.CommentDetailRequestModel.CommentImageRequestModel(s))
                    }
                }
                // Example: commentImgs "a,b" gives two image models and a flag of 1, while an
                // empty value gives no models and 0.
                val has = if (TextUtils.isEmpty(it.commentImgs)) 0 else 1
                // A null remark is sent as an empty string.
                requestModel.add(AddCommentJson.CommentDetailRequestModel(it.remark ?: "", it.goodsId, has, imgs, it.star)
                )
            }
            val json = AddCommentJson(id, requestModel)
            RequestHelper.addOrderComment(json) {
                // Other screens learn through the event bus that the comment was added, then this
                // screen closes.
                mEventBus.post(AddOrderCommentEvent(true))
                finish()
            }
        }
    }

    private var nowPosition = 0;

    private fun getData() {
        RequestHelper.getOrderCommentList(id) {
            // Replaces the whole list rather than appending to it.
            adapter.data.clear()
            adapter.data.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    var id = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val mSelected = Matisse.obtainPathResult(data)
            // Clears the images shown for that row so a new pick replaces the old one instead of
            // adding to it.
            adapter.imgAdapters[nowPosition]?.let {
                it.data.clear()
            }
            adapter.data[nowPosition].commentImgs = ""
            // Copied so callbacks that arrive later still write to the row picked now, even if
            // nowPosition changes.
            val position = nowPosition
            for (s in mSelected) {
                RequestHelper.uploadFile(File(s)) { it, it2 ->
                    if (TextUtils.isEmpty(adapter.data[position].commentImgs)) {
                        // Example: a first upload returning "u1" gives "u1", and a second
                        // returning "u2" gives "u1,u2".
                        adapter.data[position].commentImgs = it
                    } else {
                        adapter.data[position].commentImgs += "," + it
                    }
                    adapter.imgAdapters[position]?.let { imgAdapter ->
                        imgAdapter.data.add(it)
                        imgAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_add_comment
    }
}
