/*
 * On submit it reads all seven form fields in one pass and refuses to post while any is blank.
 * Otherwise it sends them with the reservation id and the signed-in user's id. A successful post
 * opens a confirmation dialog, and confirming it closes this screen.
 */
package com.privetro.meixiuxiu.ui.activity

import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.dialog.CompleteInformationDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper

/**
 * Surgery-subsidy contract form for one reservation (extra "CompleteInformationActivity" = its id):
 * consumption and surgery details, bank card and referrer, posted as contract info of type "1"
 * (CompleteServiceActivity sends the provider tiers as "2" to "4").
 */
class CompleteInformationActivity : BaseActivity() {

    /**
     * The order here fixes the indexes used below: v[0] consume date, v[1] consume price, v[2]
     * surgery date, v[3] card number, v[4] card address, v[5] referrer, v[6] referrer phone.
     */
    private val fields = intArrayOf(
        R.id.consumeDate, R.id.consumePrice, R.id.surgeryDate, R.id.cardNumber,
        R.id.cardAddress, R.id.etReferrer, R.id.referrerPhone
    )

    override fun getLayoutId(): Int = R.layout.activity_complete_information

    override fun initData() {
        setTitleText("完善信息")
        // A missing extra becomes an empty id rather than null.
        val reserveId = intent.getStringExtra("CompleteInformationActivity") ?: ""
        findViewById<View>(R.id.submit).setOnClickListener {
            val v = fields.map { findViewById<EditText>(it).text.toString().trim() }
            if (v.any { it.isEmpty() }) {
                ToastUtils.showShort("请填写完整信息")
                return@setOnClickListener
            }
            // userInfo!! throws if no user is signed in. v[6] is passed twice, as the first
            // argument and as the thirteenth.
            RequestHelper.postContractInfo(
                v[6], reserveId, "", "1", AccountManager.getInstance().userInfo!!.id,
                v[3], v[4], v[0], v[1], v[2], "", v[5], v[6], "", ""
            ) {
                CompleteInformationDialog.dialogShow(this, object : CompleteInformationDialog.OnDialogListener {
                    override fun onConfirm() {
                        finish()
                    }
                })
            }
        }
    }
}
