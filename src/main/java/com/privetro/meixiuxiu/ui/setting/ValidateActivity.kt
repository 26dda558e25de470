/*
 * Shows the two real-name verification steps and, for any step not yet done, opens
 * ValidateNameActivity with "typeOne" or "typeTwo" under the key "keyData". Status is re-read from
 * the stored user info in onResume, so returning from the verification screen refreshes the
 * labels. A step counts as done when idCard (step one) or idCardImageFront (step two) is
 * non-empty.
 */
package com.privetro.meixiuxiu.ui.setting

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.UserInfo
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.utils.StringUtils
import kotlinx.android.synthetic.main.activity_validate.*

class ValidateActivity : BaseActivity() {
    private var mUserInfo: UserInfo? = null
    private var isOneFlag = false
    private var isTwoFlag = false

    override fun initView() {
        setTitleText("实名认证")
    }

    override fun onResume() {
        super.onResume()
        setValidateStatus()
    }

    override fun initListener() {

        mClValidateOne.setOnClickListener {
            // Once a step has been marked done, taps on its row are ignored.
            if (!isOneFlag) {
                start(ValidateNameActivity::class.java, "keyData", "typeOne")
            }
        }


        mClValidateTwo.setOnClickListener {
            if (!isTwoFlag) {
                start(ValidateNameActivity::class.java, "keyData", "typeTwo")
            }
        }
    }


    private fun setValidateStatus() {
        mUserInfo = AccountManager.instance.getUserInfo()
        if (mUserInfo != null) {
            if (!StringUtils.isEmpty(mUserInfo!!.idCard)) {
                mTvValidateOneStatus.text = "已认证"
                isOneFlag = true
            }
            if (!StringUtils.isEmpty(mUserInfo!!.idCardImageFront)) {
                mTvValidateTwoStatus.text = "已认证"
                isTwoFlag = true
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_validate
}
