/*
 * Shows an asset-explanation screen whose toolbar text button opens a dialog naming the support
 * WeChat account. Tapping that account inside the dialog copies it to the clipboard and shows a
 * toast. The span is a single property, passed into each dialog and reused.
 */
package com.privetro.meixiuxiu.ui.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.dialog.BasicsDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils

import org.jetbrains.anko.textColor

class ExplainActivity : BaseActivity() {

    companion object {
        /**
         * Builds a plain explicit intent; the caller's context must be able to start an activity.
         */
        fun starter(context: Context) {
            val intent = Intent(context, ExplainActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        setTitleText("资产说明")
        rightTv.text = "在线客服"
        rightTv.textColor = Color.parseColor("#F8617C")
        rightTv.visibility = View.VISIBLE
        // Each click builds a new dialog with the account read at that moment from AccountManager.
        // Its one button only dismisses.
        rightTv.setOnClickListener {
            val dialog = BasicsDialog(this@ExplainActivity)
            dialog.setSpanContent("有问题请联系全国术前客服微信：", AccountManager.getInstance().sysWx, "，我们会尽快帮助您解决问题", clickableSpan)
            dialog.setLeftColorButton(ColorUtils.getColor(R.color.red_FF6E93), "确定") {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_explain
    }

    override fun initListener() {

    }


    /**
     * This is created with the activity, but getSystemService runs only inside onClick, after the
     * activity is attached.
     */
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // The clip label is null; only the account text is copied.
            val clipData = ClipData.newPlainText(null, AccountManager.getInstance().sysWx)
            // 设置系统剪贴板的内容
            cm.primaryClip = clipData
            ToastUtils.showShort("复制成功")
        }

        // Overrides the default link styling: blue text, no underline.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }
    }

}
