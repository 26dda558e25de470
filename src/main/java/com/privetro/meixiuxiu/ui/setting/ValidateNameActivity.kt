/*
 * Runs identity verification in one of two modes, picked by an intent extra. In TYPE_ONE mode the
 * user types a name and an ID number, and the pair is sent through RequestHelper.validateOneLevel.
 * In any other mode the user picks a front image and a back image of the ID card with Matisse.
 * Each image is compressed and saved to a cache folder, then both are uploaded one after the other
 * through QiniuManager, and the two resulting URLs go to RequestHelper.validateTwoLevel.
 * thisSelectIndex is shared between the click listeners and onActivityResult so that each picked
 * image fills the right slot. On success the cached user info in AccountManager is updated and the
 * activity finishes.
 */
package com.privetro.meixiuxiu.ui.setting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.view.ViewGroup

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.Glide4Engine
import com.privetro.meixiuxiu.helper.PermissionHelper
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.QiniuManager
import com.privetro.meixiuxiu.utils.ToastUtil
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.qiniu.android.storage.UpCompletionHandler
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_validate_name.*

import java.io.File

class ValidateNameActivity : BaseActivity() {


    companion object {
        const val TYPE_DATA_KEY = "keyData"
        const val TYPE_ONE = "typeOne"
        const val TYPE_TWO = "typeTwo"
        const val REQUEST_CODE_CAMERA = 0x102
        const val REQUEST_CODE_CHOOSE = 0x103
    }

    /**
     * Both image slots check the same permissions before the picker opens. The grant result comes
     * back through onRequestPermissionsResult.
     */
    private val mPermissionArray = arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")


    /**
     * Any value other than TYPE_ONE, read from the TYPE_DATA_KEY extra, switches the screen and
     * the submit flow to the two-image mode.
     */
    private var mType: String = TYPE_ONE

    /**
     * These hold local file paths returned by Matisse. They stay null until an image is picked,
     * and submit refuses to run while either one is null.
     */
    private var mPositiveImgUri : String? = null
    private var mOppositeImgUri : String? = null
    /**
     * 0 means the front image and 1 means the back image. It must be set before the picker opens,
     * because onActivityResult reads it to decide which slot the result fills.
     */
    private var thisSelectIndex = 0

    override fun initConfig() {
        setFitsSystemWindowsFlag(false)
        setChangeStatusColor(true)
        StatusBarHelper.initHideStatus(this)
        StatusBarHelper.setStatusBarDark(this, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_validate_name
    }

    override fun initView() {
        hideToolbar()
        mType = intent.getStringExtra(TYPE_DATA_KEY)

        // post defers this until after layout, when layoutParams exist. The toolbar is pushed down
        // and the header grows by the status bar height, so content clears the hidden status bar.
        // For example, a 72 px bar turns a 0 margin into 72.
        mValidateNameToolbar.post {
            val lp = mValidateNameToolbar.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin += StatusBarHelper.getStatusBarHeight()
            mValidateNameToolbar.layoutParams = lp

            var constraintLayoutParams = mValidateNameHeader.layoutParams
            constraintLayoutParams.height += StatusBarHelper.getStatusBarHeight()
            mValidateNameHeader.layoutParams = constraintLayoutParams
        }

        // 设置顶层
        if (mType != TYPE_ONE) {
            mClValidateNameOne.visibility = View.GONE
            mClValidateNameTwo.visibility = View.VISIBLE
            mValidateNameHeader.setBackgroundResource(R.drawable.icon_validate_two_header)
        }
    }

    override fun initListener() {
        mValidateNameBack.setOnClickListener {
            finish()
        }

        mLlValidateNamePositive.setOnClickListener {
            // The index is set before the permission check, so a picker opened later from
            // onRequestPermissionsResult still routes its result to this slot.
            thisSelectIndex = 0

            if (PermissionHelper.hasPermissionArray(this, mPermissionArray)) {
                openCamera()
            }
        }

        mLlValidateNameOpposite.setOnClickListener {
            thisSelectIndex = 1

            if (PermissionHelper.hasPermissionArray(this, mPermissionArray)) {
                openCamera()
            }
        }

        mBtnValidateNameSubmit.setOnClickListener {
            if (mType == TYPE_ONE) {
                // Only emptiness is checked here.
                if (mEtValidateName.length() == 0) {
                    ToastUtil.shortToast("请输入您的真实姓名")
                    return@setOnClickListener
                }
                if (mEtValidateCode.length() == 0) {
                    ToastUtil.shortToast("请输入您的身份证号码")
                    return@setOnClickListener
                }

                // The callback receives the submitted name and code, copies them into the cached
                // user info and sets isReal to "1".
                RequestHelper.validateOneLevel(mEtValidateName.text.toString(), mEtValidateCode.text.toString()) { name, code ->
                    AccountManager.getInstance().userInfo!!.realName = name
                    AccountManager.getInstance().userInfo!!.idCard = code
                    AccountManager.getInstance().userInfo!!.isReal = "1"
                    this@ValidateNameActivity.finish()
                }
            } else {
                // 上传图片获得地址
                if (mPositiveImgUri == null) {
                    ToastUtil.shortToast("请上传身份证正面")
                    return@setOnClickListener
                }

                if (mOppositeImgUri == null) {
                    ToastUtil.shortToast("请上传身份证反面")
                    return@setOnClickListener
                }

                val positiveFile = File(mPositiveImgUri!!)
                val oppositeFile = File(mOppositeImgUri!!)

                // getPath calls its action synchronously, so imgPath is already set when the save
                // call below uses it.
                var imgPath = ""
                getPath {
                    imgPath = it
                }
                // The bitmap is decoded within 1000x1000, compressed by quality toward 500 * 1024
                // = 512000 bytes, decoded again and saved as JPEG. If saving fails, nothing
                // happens and no message is shown.
                val positiveRs = ImageUtils.save(ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(ImageUtils.getBitmap(positiveFile, 1000, 1000), (500 * 1024).toLong())),
                        imgPath + "left.jpg", Bitmap.CompressFormat.JPEG)
                if (positiveRs) {
                    // The key combines the current time, the user id and a _1 or _2 suffix that
                    // marks the side.
                    QiniuManager.getInstance().uploadFile(imgPath + "left.jpg",
                            "IDCard/android_" + System.currentTimeMillis() + "_" + AccountManager.getInstance().userInfo!!.id + "_1", UpCompletionHandler { key, info, _ ->
                        if (info == null || !info.isOK()) {
                            ToastUtil.shortToast("图片上传失败")
                            return@UpCompletionHandler
                        }
                        // The public URL is the base from UrlCenter with the returned key
                        // appended.
                        val pUrl = UrlCenter.getQiniuUrl() + key

                        // The back image is processed only inside the front image's success
                        // callback. The uploads therefore run one after the other, and a failed
                        // front upload means the back is never sent.
                        val oppositeRs = ImageUtils.save(ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(ImageUtils.getBitmap(oppositeFile, 1000, 1000), (500 * 1024).toLong())),
                                imgPath + "right.jpg", Bitmap.CompressFormat.JPEG)
                        if (oppositeRs) {
                            // 传递
                            QiniuManager.getInstance().uploadFile(imgPath + "right.jpg",
                                    "IDCard/android_" + System.currentTimeMillis() + "_" + AccountManager.getInstance().userInfo!!.id + "_2", UpCompletionHandler { key2, info2, _ ->
                                if (info2 == null || !info2.isOK()) {
                                    ToastUtil.shortToast("图片上传失败")
                                    return@UpCompletionHandler
                                }
                                val oUrl = UrlCenter.getQiniuUrl() + key2

                                // 传递到服务器
                                RequestHelper.validateTwoLevel(pUrl, oUrl) { front, back ->
                                    AccountManager.getInstance().userInfo!!.idCardImageFront = front
                                    AccountManager.getInstance().userInfo!!.idCardImageBack = back
                                    finish()
                                }
                            }, null)
                        }
                    }, null)
                }

            }
        }
    }

    /**
     * Prefers the app's external cache dir and falls back to the external storage root. It appends
     * the separator so callers can add a file name directly.
     */
    fun getPath(action: (String) -> Unit) {
        val fileSeparator = System.getProperty("file.separator")
        val imgPath = (Utils.getApp().externalCacheDir?.absolutePath ?: Environment.getExternalStorageDirectory()!!.absolutePath) + fileSeparator

        action(imgPath)
    }

    /**
     * Allows a single image with camera capture enabled. The chosen path comes back in
     * onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private fun openCamera() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .maxSelectable(1)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(CaptureStrategy(true, "com.meixiuxiu.app.fileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 257: permission request code used by PermissionHelper
        if (257 == requestCode && PermissionHelper.isPermissionsResult(grantResults)) {
            openCamera()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker delivers null data, which leaves any earlier selection in place.
        if (data == null) return
        var imagePath: String? = null
        when (requestCode) {
            REQUEST_CODE_CAMERA ->
                return
            REQUEST_CODE_CHOOSE -> {
                val result = Matisse.obtainPathResult(data)
                // Only the first path is used.
                if (null != result && result.size > 0) imagePath = result[0]
            }
        }
        if (imagePath == null) return

        // The image preview loads through Glide with the application context.
        if (thisSelectIndex == 0) {
            mPositiveImgUri = imagePath

            Glide.with(applicationContext).load(mPositiveImgUri).into(mIvValidateNamePositive)
        } else {
            mOppositeImgUri = imagePath

            Glide.with(applicationContext).load(mOppositeImgUri).into(mIvValidateNameOpposite)
        }
    }
}
