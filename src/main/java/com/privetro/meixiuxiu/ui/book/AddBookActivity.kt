/*
 * Lets the user write a diary entry for a book: it shows the cover, project name and day count
 * passed in by starter, collects up to nine picked images in a grid, uploads each one to Qiniu
 * storage, and then posts the text with the image list. mImages backs the grid. Its trailing empty
 * string acts as the add tile. mUri maps each image's 1-based position to its Uri, and imgList
 * holds an ImageBean whose sort carries that same position. onActivityResult fills all three
 * collections together. The publish click reads them, uploads each Uri whose key matches a bean's
 * sort, and calls addBook once the last upload completes.
 */
package com.privetro.meixiuxiu.ui.book

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.BookImageAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.ImageBean
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.Glide4Engine
import com.privetro.meixiuxiu.helper.PermissionHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.DateFormatUtil
import com.privetro.meixiuxiu.utils.FileUtils
import com.privetro.meixiuxiu.utils.QiniuManager
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import org.json.JSONObject

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedList

class AddBookActivity : BaseActivity() {
    private lateinit var mIvCover :ImageView
    private lateinit var mProject : TextView
    lateinit var mEdit :EditText
    private lateinit var tv_time : TextView
    /**
     * Checked before the picker opens; onRequestPermissionsResult reopens the picker when request
     * code 257 comes back granted.
     */
    private val mPermissionArray = arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    /**
     * Grid contents: image Uri strings, followed by one empty string for the add tile while fewer
     * than nine images are present.
     */
    private val mImages = LinkedList<String>()
    private lateinit var mImgRv : RecyclerView
    private var mAdapter : BookImageAdapter? =null
    private val UPLOAD_MAX_COUNT = 9
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var mRightTv: TextView
    private var mBookId = 0
    private var url = ""
    private var project = ""
    private var timeCount = 0
    /**
     * Keyed by the image's position in mImages when it was added, starting at 1. LinkedHashMap
     * keeps insertion order for the upload loop.
     */
    val mUri = LinkedHashMap<Int,Uri>()
    val imgList = ArrayList<ImageBean>()
    override fun getLayoutId(): Int = R.layout.activity_add_book

    override fun initData() {
        mBookId = intent.getIntExtra(BOOK_ID,0)
        url = intent.getStringExtra(URL)
        project = intent.getStringExtra(NAME)
        var time = intent.getStringExtra(TIME)
        setTitleText("变美历程")
        mRightTv = getRightTv()
        mRightTv.text = "发布"
        mRightTv.setTextColor(Color.parseColor("#EF7595"))
        mRightTv.visibility = View.VISIBLE
        // The result is shown as the post-surgery day number and is also sent by addBook.
        timeCount = DateFormatUtil.stringDateToTime(time,System.currentTimeMillis())
        mIvCover = findViewById(R.id.iv_cover)
        mImgRv = findViewById(R.id.img_rv)
        mEdit = findViewById(R.id.et_content)
        mProject = findViewById(R.id.tv_project)
        tv_time = findViewById(R.id.tv_time)
        tv_time.text = "$time  手术后第${timeCount}天"
        Glide.with(this).load(url).into(mIvCover)
        mProject.text = project

        // Seeds the empty add tile, so the grid starts with one clickable cell.
        mImages.add("")
        gridLayoutManager = GridLayoutManager(applicationContext,3)
        mImgRv.layoutManager = gridLayoutManager
        mAdapter = BookImageAdapter(R.layout.item_book_img,mImages)
        mImgRv.adapter = mAdapter
        initList()
    }

    override fun initListener() {
        // Once images exist, only a click on the trailing empty tile opens the picker. When the
        // list holds only that tile, any position opens it. Either way the permissions must
        // already be held.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mImages.size > 1) {
                if (position == mImages.size - 1 && mImages[position] == "") {
                    if (PermissionHelper.hasPermissionArray(this, mPermissionArray)){
                        openCamera()
                    }

                }
            } else {
                if (PermissionHelper.hasPermissionArray(this@AddBookActivity, mPermissionArray)) {
                    openCamera()
                }
            }
        }
        mRightTv.setOnClickListener {
            if (mEdit.text.toString() == ""){
                ToastUtils.showLong("字数不能为空")
                return@setOnClickListener
            }else if (mUri.size < 1){
                ToastUtils.showLong("至少需要一张照片")
                return@setOnClickListener
            }
            // Disabled while uploads run so a second publish cannot start. Any upload or file-read
            // failure re-enables it, and so does the final completion before addBook.
            mRightTv.isEnabled = false
            imgCount = 0
            // For each picked Uri, the matching bean is found by sort. Each match starts one
            // asynchronous upload whose key combines the current time, the user id and the
            // position.
            mUri.forEach { entry ->
                for (bean in imgList){
                    if (entry.key == bean.sort){
                        var mUrl = entry.value
                        var file = FileUtils.getFileByUri(mUrl,this@AddBookActivity)
                        if (file != null){
                            QiniuManager.getInstance().uploadFiles(file,"Diary/android_"+System.currentTimeMillis()+"_"+AccountManager.getInstance().userInfo!!.id+"_"+entry.key,object :UpCompletionHandler{
                                override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                                    if (info == null || !info.isOK) {
                                        ToastUtils.showLong("图片上传失败")
                                        mRightTv.isEnabled = true
                                        return
                                    }
                                    bean.url = UrlCenter.qiniuUrl+key
                                    // publish once every image upload has completed
                                    if (imgCount < imgList.size-1){
                                        imgCount++
                                    }else{
                                        mRightTv.isEnabled = true
                                        addBook()
                                    }
                                }
                            },null)
                        }else{
                            ToastUtils.showLong("图片读取失败")
                            mRightTv.isEnabled = true
                        }

                    }
                }
            }
        }
    }
    /**
     * Reset to zero on every publish click, before any upload starts.
     */
    var imgCount = 0
    private fun initList() {
        getData()
    }

    private fun getData() {

    }

    companion object {
        const val BOOK_ID = "book_id"
        const val URL = "url"
        const val NAME = "name"
        const val TIME = "time"
        /**
         * Packs the four extras that initData reads back under the companion keys.
         */
        fun starter(context: Context, bookId :Int,url :String,name :String,time: String){
            context.startActivity(Intent(context,AddBookActivity::class.java)
                    .putExtra(BOOK_ID,bookId)
                    .putExtra(URL,url)
                    .putExtra(NAME,name)
                    .putExtra(TIME,time))

        }
    }

    /**
     * Serializes imgList, whose beans now hold the uploaded URLs and their sort values, to JSON.
     * It posts that with mBookId, the text and timeCount, and the callback closes the activity.
     */
    internal fun addBook() {
        var c = mEdit.text.toString()
        var content = com.blankj.utilcode.util.GsonUtils.toJson(imgList)
        RequestHelper.addBook(mBookId,c,timeCount,content, { finish() })
    }

    private fun openCamera() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .maxSelectable(UPLOAD_MAX_COUNT - mImages.size + 1) // 选择照片时，限制总数不超过9张
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(CaptureStrategy(true, "com.meixiuxiu.app.fileProvider"))  //存储到哪里
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //竖屏
                .imageEngine(Glide4Engine()) // 加载方式
                .forResult(259)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (257 == requestCode
                && PermissionHelper.isPermissionsResult(grantResults)){
            openCamera()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each returned Uri replaces the trailing add tile and gets a sort equal to the new list
        // size, so the first image gets 1. The add tile is re-added only while fewer than nine
        // entries remain. At eight images plus the tile, one more pick removes the tile (8), adds
        // the image (9), sets sort to 9, and adds no tile.
        if (data != null){
            var mResults : List<Uri>? = Matisse.obtainResult(data)
            if (mResults != null && mResults.size > 0){
                for (uri in mResults) {
                    var imgBean = ImageBean("",0)
                    if (mImages.size > 0){
                        mImages.removeLast()
                    }
                    mImages.add(uri.toString())
                    // The same position value links the bean to its mUri entry, which the publish
                    // loop relies on to pair them.
                    imgBean.sort = mImages.size
                    mUri.put(mImages.size,uri)

                    if (mImages.size < 9){
                        mImages.add("")
                    }
                    mAdapter!!.notifyDataSetChanged()
                    imgList.add(imgBean)
                }
            }
        }
    }
}
