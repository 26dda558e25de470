/*
 * Shows a paged invitation list in a pull-to-refresh view and lets the user share or copy an
 * invite link. initData reads the "finish" argument to pick the list type and adapter mode, then
 * loads page one; the refresh and load-more listeners reset or advance page before calling
 * getData. Each response is appended to the list the adapter holds, after clearing it when the
 * callback flags a refresh. The share button first fetches a base URL, then opens a share board
 * whose extra button copies the link instead of sharing.
 */
package com.privetro.meixiuxiu.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.InviteAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.InviteListBean
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import android.app.Activity
import android.widget.Toast

class MyInvitationFragment : BaseFragment() {

    /**
     * Filter sent to getInvate: 1 when the "finish" argument is true, 2 otherwise.
     */
    private var type = 1
    private var page = 1
    private val size = 10
    /**
     * The same instance is handed to InviteAdapter, so clearing or appending here and then calling
     * notifyDataSetChanged updates the screen.
     */
    private val list = ArrayList<InviteListBean>()
    private lateinit var mInvitationList: RecyclerView
    private var adapter: InviteAdapter? = null
    private lateinit var mRefresh: SmartRefreshLayout

    private lateinit var mShare: TextView
    private var finished = false

    override fun setLayoutContentView(): Int {
        return R.layout.activity_invitation
    }

    override fun initView(v: View?) {
        mInvitationList = v!!.findViewById(R.id.mInvitationList)
        mRefresh = v.findViewById(R.id.mRefresh)
        mShare = v.findViewById(R.id.tv_share)
    }

    override fun initData() {
        // Throws if the fragment was created without arguments; a missing "finish" key counts as
        // false.
        finished = arguments!!.getBoolean("finish", false)

        if (finished) {
            type = 1
        } else {
            type = 2
        }
        mInvitationList.layoutManager = LinearLayoutManager(activity)
        adapter = InviteAdapter(finished, list)
        mInvitationList.adapter = adapter
        initList()
    }

    override fun initListener() {
        mRefresh.setOnLoadMoreListener {
            // The page is advanced before the request, so the first load-more after page 1 asks
            // for page 2.
            page++
            getData()
        }
        mRefresh.setOnRefreshListener {
            page = 1
            getData()
        }
        mShare.setOnClickListener {

            // The link is built inside this callback because it needs the base URL that
            // getShareUrl returns; the same string is reused by the copy button below.
            RequestHelper.getShareUrl {
                val userInfo = AccountManager.getInstance().getUserInfo()
                val web = UMWeb(it + "/h5/share?userId=" + userInfo?.id)
                web.setThumb(UMImage(mContext, R.drawable.share_icon))
                web.setTitle("美秀秀～你整形，我补贴！")
                web.setDescription("首单补贴最高8万。加盟服务商共享千万财富!")
                val action = ShareAction(mContext as Activity?)
                action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                action.setCallback(object : UMShareListener {
                    override fun onCancel(p0: SHARE_MEDIA?) {
                        val toast = Toast.makeText(requireActivity(), "取消分享", Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onResult(p0: SHARE_MEDIA?) {
                        val toast = Toast.makeText(requireActivity(), "分享成功", Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        val toast = Toast.makeText(requireActivity(), "分享失败", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                })
                action.withMedia(web)
                val sj = "2131230893"
                action.addButton("复制链接", "复制链接", sj, sj)
                // Entries from setDisplayList are shared through setPlatform(...).share(), while
                // the added copy button arrives here with a null media.
                action.setShareboardclickCallback { platform, media ->
                    // A null media is the custom "copy link" button
                    if (media == null) {
                        StringUtils.copyToBroad(mContext, it + "/h5/share?userId=" + userInfo?.id)
                        val toast1 = Toast.makeText(requireActivity(), "复制成功", Toast.LENGTH_SHORT)
                        toast1.show()
                    } else {
                        action.setPlatform(media).share()
                    }

                }
                action.open()
            }

        }
    }

    private fun initList() {
        getData()
    }

    private fun getData() {
        getInvate()
    }

    private fun getInvate() {

        RequestHelper.getInvate(type, page, size) invites@{ isRefresh, list1 ->
            val root = view ?: return@invites
            mRefresh.finishRefresh()
            mRefresh.finishLoadMore()
            // Every response first switches to the list state; only an empty refresh switches back
            // to the empty image.
            root.findViewById<ImageView>(R.id.empty_iv).visibility = View.GONE
            mRefresh.visibility = View.VISIBLE
            if (isRefresh) {
                list.clear()
                if (list1.size <= 0) {
                    root.findViewById<ImageView>(R.id.empty_iv).visibility = View.VISIBLE
                    mRefresh.visibility = View.GONE
                }
            }
            // On a later page the new items go after the existing ones, and an empty later page
            // adds nothing and leaves the list shown.
            list.addAll(list1)
            adapter!!.notifyDataSetChanged()
        }

    }


}
