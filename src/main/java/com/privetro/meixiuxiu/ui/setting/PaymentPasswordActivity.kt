/*
 * Collects a payment password twice through one SeparatedEditText and submits it once both entries
 * match. The first completed entry is stored, the field is cleared and the screen switches to
 * confirm mode. The second completed entry is compared with the first, and the complete button is
 * enabled only when they are equal. Clicking complete sends the confirmed value through
 * RequestHelper.updatePayPwd, and its callback updates the cached user info and closes the screen.
 */
package com.privetro.meixiuxiu.ui.setting

import android.view.View
import android.widget.Toast

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.KeyBoardUtils
import com.privetro.meixiuxiu.widget.SeparatedEditText

import kotlinx.android.synthetic.main.activity_payment_password.*

class PaymentPasswordActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_payment_password
    }

    // Starts true and is set to false after the first completed entry; nothing sets it back, so
    // every later completion is treated as the confirmation.
    private var isFirst = true
    private var firstPassWord = ""
    private var secondPassWord = ""

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen pauses, so it does not stay open after
        // leaving.
        KeyBoardUtils.closeKeyboard(this, edPassWord)
    }

    override fun initView() {
        super.initView()
        setTitleText("")
        setImageResource(R.drawable.icon_pay_close)
    }

    override fun initListener() {
        super.initListener()
        edPassWord.setTextChangedListener(object : SeparatedEditText.TextChangedListener {
            override fun textCompleted(text: CharSequence) {
                if (isFirst) {
                    firstPassWord = text.toString()
                    // Clearing the field lets the same widget take the confirmation entry.
                    edPassWord.clearText()
                    tvSubtitle.visibility = View.INVISIBLE
                    tvTitle.text = "再次确认密码"
                    btnComplete.visibility = View.VISIBLE
                    isFirst = false
                } else {
                    secondPassWord = text.toString()
                    if (firstPassWord != secondPassWord) {
                        tvHint.visibility = View.VISIBLE
                        btnComplete.isEnabled = false
                    } else {
                        btnComplete.isEnabled = true
                    }
                }
            }

            override fun textChanged(changeText: CharSequence) {
                // Runs only in confirm mode; shortening the entry to five characters or fewer
                // clears the stored confirmation, hides the mismatch hint and disables the button
                // until a matching entry completes again.
                if (!isFirst && changeText.toString().length <= 5) {
                    tvHint.visibility = View.INVISIBLE
                    secondPassWord = ""
                    btnComplete.isEnabled = false
                }
            }
        })
        btnComplete.setOnClickListener {
            setPassword()
        }
    }

    fun setPassword() {
        val info = AccountManager.instance.userInfo
        // The button is enabled only when secondPassWord equals firstPassWord, so this sends the
        // confirmed value.
        RequestHelper.updatePayPwd("", secondPassWord) {
            // Marks the cached user as having a payment password and writes the info back through
            // AccountManager.
            info!!.isPayPassword = true
            AccountManager.instance.userInfo = info
            Toast.makeText(this,"密码设置成功",Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
