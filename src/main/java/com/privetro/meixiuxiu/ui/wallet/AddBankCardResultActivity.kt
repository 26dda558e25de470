/*
 * Shows the outcome of adding a bank card. starter puts the Boolean into the launching Intent
 * under KEY_RESULT, and initView reads it back to choose the success or failure icon. The button
 * only closes the screen.
 */
package com.privetro.meixiuxiu.ui.wallet

import android.content.Context
import android.content.Intent

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity

import kotlinx.android.synthetic.main.activity_add_bank_card_result.*

/**
 * 添加银行卡结果
 */
class AddBankCardResultActivity : BaseActivity() {

    companion object {

        const val KEY_RESULT = "result"
        fun starter(context: Context, result: Boolean) {
            context.startActivity(
                Intent(
                    context,
                    AddBankCardResultActivity::class.java
                ).putExtra(KEY_RESULT, result)
            )
        }
    }

    private var isResult = false

    override fun initView() {
        setTitleText("添加银行卡")
        // A missing extra reads as false, so the screen shows the failure icon unless starter
        // passed true.
        isResult = intent.getBooleanExtra(KEY_RESULT, false)
        if (isResult) {
            mBankCardResultIcon.setBackgroundResource(R.drawable.icon_add_bank_success)
        } else {
            mBankCardResultIcon.setBackgroundResource(R.drawable.icon_add_bank_fail)
        }
    }

    override fun initListener() {
        mBtnAddBankCard.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_add_bank_card_result
}
