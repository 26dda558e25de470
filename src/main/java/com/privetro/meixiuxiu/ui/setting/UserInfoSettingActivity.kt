/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, region,
 * career, income, marital status and tag. initData draws the avatar once. onResume refreshes the
 * text fields from the user cached in AccountManager each time the screen becomes visible again,
 * so values edited in the name, tab or account screens appear on return. Each picker writes its
 * choice to its TextView at once and sends it through RequestHelper.savePersonalName under a field
 * key, with an empty reply callback. Changing the avatar runs a permission check, the Matisse
 * picker, a Qiniu upload, a save of the uploaded URL, a cache update and a MineEvent post, in that
 * order.
 */
package com.privetro.meixiuxiu.ui.setting

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.MineEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.Glide4Engine
import com.privetro.meixiuxiu.helper.LoadingHelper
import com.privetro.meixiuxiu.helper.PermissionHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.activity.TabActivity
import com.privetro.meixiuxiu.utils.FileUtils
import com.privetro.meixiuxiu.utils.QiniuManager
import com.privetro.meixiuxiu.utils.StringUtils
import com.privetro.meixiuxiu.utils.ToastUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.qiniu.android.storage.UpCompletionHandler
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_user_info_setting.*

import org.greenrobot.eventbus.EventBus

class UserInfoSettingActivity : BaseActivity() {

    /**
     * Order matters: the gender listener maps the first label to server code "1" and the second to
     * "2", and any other label would send "0".
     */
    private val genderArray = mutableListOf("男", "女")

    /**
     * The first label sends "1", the second sends "2", and the third falls to the else branch and
     * sends "0".
     */
    private val marriageList = mutableListOf("未婚", "已婚", "保密")

    override fun initData() {
        setTitleText("个人设置")
        val mine = AccountManager.getInstance().userInfo
        // A missing user and an empty avatar path both end in the default drawable, set as the
        // background rather than loaded into the image.
        if (mine != null) {
            if (!StringUtils.isEmpty(mine?.avatar)) {
                // The stored avatar is a relative path, so it is appended to BASE_IMG_URL and
                // cropped to a circle.
                Glide.with(this@UserInfoSettingActivity)
                    .load(UrlCenter.BASE_IMG_URL + mine?.avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .into(mUserIcon)
            } else {
                mUserIcon.setBackgroundResource(R.drawable.default_avatar)
            }
        } else {
            mUserIcon.setBackgroundResource(R.drawable.default_avatar)
        }
    }

    override fun initListener() {
        mUpdateUserIcon.setOnClickListener {
            // The picker opens here only when all three permissions in mPermissionArray are
            // already held. Otherwise it is opened from onRequestPermissionsResult once request
            // 257 comes back granted.
            if (PermissionHelper.hasPermissionArray(
                    this@UserInfoSettingActivity,
                    mPermissionArray
                )
            ) {
                openCamera()
            }
        }
        mValidate.setOnClickListener {
            startActivity(
                Intent(
                    this@UserInfoSettingActivity,
                    ValidateActivity::class.java
                )
            )
        }
        mUpdateName.setOnClickListener {
            startActivity(
                Intent(
                    this@UserInfoSettingActivity,
                    UpdateNameActivity::class.java
                )
            )
        }
        mUpdateName.setOnClickListener {
            startActivity(
                Intent(
                    this@UserInfoSettingActivity,
                    UpdateNameActivity::class.java
                )
            )
        }
        mTab.setOnClickListener {
            startActivity(
                Intent(
                    this@UserInfoSettingActivity,
                    TabActivity::class.java
                )
            )
        }
        mGenderRoot.setOnClickListener {
            // options1 indexes genderArray. The label changes before the request and does not
            // depend on its reply, since the callback is empty.
            val pvOptions =
                OptionsPickerBuilder(
                    this@UserInfoSettingActivity,
                    OnOptionsSelectListener { options1, option2, options3, v ->
                        mGenderTv.text = genderArray[options1]
                        RequestHelper.savePersonalName(
                            "gender",
                            when (genderArray[options1]) {
                                "男" -> "1"
                                "女" -> "2"
                                else -> "0"
                            }
                        ) { }
                    }).build()
            pvOptions.setPicker(genderArray)
            pvOptions.show()
        }
        // The six booleans of setType follow the pickerview order of year, month, day, hour,
        // minute, second, so only the date columns are shown.
        mTimeRoot.setOnClickListener {
            val pvOptions =
                TimePickerBuilder(
                    this@UserInfoSettingActivity,
                    OnTimeSelectListener { date, v ->
                        mTimeTv.text = YmdFormat.format(date)
                        // The same formatted string is both displayed and sent as the birthday.
                        RequestHelper.savePersonalName(
                            "birthday",
                            YmdFormat.format(date)
                        ) { }
                    })
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .build()
            pvOptions.show()
        }
        mLocation.setOnClickListener {
            // Area data is fetched again on every tap, and the picker is built inside the
            // callback. The item lists are nested by province, then city, then district, and the
            // Id lists run parallel to them at the same indices.
            RequestHelper.getAddressArea { options1Items, options2Items, options3Items, options1Ids, options2Ids, options3Ids ->
                val pvOptions =
                    OptionsPickerBuilder(
                        this@UserInfoSettingActivity,
                        OnOptionsSelectListener { options1, option2, options3, v ->
                            if (options3Items[options1][option2].size > 0) {
                                mLocationTv.text =
                                    options1Items[options1] + " " + options2Items[options1][option2] + " " + options3Items[options1][option2][options3]
                                RequestHelper.savePersonalName(
                                    "region",
                                    options1Ids[options1].toString() + "," + options2Ids[options1][option2] + "," + options3Ids[options1][option2][options3]
                                ) { }
                            } else if (options2Items[options1].size > 0) {
                                mLocationTv.text =
                                    options1Items[options1] + " " + options2Items[options1][option2]
                                RequestHelper.savePersonalName(
                                    "region",
                                    options1Ids[options1].toString() + "," + options2Ids[options1][option2]
                                ) { }
                            }
                        }).build()
                pvOptions.setPicker(options1Items, options2Items, options3Items)
                pvOptions.show()
            }
        }
        mProfessionRoot.setOnClickListener {
            // Each profession entry has a display text and a separate value. Only the text goes
            // into the picker, and the shared index recovers the value.
            RequestHelper.getProfession { list ->
                val professionList = ArrayList<String>()
                list.forEach {
                    professionList.add(it.text)
                }
                val pvOptions =
                    OptionsPickerBuilder(
                        this@UserInfoSettingActivity,
                        OnOptionsSelectListener { options1, option2, options3, v ->
                            mProfessionTv.text = list[options1].text
                            // The server receives the entry's value, not its displayed text.
                            RequestHelper.savePersonalName("career", list[options1].value) { }
                        }).build()
                pvOptions.setPicker(professionList)
                pvOptions.show()
            }
        }
        mMoneyRoot.setOnClickListener {
            // Same pattern as the profession picker. The displayed label comes from the text list
            // and the saved value from list[options1].value.
            RequestHelper.getUserIncome { list ->
                val professionList = ArrayList<String>()
                list.forEach {
                    professionList.add(it.text)
                }
                val pvOptions =
                    OptionsPickerBuilder(
                        this@UserInfoSettingActivity,
                        OnOptionsSelectListener { options1, option2, options3, v ->
                            mMoneyTv.text = professionList[options1]
                            RequestHelper.savePersonalName("income", list[options1].value) { }
                        }).build()
                pvOptions.setPicker(professionList)
                pvOptions.show()
            }
        }
        mMarriageRoot.setOnClickListener {
            val pvOptions =
                OptionsPickerBuilder(
                    this@UserInfoSettingActivity,
                    OnOptionsSelectListener { options1, option2, options3, v ->
                        mMarriageTv.text = marriageList[options1]
                        RequestHelper.savePersonalName(
                            "maritalStatus",
                            when (marriageList[options1]) {
                                "未婚" -> "1"
                                "已婚" -> "2"
                                else -> "0"
                            }
                        ) { }
                    }).build()
            pvOptions.setPicker(marriageList)
            pvOptions.show()
        }
        mAccount.setOnClickListener {
            startActivity(
                Intent(
                    this@UserInfoSettingActivity,
                    AccountActivity::class.java
                )
            )
        }
    }

    /**
     * This runs after every return to the screen, so the fields reflect any change the other
     * settings screens made to the cached user.
     */
    override fun onResume() {
        super.onResume()
        val mUserInfo = AccountManager.getInstance().userInfo
        if (mUserInfo != null) {
            // An empty nickName falls back to wxNickName.
            if (TextUtils.isEmpty(mUserInfo.nickName)) {
                mTvNickName.text = mUserInfo.wxNickName
            } else {
                mTvNickName.text = mUserInfo.nickName
            }
            mMarriageTv.text = mUserInfo.maritalStatusLabel
            mMoneyTv.text = mUserInfo.incomeLabel
            mProfessionTv.text = mUserInfo.careerLabel
            mTimeTv.text = mUserInfo.birthday
            mLocationTv.text =
                mUserInfo.provinceLabel + " " + mUserInfo.cityLabel + " " + mUserInfo.districtLabel
            mGenderTv.text = mUserInfo.genderLabel
            tab.text = mUserInfo.userLabel
        }
    }

    /**
     * All three permissions are checked together as one array before the camera-capable picker may
     * open.
     */
    private val mPermissionArray = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private fun openCamera() {
        // Allows picking one image or taking a photo. CaptureStrategy(true, …) stores the capture
        // in public storage through the given FileProvider authority. The result comes back with
        // request code 259.
        Matisse.from(this@UserInfoSettingActivity)
            .choose(MimeType.ofImage())
            .countable(false)
            .maxSelectable(1)
            .capture(true)
            .theme(R.style.Matisse_Dracula)
            .captureStrategy(CaptureStrategy(true, "com.meixiuxiu.app.fileProvider"))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .imageEngine(Glide4Engine())
            .forResult(259)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request 257 is handled here; every result still reaches super.
        if (257 == requestCode) {
            // request camera permission
            if (PermissionHelper.isPermissionsResult(grantResults)) {
                openCamera()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned intent is treated as a Matisse result, and only the first picked Uri is
        // used.
        if (null != data) {
            val result = Matisse.obtainResult(data)
            if (null != result && result.size > 0) {
                // If the Uri cannot be turned into a File, the method ends without feedback.
                val file = FileUtils.getFileByUri(result[0], this@UserInfoSettingActivity)
                if (null != file) {
                    // The loading indicator stays up until the upload callback hides it, on both
                    // success and failure.
                    LoadingHelper.showLoading(true)
                    // The key joins a folder prefix, the current millis, the user id and a literal
                    // 0. For example, millis 1700 and id 42 give "Head/android_1700_42_0". The !!
                    // throws if no user is cached.
                    QiniuManager.getInstance()
                        .uploadFiles(file,
                            "Head/android_${System.currentTimeMillis()}_" +
                                    "${AccountManager.getInstance().getUserInfo()!!.id}_${0}",
                            UpCompletionHandler { key, info, response ->
                                LoadingHelper.showLoading(false)
                                // A null or non-OK response info means the upload failed, so a
                                // toast is shown and the avatar is not saved.
                                if (info == null || !info.isOK()) {
                                    ToastUtil.shortToast("头像上传失败")
                                    return@UpCompletionHandler
                                }
                                // Here the full URL (qiniuUrl + key) is saved. The cache and the
                                // displayed image are updated only inside the success callback of
                                // the save.
                                RequestHelper.savePersonalName("avatar", UrlCenter.qiniuUrl + key) {
                                    AccountManager.getInstance().setAvatar(UrlCenter.qiniuUrl + key)
                                    // mUserIcon can be null by the time the callbacks run, for
                                    // example if the view has gone, so loading is skipped in that
                                    // case.
                                    if (mUserIcon != null) {
                                        Glide.with(this@UserInfoSettingActivity)
                                            .load(UrlCenter.qiniuUrl + key)
                                            .apply(RequestOptions.circleCropTransform())
                                            .into(mUserIcon)
                                    }
                                    // MineEvent(true) tells EventBus subscribers that the profile
                                    // changed.
                                    EventBus.getDefault()
                                        .post(MineEvent(true))
                                }
                            }, null)
                }
            }
        }
    }

    /**
     * This layout provides the views reached through the synthetic properties, such as mUserIcon
     * and mGenderTv.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_user_info_setting
    }
}
