/*
 * Asks for an email address and sends a request to email the contract passed in through the "DATA"
 * extra. The right-side title text acts as the send button, and the Enter key also triggers
 * sending. A text watcher switches that button's selected state and colour when the field turns
 * blank or non-blank, but send does not check that state. On a successful request the screen hides
 * the keyboard, returns RESULT_OK to its caller and closes.
 */
package com.privetro.meixiuxiu.ui.activity

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.ContractListBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import org.jetbrains.anko.textColor

class ConfirmationEmailActivity : BaseActivity(){
    override fun initView() {
        super.initView()

        setTitleText("确认邮箱")
        rightTv.textColor = resources.getColor(R.color.FF4A72)

        // The cast assumes the caller always puts a ContractListBean under "DATA"; it throws if
        // the extra is missing.
        val data = intent.getSerializableExtra("DATA") as ContractListBean

        setRightTvText("发送")
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.edit_email).text.clear()

        }
        rightTv.setOnClickListener {
            send(data)
        }

        findViewById<EditText>(R.id.edit_email).setOnKeyListener(object :View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // The Enter key is consumed on both down and up, so it never reaches the field as
                // a newline. Sending happens only on the up event, so one press sends once.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                  if (event?.action == KeyEvent.ACTION_UP) send(data)
                    return true
                }
                return false
            }
        })
        findViewById<EditText>(R.id.edit_email).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val inputStr = s.toString()
                // Only changes appearance; a blank field still lets a click or Enter reach send.
                if (!inputStr.trim().isNullOrEmpty() ) {
                    rightTv.isSelected = true
                    rightTv.setTextColor(resources.getColor(R.color.main_color))
                } else {
                    rightTv.isSelected = false
                    rightTv.setTextColor(resources.getColor(R.color.home_unselect_text_color))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


    }

    /**
     * Hides the keyboard first, so it closes even when validation fails.
     */
    fun send(data: ContractListBean){
        KeyboardUtils.hideSoftInput(this@ConfirmationEmailActivity)

        val email = findViewById<EditText>(R.id.edit_email).text.toString().trim()
        // Only a valid address is sent, and the contract id goes as a string. An empty field fails
        // silently; non-empty invalid text shows a toast.
        if (RegexUtils.isEmail(email)) {
            RequestHelper.getSendEmail(data.id.toString(), email) {
                // The callback's thread is not known here, so the window work and finishing are
                // posted to the main thread.
                runOnUiThread {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(window.peekDecorView().getWindowToken(), 0)
                    // Tells the launching screen the email request succeeded.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        } else {
            if (email.isNotEmpty()) {
                val toast = Toast.makeText(this@ConfirmationEmailActivity, "请输入正确的邮箱", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
    override fun getLayoutId(): Int {
       return R.layout.activity_confirmation_email
    }
}
