/*
 * Builds a new diary entry from three photos, a date, a doctor and optional tags, then uploads the
 * photos and submits the entry. Each image slot records its tap index, opens a single-image
 * picker, and stores the result in both mUri (keyed 1 to 3) and imgList (matched by sort). The
 * confirm button checks the form, uploads every photo to Qiniu and counts the successes, and only
 * the third success calls createBook. The doctor and tag pickers each fetch the hospital's data
 * through RequestHelper.getHospitalName before they show. A successful create opens
 * AddBookActivity and closes this screen.
 */
package com.privetro.meixiuxiu.ui.book

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.ImageBean
import com.privetro.meixiuxiu.helper.Glide4Engine
import com.privetro.meixiuxiu.helper.PermissionHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.utils.FileUtils
import com.privetro.meixiuxiu.utils.QiniuManager
import com.privetro.meixiuxiu.widget.MultiSelectPopWindow
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.qiniu.android.storage.UpCompletionHandler
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

class CreateBookActivity : BaseActivity() {
    /**
     * Reservation id from the launching intent, with 0 when the extra is absent; it is passed
     * unchanged to createBook.
     */
    private var mReserveId = 0
    private lateinit var mRightTv: TextView
    private lateinit var mIvPositive: ImageView
    private lateinit var mIvSide45: ImageView
    private lateinit var mIvSide: ImageView
    private lateinit var mTvName: TextView
    private lateinit var mTvHospitalName: TextView
    private lateinit var mLlTime: LinearLayout
    lateinit var mTvTime: TextView
    private lateinit var mLlDoctor: LinearLayout
    lateinit var mBottom: View
    lateinit var tv_tag: TextView
    lateinit var mTvDoctorName: TextView
    private lateinit var mLlLable: RelativeLayout
    /**
     * The three image slots check these permissions before they open the picker.
     */
    private val mPermissionArray = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private var mProjectName: String = ""
    private var mHospitalName = ""
    var mHospitalId = 0
    var mDoctorId = 0
    var lable = ""

    //点击的位置
    private var thisSelectIndex: Int = 0
    /**
     * Picked image Uri per slot, keyed by sort value 1, 2 or 3; a new pick for the same slot
     * overwrites its key rather than adding one.
     */
    val mUri = linkedMapOf<Int, Uri>()

    companion object {
        // Packs the project name, hospital name, hospital id and reservation id under the
        // companion keys that initData reads back.
        fun starter(context: Context, name: String, hospital: String, hospitalId: Int, reserve_id: Int) {
            context.startActivity(Intent(context, CreateBookActivity::class.java)
                .putExtra(NAME, name)
                .putExtra(HOSPITAL, hospital)
                .putExtra(HOSPITAL_ID, hospitalId)
                .putExtra(RESERVE_ID, reserve_id))
        }

        const val NAME = "name"
        const val HOSPITAL = "hospital"
        const val HOSPITAL_ID = "hospital_id"
        const val RESERVE_ID = "reserve_id"
    }

    /**
     * Reads the intent extras, sets up the title bar's right-hand "完成" action, binds the views and
     * sizes the three image slots as equal squares.
     */
    override fun initData() {
        mProjectName = intent.getStringExtra(NAME)
        mHospitalName = intent.getStringExtra(HOSPITAL)
        mHospitalId = intent.getIntExtra(HOSPITAL_ID, 0)
        mReserveId = intent.getIntExtra(RESERVE_ID, 0)
        setTitleText("新建日记")
        mRightTv = rightTv
        mRightTv.text = "完成"
        mRightTv.setTextColor(Color.parseColor("#EF7595"))
        mRightTv.visibility = View.VISIBLE
        mIvPositive = findViewById(R.id.iv_positive)
        mIvSide45 = findViewById(R.id.iv_side45)
        mIvSide = findViewById(R.id.iv_side)
        mTvName = findViewById(R.id.tv_name)
        mTvHospitalName = findViewById(R.id.tv_hospital_name)
        mLlTime = findViewById(R.id.ll_time)
        mTvTime = findViewById(R.id.tv_time)
        mLlDoctor = findViewById(R.id.ll_doctor)
        mBottom = findViewById(R.id.mBottom)
        tv_tag = findViewById(R.id.tv_tag)
        mTvDoctorName = findViewById(R.id.tv_doctor_name)
        mLlLable = findViewById(R.id.ll_tag)
        mTvName.text = mProjectName
        mTvHospitalName.text = mHospitalName
        initList()
        val layoutParamsPositive = mIvPositive.layoutParams as LinearLayout.LayoutParams
        // Screen width minus 96dp, split three ways, so the three slots fit in one row; for
        // example, 1080px at density 3 gives (1080 − 288) / 3 = 264px per side.
        val size = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(96.toFloat())) / 3
        layoutParamsPositive.width = size
        layoutParamsPositive.height = size
        mIvPositive.layoutParams = layoutParamsPositive
        val layoutParamsSide45 = mIvSide45.layoutParams as LinearLayout.LayoutParams
        layoutParamsSide45.width = size
        layoutParamsSide45.height = size
        val layoutParamsSide = mIvSide.layoutParams as LinearLayout.LayoutParams
        layoutParamsSide.width = size
        layoutParamsSide.height = size
        mIvSide45.layoutParams = layoutParamsSide45
        mIvSide.layoutParams = layoutParamsSide
    }

    override fun initListener() {
        // Each slot sets thisSelectIndex before opening the picker, because onActivityResult
        // relies on it to know which view and sort the result belongs to.
        mIvPositive.setOnClickListener {
            thisSelectIndex = 0
            if (PermissionHelper.hasPermissionArray(this, mPermissionArray)) {
                openCamera()
            }
        }
        mIvSide45.setOnClickListener {
            thisSelectIndex = 1
            if (PermissionHelper.hasPermissionArray(this, mPermissionArray)) {
                openCamera()
            }
        }
        mIvSide.setOnClickListener {
            thisSelectIndex = 2
            if (PermissionHelper.hasPermissionArray(this, mPermissionArray)) {
                openCamera()
            }
        }
        mLlTime.setOnClickListener {
            // Only year, month and day are enabled, and the chosen date is written straight into
            // mTvTime, which later serves as both a validation check and the submitted date.
            var pvCustomTime = TimePickerBuilder(this,
                OnTimeSelectListener { date, v ->
                    mTvTime.text = YmdFormat.format(date)
                })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .build()
            pvCustomTime.show()
        }
        mLlDoctor.setOnClickListener {
            // The doctor list is fetched again on every tap, and names and ids are built as
            // parallel lists, so the picker's index options1 selects the matching entry in both.
            RequestHelper.getHospitalName(mHospitalId) {
                val dataList = it.doctors
                val doctors = arrayListOf<String>()
                val doctorIds = arrayListOf<Int>()
                for (data in dataList) {
                    doctors.add(data.name)
                }
                for (data in dataList) {
                    doctorIds.add(data.id)
                }
                val pvOptions =
                    OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                        mTvDoctorName.text = doctors[options1]
                        mDoctorId = doctorIds[options1]
                        //返回的分别是三个级别的选中位置
                    })
                        .build<String>()
                pvOptions.setPicker(doctors)
                pvOptions.show()
            }
        }
        mRightTv.setOnClickListener {
            // Submission requires all three slots to be filled, since imgList holds at most one
            // bean per sort, and a date to be chosen.
            if (imgList.size < 3 || mTvTime.text.toString().equals("")) {
                ToastUtils.showLong("请完善信息后再提交")
                return@setOnClickListener
            }
            // mDoctorId stays 0 until a doctor is picked, so 0 means no choice yet.
            if (mDoctorId == 0) {
                ToastUtils.showLong("请完善信息后再提交")
                return@setOnClickListener
            }
            // The success counter is reset, and the button is disabled to block duplicate submits
            // while uploads are in flight.
            imgCount = 0
            mRightTv.isEnabled = false
            // Each submit gets a fresh batch number, and callbacks compare against it, so results
            // from an earlier or abandoned attempt are ignored.
            val batch = ++mUploadBatch
            // Only Uris that have a matching imgList bean by sort are uploaded, and that bean
            // receives the resulting URL.
            for (uri in mUri) {
                for (img in imgList) {
                    if (uri.key == img.sort) {
                        var file = FileUtils.getFileByUri(uri.value, this)
                        if (file != null) {
                            // The object key combines the current time, the user id and the slot's
                            // sort value, so the three uploads of one submit get distinct keys.
                            QiniuManager.instance
                                .uploadFiles(file, "Diary/android_${System.currentTimeMillis()}_${AccountManager.instance.userInfo!!.id}_${uri.key}",
                                    UpCompletionHandler { key, info, _ ->
                                        if (batch != mUploadBatch) return@UpCompletionHandler
                                        // On any failed upload, bumping the batch makes the
                                        // remaining callbacks of this attempt return early, so a
                                        // partial set never reaches createBook.
                                        if (info?.isOK != true) {
                                            mUploadBatch++
                                            mRightTv.isEnabled = true
                                            ToastUtils.showLong("图片上传失败，请重试")
                                            return@UpCompletionHandler
                                        }
                                        // The stored URL is the Qiniu base URL plus the key the
                                        // upload reports back.
                                        img.url = UrlCenter.qiniuUrl + key
                                        // The first two successes only raise imgCount from 0 to 2,
                                        // and the third success finds imgCount == 2 and submits;
                                        // with three uploads, that happens once per batch.
                                        if (imgCount < 2) {
                                            imgCount++
                                        } else {
                                            mRightTv.isEnabled = true
                                            createBook()
                                        }
                                    }, null)
                        } else {
                            // A Uri that cannot be turned into a file aborts the whole submit; any
                            // uploads already started are invalidated by the batch bump.
                            mUploadBatch++
                            mRightTv.isEnabled = true
                            ToastUtils.showLong("图片读取失败，请重新选择")
                            return@setOnClickListener
                        }
                    }
                }
            }
        }
        mLlLable.setOnClickListener {
            RequestHelper.getHospitalName(mHospitalId) {
                // The name list is rebuilt on each tap so it does not grow with repeated fetches,
                // while sel keeps the previous indices as the preselection.
                names.clear()
                val plasticTypes = it.plasticTypes
                for (data in plasticTypes) {
                    names.add(data.name)
                }
                MultiSelectPopWindow.Builder(this)
                    .setNameArray(names)
                    .setSelArray(sel)
                    .setConfirmListener(object : MultiSelectPopWindow.OnConfirmClickListener {
                        override fun onClick(
                            indexList: ArrayList<Int>,
                            selectedList: ArrayList<String>
                        ) {
                            // The chosen indices are kept for the next time the window opens, and
                            // lable is rebuilt from scratch as a comma-joined string, for example
                            // "A,B".
                            sel = indexList
                            lable = ""
                            var with = SpanUtils.with(tv_tag)
                            for (name in selectedList) {
                                if (lable.equals("")) {
                                    lable += name
                                } else {
                                    lable += ",$name"
                                }
                            }
                            with.append(lable)
                            with.create()
                        }
                    })
                    .setCancel("取消")
                    .setConfirm("完成")
                    .build()
                    .show(mBottom)
            }
        }
    }

    /**
     * Count of finished uploads in the current batch; the submit handler resets it before
     * uploading.
     */
    var imgCount = 0
    /**
     * Incremented on each submit and on each failure; upload callbacks whose captured batch
     * differs return at once.
     */
    private var mUploadBatch = 0
    val names = arrayListOf<String>()
    /**
     * Indices picked last time in the tag window, passed back in as its initial selection.
     */
    var sel = ArrayList<Int>()
    private fun initList() {
        getData()
    }

    /**
     * Allows exactly one image, from the gallery or by camera capture through the given
     * FileProvider authority, with request code 259.
     */
    private fun openCamera() {
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(false)
            .maxSelectable(1)
            .capture(true)
            .theme(R.style.Matisse_Dracula)
            .captureStrategy(
                CaptureStrategy(true, "com.meixiuxiu.app.fileProvider")
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .imageEngine(Glide4Engine())
            .forResult(259)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_book
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // When results arrive under request code 257 and the permissions were granted, the picker
        // opens for the slot recorded in thisSelectIndex.
        if (257 == requestCode) {
            if (PermissionHelper.isPermissionsResult(grantResults)) {
                openCamera()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * One ImageBean per filled slot, identified by sort 1 to 3; its url is filled only during
     * upload, and the list is serialised as the images JSON.
     */
    var imgList = arrayListOf<ImageBean>()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked; any returned data with at least one Matisse result is
        // treated as a pick for the current slot.
        if (data != null) {
            val mResultSrc: List<Uri>? = Matisse.obtainResult(data)
            if (mResultSrc != null && mResultSrc.size > 0) {
                var bean = ImageBean("", 0)
                // The slot index 0, 1 or 2 maps to sort 1, 2 or 3 and the matching mUri key.
                // Picking again for a slot replaces its Uri and its entry in imgList.
                if (thisSelectIndex == 0) {
                    Glide.with(applicationContext)
                        .load(mResultSrc[0])
                        .into(mIvPositive)
                    bean.sort = 1
                    mUri[1] = mResultSrc[0]
                } else if (thisSelectIndex == 1) {
                    Glide.with(applicationContext)
                        .load(mResultSrc[0])
                        .into(mIvSide45)
                    bean.sort = 2
                    mUri[2] = mResultSrc[0]
                } else if (thisSelectIndex == 2) {
                    Glide.with(applicationContext)
                        .load(mResultSrc[0])
                        .into(mIvSide)
                    bean.sort = 3
                    mUri[3] = mResultSrc[0]
                }
                // The bean is replaced in place when its sort already exists, so imgList never
                // holds more than three entries.
                val slot = imgList.indexOfFirst { it.sort == bean.sort }
                if (slot >= 0) imgList[slot] = bean else imgList.add(bean)
            }
        }
    }

    fun createBook() {
        // The list is serialised after all three URLs are set, so the JSON carries each image's
        // sort and uploaded URL.
        val jsonStr = GsonUtils.toJson(imgList)
        RequestHelper.createBook(
            mReserveId,
            mDoctorId,
            lable,
            jsonStr,
            mTvTime.text.toString()
        ) {
            // The response's id and cover URL are passed on together with the project name and
            // chosen date, and this screen then finishes so Back does not return to the form.
            AddBookActivity.starter(
                this,
                it.id,
                it.coverImgUrl,
                mProjectName,
                mTvTime.text.toString()
            )
            finish()
        }
    }

    private fun getData() {

    }
}
