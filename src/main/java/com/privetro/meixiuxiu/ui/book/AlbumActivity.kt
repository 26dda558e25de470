/*
 * Shows a paged list of albums with pull-to-refresh and opens a picture viewer when an image is
 * tapped. initData builds the adapter and makes the first request. The refresh and load-more
 * listeners change page and then ask again through getData, getAlbum and RequestHelper.getAlbum.
 * Each response either replaces or extends the album data. addList keeps allImages as one flat
 * list of every picture url in the order shown, and the viewer gets that list along with the
 * tapped picture's position.
 */
package com.privetro.meixiuxiu.ui.book

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.AlbumInfoAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.AlbumListBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.home.PictureDisplayActivity
import kotlinx.android.synthetic.main.activity_album.*

class AlbumActivity : BaseActivity() {


    companion object {
        fun starter(context: Context) {
            context.startActivity(Intent(context,AlbumActivity::class.java))
        }
    }

    private var adapter: AlbumInfoAdapter? = null

    private var page = 1
    private val size = 10

    private val bookList = ArrayList<AlbumListBean>()


    override fun initData() {

        setTitleText("我的相册")

        // This one intent is built once and reused by every click, so each tap rewrites its
        // allImages extra and, when the url is found, its INDEX extra.
        var intent = Intent(this, PictureDisplayActivity::class.java)

        mBookList.layoutManager = LinearLayoutManager(this)
        adapter = AlbumInfoAdapter(R.layout.adapter_album_info_item, bookList,object :AlbumInfoAdapter.OnClickListener{
            override fun onClick(url: String) {
                runOnUiThread{
                    intent.putStringArrayListExtra("allImages",allImages)
                    // INDEX is the position of the tapped url in allImages. The loop never breaks,
                    // so when a url repeats the last match wins: for [a, b, a] and url a, INDEX is
                    // 2.
                    var index = 0
                    for (u in allImages) {
                        if (u.toString().equals(url)) {
                            intent.putExtra("INDEX", index)
                        }
                        index++
                    }
                    startActivity(intent)
                }
            }
        })
        mBookList.adapter = adapter

        initList()
    }

    override fun initListener() {
        mRefresh.setOnLoadMoreListener { page++;getData() }
        // A refresh starts again at the first page and clears the no-more-data flag that an empty
        // load-more set.
        mRefresh.setOnRefreshListener { page=1;mRefresh.setNoMoreData(false);getData() }
    }

    override fun getLayoutId() = R.layout.activity_album

    private fun initList() {
        getData()
    }

    private fun getData() {
        getAlbum()
    }


    private fun getAlbum() {
        RequestHelper.getAlbum(page, size) { refresh, list ->
            mRefresh.finishRefresh()
            mRefresh.finishLoadMore()
            empty_iv.visibility = View.GONE
            mRefresh.visibility = View.VISIBLE
            // On refresh an empty result shows the empty image in place of the list, while on
            // load-more it only marks that no more pages remain.
            if (refresh) {
                bookList.clear()
                allImages.clear()
                if (list.size > 0) {
                    adapter!!.data.addAll(list)
                    addList(list)
                } else {
                    empty_iv.visibility = View.VISIBLE
                    mRefresh.visibility = View.GONE
                }
            } else {
                if (list.size > 0) {
                    adapter!!.data.addAll(list)
                    addList(list)
                }else{
                    mRefresh.setNoMoreData(true)
                }
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    val allImages=ArrayList<String>()
    fun addList(list:List<AlbumListBean>){
        for ( i in list){
           for ( x in i.data){
               allImages.add(x.url)
           }
        }
    }

}
