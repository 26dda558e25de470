/*
 * Shows one diary book: a header with the author's avatar, name and counts, a three-column grid of
 * header images, and a paged list of entries whose images open the picture viewer. Every getData
 * call first runs the header request, which resets the grid and allImages. Only from that callback
 * does it start the list request, which then adds each entry's images. isExit keeps allImages free
 * of duplicates, and the viewer receives that list with the tapped url's position.
 */
package com.privetro.meixiuxiu.ui.book

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.BookImageAdapter
import com.privetro.meixiuxiu.adapter.BookInfoAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.BookHeadBean
import com.privetro.meixiuxiu.bean.BookInfoListBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.home.PictureDisplayActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.activity_book_detial.*
import org.jetbrains.anko.textColor
import java.util.LinkedList

class BookDetailActivity : BaseActivity() {


    companion object {

        const val BOOK_ID = "book_id"

        fun starter(context: Context, bookId: Int) {
            context.startActivity(Intent(context, BookDetailActivity::class.java).putExtra(BOOK_ID, bookId))
        }
    }

    private var gridLayoutManager: GridLayoutManager? = null
    private var mAdapter: BookImageAdapter? = null
    private var adapter: BookInfoAdapter? = null

    private var mBookId = 0

    private lateinit var mRightTv: TextView

    /**
     * Holds the grid data: header urls in order with duplicates kept, padded with empty cells.
     * allImages, by contrast, is the viewer's list of header and entry urls without repeats.
     */
    val mImages = LinkedList<String>()
    private val allImages = ArrayList<String>()

    private var page = 1
    private val size = 10

    private val bookList = ArrayList<BookInfoListBean>()


    override fun initData() {

        // Reads the id that starter put under BOOK_ID, and falls back to 0 when it is absent.
        mBookId = intent.getIntExtra("book_id", 0)
        setTitleText("日记")

        mRightTv = getRightTv()
        mRightTv.text = "分享"
        mRightTv.textColor = Color.parseColor("#EF7595")
        // The share action is created but stays hidden.
        mRightTv.visibility = View.GONE

        gridLayoutManager = GridLayoutManager(applicationContext, 3)

        mBookTop.layoutManager = gridLayoutManager
        mAdapter = BookImageAdapter(R.layout.item_book_img, mImages)

        mBookTop.adapter = mAdapter

        mBookList.layoutManager = LinearLayoutManager(this)
        adapter = BookInfoAdapter(R.layout.adapter_book_info_item, bookList,object :BookInfoAdapter.OnItemListener{
            override fun onClick(url: String) {
                starActiv(url)
            }
        })
        mBookList.adapter = adapter

        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            runOnUiThread {
                starActiv(mImages.get(i))
            }
        }

        initList()
    }

    /**
     * Because allImages holds no repeats, at most one position matches. For [a, b, c] and url b,
     * INDEX is 1, and a url not in the list leaves INDEX unset.
     */
    fun starActiv(url: String) {
        var intent = Intent(this, PictureDisplayActivity::class.java)
        intent.putStringArrayListExtra("allImages", allImages)
        var index = 0
        for (u in allImages) {
            if (u.toString().equals(url)) {
                intent.putExtra("INDEX", index)
            }
            index++
        }
        startActivity(intent)
    }

    override fun initListener() {
        mRefresh.setOnLoadMoreListener { page++;getData() }
        // Both refresh and load-more go through getData, so the header is reloaded before each
        // page of entries.
        mRefresh.setOnRefreshListener { page=1;getData() }
        mRightTv.setOnClickListener {

        }
    }

    override fun getLayoutId() = R.layout.activity_book_detial

    private fun initList() {
        getData()
    }

    private fun getData() {
        getBookDetail()
    }

    private fun getBookDetail() {
        RequestHelper.getBookDetail(mBookId) {

            Glide.with(this)
                    .load(UrlCenter.BASE_IMG_URL + it.avatarImgUrl)
                    .apply(RequestOptions.circleCropTransform().error(R.mipmap.mine_avator))
                    .into(iv_cover)
            tv_project_name.text = it.nickName
            tv_create_time.text = it.createTime + "创建    共" + it.count + "篇日记"

            mImages.clear()
            allImages.clear()
            for ( x in it.noteImageDto){
                mImages.add(x.url)
                if(!isExit(x.url)){
                    allImages.add(x.url)
                }

            }
            // Pad the top grid with empty cells up to three
            when (mImages.size) {
                0 -> {
                    mImages.add("")
                    mImages.add("")
                    mImages.add("")
                }
                // For example, one image gives [url, "", ""], which fills the first grid row.
                // Three or more images are left as they are.
                1 -> {
                    mImages.add("")
                    mImages.add("")
                }
                2 -> {
                    mImages.add("")
                }
            }
            mAdapter!!.notifyDataSetChanged()
            // the list is asked for once the header has reset allImages, so its urls are kept
            getBookList()
        }
    }

    private fun getBookList() {
        RequestHelper.getBookList(mBookId, page, size) { refresh, list ->
            mRefresh.finishRefresh()
            mRefresh.finishLoadMore()
            if (refresh) {
                // allImages was reset by the header callback, which runs before this request.
                bookList.clear()
            }
            bookList.addAll(list)
            // The whole bookList is scanned, not just the new list, because the header callback
            // cleared allImages before this request. This puts earlier pages' urls back, and
            // isExit stops any url from being added twice.
            for ( i in bookList){
                for(u in i.noteImageDtos){
                    if(!isExit(u.url)){
                        allImages.add(u.url)
                    }
                }
            }

            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Scans allImages in order and stops at the first equal url, so each check costs time in
     * proportion to the list's length.
     */
    fun isExit(e:String): Boolean {
        var isExit =false
        for ( u in allImages){
            if(e==u){
                isExit= true
                break
            }
        }
        return isExit
    }


}
