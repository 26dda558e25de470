/*
 * Shows a ViewPager of share images and lets the user save the current one to the gallery and
 * share it. initView starts refreshData, which requests the images and fills data with 500
 * fragments that cycle through the results; the pager starts in the middle. The page-change
 * listener keeps index in step with the visible page. The save button asks the current fragment
 * for a bitmap, and saveBitmap opens the share board for it. A permission result repeats the same
 * bitmap request once permissions are granted.
 */
package com.privetro.meixiuxiu.ui.home

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.helper.LoadingHelper
import com.privetro.meixiuxiu.helper.PermissionHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.FileUtilsJ
import com.blankj.utilcode.util.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.util.Date

class ShardImgActivity : BaseActivity() {
    /**
     * Read from the INDEX_TYPE extra; the value 102 makes saveBitmap set a RESULT_OK result and
     * close the screen after a successful share.
     */
    var indexType = 0
    /**
     * A millisecond timestamp taken once in initView, so every save from this screen passes the
     * same name to saveBitmap2Gallery.
     */
    var fileName: Long = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_shard_img
    }

    /**
     * Position of the selected page; it changes only through onPageSelected, so it stays 0 until
     * the pager reports a selection.
     */
    var index = 0

    override fun initView() {
        super.initView()
        setTitleText("我的二维码")

        indexType = intent.getIntExtra("INDEX_TYPE", 0)
        refreshData()
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            refreshData()
        }
        fileName = Date().time
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        findViewById<TextView>(R.id.change).setOnClickListener {
            // Wraps from the last of the 500 pages back to page 0.
            if(index + 1 == 500){
                viewpager.currentItem = 0
            }else{
                viewpager.currentItem = index + 1
            }
        }
        findViewById<TextView>(R.id.saveImg).setOnClickListener {
            if (PermissionHelper.hasPermissionArray(this@ShardImgActivity, PermissionHelper.payPermission)) {
                // Guards against an empty or not yet loaded list, since refreshData clears data
                // before the response fills it.
                if (data.size > 0 && data.size > index) {
                    data[index].viewToBitmap()
                }
            } else {
                ToastUtils.showLong("请打开相应权限之后再进行保存并分享！")
            }
        }
    }

    fun refreshData() {
        RequestHelper.getShareImage {
            // Cleared before the size check, so an empty response leaves the pager with no pages
            // after notifyDataSetChanged.
            data.clear()
            if (it.size == 0) {
                findViewById<ViewPager>(R.id.viewpager).adapter?.notifyDataSetChanged()
                return@getShareImage
            }
            var temp = 0
            // Builds 500 pages cycling through the images: with 3 images, pages 0, 1, 2, 3 show
            // images 0, 1, 2, 0.
            while (temp < 500) {
                data.add(ShardImgFragment.Companion.getInstance(it[temp % it.size]))
                temp++
            }
            findViewById<ViewPager>(R.id.viewpager).visibility = View.VISIBLE
            // A new adapter on each refresh; each call also registers one more page-change
            // listener.
            findViewById<ViewPager>(R.id.viewpager).adapter = MyViewPagerAdapter(supportFragmentManager, data)
            findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    index = position
                }
            })
            // Starting at page 250 leaves room to swipe both ways; with 3 images, 250 % 3 = 1
            // shows the second image.
            findViewById<ViewPager>(R.id.viewpager).currentItem = 250

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (PermissionHelper.isPermissionsResult(grantResults)) {
            // Retries the save that was waiting on permission, if a page exists at index.
            if (data.size > index) {
                data[index].viewToBitmap()
            }
        }
    }

    val data = mutableListOf<ShardImgFragment>()


    inner  class MyViewPagerAdapter(fm: FragmentManager, private val data: List<Fragment>) : FragmentPagerAdapter(fm) {

        override// 得到每个页面
        fun getItem(position: Int): Fragment {
            return  (data[position])
        }

        override// 页面数量
        fun getCount(): Int {
            return data.size
        }

        // FragmentPagerAdapter tags fragments by this id, so fragment instances created by a later
        // refresh get ids different from the earlier ones.
        override fun getItemId(position: Int): Long {
            return System.identityHashCode(data[position]).toLong()
        }



        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(javaClass != other?.javaClass) return false

            other as MyViewPagerAdapter

            if(this.data != other.data) return false

            return true
        }

    }


    fun saveBitmap(bitmap: Bitmap) {
        // The !! throws if no loading dialog is set when the bitmap arrives.
        LoadingHelper.mLoadingDialog!!.dismiss()
        runOnUiThread {
            val thumb = UMImage(this, bitmap)
            thumb.compressStyle = UMImage.CompressStyle.SCALE
            // The share board is limited to the two listed platforms.
            val shareAction = ShareAction(this@ShardImgActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA) {
                }

                override fun onResult(share_media: SHARE_MEDIA) {
                    ToastUtils.showLong("分享成功")
                    if (indexType == 102) {
                        finish()
                    }
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                    ToastUtils.showLong("分享失败")
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                    ToastUtils.showLong("取消分享")
                }
            })
            thumb.setThumb(UMImage(this, bitmap))
            val web = thumb

            // On choosing a platform, the bitmap is saved to the gallery first and only then
            // shared; for index type 102, RESULT_OK with isOk is also set.
            shareAction.withMedia(web).setShareboardclickCallback { snsPlatform, share_media ->
                shareAction.setPlatform(share_media)
                if (indexType == 102) {
                    val intent = Intent()
                    intent.putExtra("isOk", true)
                    setResult(Activity.RESULT_OK, intent)
                }
                FileUtilsJ.saveBmp2Gallery(this@ShardImgActivity, bitmap, fileName.toString())
                shareAction.share()
            }.open()
        }
    }

}
