/*
 * Shows a withdrawal screen that moves either the coffee-bean balance (mode 1, amount editable) or
 * the whole commission (mode 2, amount fixed) to a chosen bank card. Each time the screen resumes
 * it reloads user info and then the service-provider status, which may open a blocking dialog. A
 * tap on confirm runs initSubmit through a fixed chain of gates: payment password set, real-name
 * and bank flags both "1", and a first pass through WithdrawDialog and ShardImgActivity. When
 * ShardImgActivity returns OK, onActivityResult sets isEnter and calls initSubmit again. That
 * second run checks agreement, amount and card, then asks for the payment password and calls
 * RequestHelper.withdraw.
 */
package com.privetro.meixiuxiu.ui.setting

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.ServiceProviderStatus
import com.privetro.meixiuxiu.dialog.InformationDialog1
import com.privetro.meixiuxiu.dialog.PaymentPasswordDialog
import com.privetro.meixiuxiu.dialog.WithdrawDialog
import com.privetro.meixiuxiu.event.WalletEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.activity.SeniorServiceProviderActivity
import com.privetro.meixiuxiu.ui.home.ShardImgActivity
import com.privetro.meixiuxiu.ui.wallet.MyBankCardActivity
import com.privetro.meixiuxiu.utils.StringUtils
import com.privetro.meixiuxiu.widget.SeparatedEditText

import kotlinx.android.synthetic.main.activity_withdraw.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.intentFor

@Suppress("UNREACHABLE_CODE")
class WithdrawActivity : BaseActivity() {

    /**
     * Request code for the bank card picker; onActivityResult reads the card's "id" and "number"
     * extras under this code.
     */
    private val GET_CORD = 11

    /**
     * Keeps the currently shown information dialog so that a new one can dismiss the old one
     * before replacing it.
     */
    var dialogShow: InformationDialog1? = null

    /**
     * Stays false until ShardImgActivity returns RESULT_OK for request 102; while it is false, a
     * submit only shows WithdrawDialog.
     */
    var isEnter = false
    private var mSelectAgree: Boolean = false
    /**
     * Mode 1 withdraws coffeeBeansBalance and mode 2 withdraws the commission; any other value
     * leaves the fields as laid out, and a missing extra gives 1.
     */
    private var mType = 1

    override fun getLayoutId() = R.layout.activity_withdraw

    override fun initData() {
        setTitleText("提现")
        mType = intent.getIntExtra(KEY_TYPE, 1)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the balance is refreshed after returning from the card, share
        // or provider screens; the status request is nested so it starts only after user info has
        // arrived.
        RequestHelper.getUserInfo(false) {
            when (mType) {
                1 -> {
                    mWithdrawMoney.hint = "请输入提现金额"
                    mWithdrawMoney.isEnabled = true
                    tvAllWithdraw.visibility = View.VISIBLE
                    mBalance.text = "${it.coffeeBeansBalance}"
                }
                2 -> {
                    // In mode 2 the amount is pre-filled with the full commission and disabled, so
                    // that exact value is what gets withdrawn.
                    mWithdrawMoney?.setText("${it.commission}")
                    mWithdrawMoney.isEnabled = false
                    mBalance.text = "${it.commission}"
                    tvAllWithdraw.visibility = View.GONE
                }
            }
            RequestHelper.getServiceProviderStatus { serviceProviderStatus ->
                runOnUiThread { initDialog(serviceProviderStatus) }
            }
        }
    }

    override fun initListener() {
        tvAllWithdraw.setOnClickListener {
            // Copies the displayed balance into the amount field and puts the cursor at the end;
            // the button is hidden in mode 2.
            mWithdrawMoney.setText("${mBalance.text}".trim())
            mWithdrawMoney.setSelection(mWithdrawMoney.text.length)

        }

        mToReflect.setOnClickListener {
            startActivityForResult(
                    intentFor<MyBankCardActivity>("type" to 1),
                    GET_CORD)
        }

        // The flag and the checkbox are flipped together, but initSubmit reads mAgree.isChecked.
        mAgree.setOnClickListener {
            mSelectAgree = !mSelectAgree
            mAgree.isChecked = mSelectAgree
        }

        mXy.setOnClickListener {
            startActivity(intentFor<WithdrawXyActivity>())
        }

        mConfirm.setOnClickListener {
            initSubmit()
        }
    }

    fun initDialog(serviceProviderStatus: ServiceProviderStatus) {
        // Shows the dialogs only while the confirm view can be looked up.
        if (mConfirm != null) {
            // A status of "0" shows WithdrawDialog type 2, whose confirm opens the provider
            // purchase screen with request 103; an OK result there finishes this screen.
            if (serviceProviderStatus.isWithdraw == "0") {
                WithdrawDialog.dialogShow(this, object : WithdrawDialog.OnDialogListener {
                    override fun onConfirm() {
                        startActivityForResult(intentFor<SeniorServiceProviderActivity>("mBuyService" to 1), 103)
                    }
                }, 2)
            } else {
                val userInfo = AccountManager.instance.getUserInfo()
                val real = userInfo!!.isReal
                val bankNo = userInfo.isBankNo

                // Both flags must equal "1"; otherwise the dialog is built with the two raw flags,
                // cancel closes this screen and confirm does nothing.
                if (real != "1" || bankNo != "1") {
                    dialogShow?.dismiss()
                    dialogShow = InformationDialog1(this, object : InformationDialog1.OnDialogListener {
                        override fun onCancel() {
                            finish()
                        }

                        override fun onConfirm() {
                        }
                    }, real, bankNo)
                    dialogShow!!.show()
                }
            }
        }
    }

    /**
     * Each tap works through the gates in order and stops at the first one that fails, so later
     * checks never run until the earlier conditions hold.
     */
    fun initSubmit() {
        val userInfo = AccountManager.instance.getUserInfo()
        val real = userInfo!!.isReal
        val bankNo = userInfo.isBankNo

        //先判断用户是否设置密码
        if(!userInfo.isPayPassword){
            startActivity(intentFor<PaymentPasswordActivity>())
            Toast.makeText(this, "请先设置支付密码", Toast.LENGTH_SHORT).show()
            return
        }

        if (real != "1" || bankNo != "1") {
            dialogShow?.dismiss()
            dialogShow = InformationDialog1(this, object : InformationDialog1.OnDialogListener {
                override fun onCancel() {
                    finish()
                }

                override fun onConfirm() {
                }
            }, real, bankNo)

            dialogShow!!.show()
        } else {
            // On the first pass the confirm in WithdrawDialog opens ShardImgActivity with request
            // 102; the flow resumes in onActivityResult, not here.
            if (!isEnter) {
                WithdrawDialog.dialogShow(this@WithdrawActivity, object : WithdrawDialog.OnDialogListener {
                    override fun onConfirm() {
                        startActivityForResult(intentFor<ShardImgActivity>("INDEX_TYPE" to 102), 102)
                    }
                }, 1)

            } else {
                if (!mAgree.isChecked) {
                    Toast.makeText(this, "您需要同意美秀秀用户协议", Toast.LENGTH_SHORT).show()
                    return
                }

                val withdraw = mWithdrawMoney.text.toString().trim()

                // A blank, non-numeric or zero amount such as "abc" or "0.00" becomes 0F and falls
                // through to the "cannot be 0" toast.
                if (!TextUtils.isEmpty(withdraw) && (withdraw.toFloatOrNull() ?: 0F) != 0F) {
                    val mWithdrawBalance = mBalance.text.toString().toFloat()
                    // Compares against the displayed balance text; for example, a balance of
                    // "50.5" and an input of "60" gives 60 > 50.5, so it is rejected.
                    if (withdraw.toFloat() > mWithdrawBalance) {
                        Toast.makeText(this, "无法提现" + withdraw + " 元", Toast.LENGTH_SHORT).show()
                        return
                    }

                    if (TextUtils.isEmpty(cardId)) {
                        Toast.makeText(this, "请选择银行卡", Toast.LENGTH_SHORT).show()
                        return
                    }

                    val paymentPasswordDialog = PaymentPasswordDialog(this)
                    paymentPasswordDialog.show()
                    paymentPasswordDialog.setTextChangedListener(object : SeparatedEditText.TextChangedListener {
                        override fun textChanged(changeText: CharSequence) {

                        }

                        // Called once the full password has been entered; the server code 0 means
                        // success, codes 1 and 2 show the server message, and any other code shows
                        // nothing.
                        override fun textCompleted(text: CharSequence) {
                            RequestHelper.withdraw(mType, withdraw, cardId, text.toString()) {
                                when (it.code) {
                                    //提现成功
                                    0 -> {
                                        Toast.makeText(this@WithdrawActivity, "提现成功", Toast.LENGTH_SHORT).show()
                                        // The WalletEvent is posted only after the refreshed user
                                        // info arrives, while finish() runs right away without
                                        // waiting for that refresh.
                                        RequestHelper.getUserInfo(false) {
                                            val walletEvent = WalletEvent()
                                            walletEvent.isRefreshCoffeeBeansBalance = true
                                            EventBus.getDefault().post(walletEvent)
                                        }
                                        finish()
                                    }

                                    1 -> {
                                        Toast.makeText(this@WithdrawActivity, it.msg, Toast.LENGTH_SHORT).show()
                                    }

                                    2 -> {
                                        Toast.makeText(this@WithdrawActivity, it.msg, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }
                    })


                } else {
                    Toast.makeText(this, "提现金额不能为0", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }
    }


    /**
     * Empty until a card is picked, and initSubmit refuses to withdraw while it is empty.
     */
    private var cardId = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, so backing out of the share screen leaves
        // isEnter false and the next submit shows WithdrawDialog again.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                GET_CORD -> {
                    if (data != null) {
                        cardId = data.getStringExtra("id")
                        mCardNum.text = StringUtils.showEndStr(data.getStringExtra("number"), 4)
                    }
                }
                102 -> {
                    isEnter = true
                    initSubmit()
                }
                103 -> {
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra key that initData reads to set mType.
         */
        const val KEY_TYPE = "keyType"
    }
}
