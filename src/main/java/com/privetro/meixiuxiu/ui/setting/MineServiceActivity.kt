/*
 * Lets the user view or bind a referrer by phone number. On start, getFWSInfo fills in an existing
 * referrer and locks the input. If there is none, the confirm button validates the number, then
 * getFws looks it up and displays it. It then calls saveFws, which locks the field and hides the
 * button.
 */
package com.privetro.meixiuxiu.ui.setting

import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.StringUtils

import kotlinx.android.synthetic.main.activity_mine_service.*

class MineServiceActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_service
    }

    override fun initData() {
        super.initData()
        setTitleText("我的推荐人")

        // A null bean leaves the field editable and confirm visible, so the user can bind a
        // referrer.
        RequestHelper.getFWSInfo { bean ->
            if (bean != null) {
                mEtPhone.setText(bean.mobile)
                mEtPhone.isEnabled = false
                mConfirm.visibility = View.GONE

                mFwsName.text = bean.name
                mFwsJb.text = bean.serviceProvideLevelText
            }
        }
    }


    override fun initListener() {
        mConfirm.setOnClickListener {
            val phone = mEtPhone.text.toString().trim()

            if (TextUtils.isEmpty(phone)) {
                val toast = Toast.makeText(this, "请输入推荐人号码", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            if (!StringUtils.isMobilePhone(phone)) {
                val toast = Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            // Ignores taps within 2000 ms of the last accepted one; with time at 10000, a tap at
            // 11500 is dropped and one at 12000 passes. Because time starts at 0, the first valid
            // tap always passes. Failed validation does not reset the timer.
            if (System.currentTimeMillis() - time < 2000) return@setOnClickListener
            time = System.currentTimeMillis()

            getFws(phone)
        }
    }

    private var time = 0L

    //保存扶植商
    private fun saveFws(fwsId: String) {
        // The callback repeats the locking from initData, so a saved referrer can't be changed on
        // this screen.
        RequestHelper.saveFws(fwsId) { name, level ->
            mEtPhone.isEnabled = false
            mConfirm.visibility = View.GONE

            mFwsName.text = name
            mFwsJb.text = level
        }
    }

    //获取扶植商
    private fun getFws(phone: String) {
        if (TextUtils.isEmpty(phone)) {
            val toast = Toast.makeText(this, "请输入推荐人号码", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        // The looked-up name and level show at once, before the save finishes. saveFws then
        // overwrites them with the values its own callback returns.
        RequestHelper.getFws(phone) {
            mFwsName.text = it.serviceProvideNickName
            mFwsJb.text = it.serviceProvideLevelLabel
            saveFws(it.serviceProvideId)
        }
    }


}
