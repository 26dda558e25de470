/*
 * Shows the result of a payment, chosen by an int extra passed through starter: 1 and 2 are
 * success screens and 0 is failure. initData picks the image, texts and title for that type.
 * initListener routes the main button. On failure it opens a dialog showing the support WeChat id
 * from AccountManager, and tapping that id copies it to the clipboard. On success it opens
 * ReservationActivity for type 1 or ShopOrderListActivity otherwise, then finishes.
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
import com.privetro.meixiuxiu.ui.home.ReservationActivity
import com.privetro.meixiuxiu.ui.product.ShopOrderListActivity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.activity_pay_status.*
import org.jetbrains.anko.intentFor

/**
 *          pay status
 *
 */
class PriceStatusActivity : BaseActivity() {

    /**
     * Handles taps on the WeChat id in the failure dialog by copying AccountManager.instance.sysWx
     * to the clipboard; the id is drawn blue without an underline.
     */
    val clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText(null, AccountManager.instance.sysWx))
            ToastUtils.showShort("复制成功")
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }
    }

    /**
     * Matches the getIntExtra default, so a missing extra shows the type-1 success screen.
     */
    private var type = 1
    private var title = ""

    companion object {
        const val TYPE = "type"

        fun starter(context: Context, type: Int) {
            val intent = Intent(context, PriceStatusActivity::class.java)
                .putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_status
    }

    override fun initData() {
        // A value other than 0, 1 or 2 matches no branch below, so the title stays empty and the
        // image and texts keep their layout values.
        type = intent.getIntExtra(TYPE, 1)
        when (type) {
            1 -> {
                title = "支付成功"
                top_bg.setImageResource(R.drawable.bg_pay_ok)
                tv_subtitle.text = "您已经完成支付"
                tv_btn.text = "查看预约单"
            }
            2 -> {
                title = "支付成功"
                top_bg.setImageResource(R.drawable.bg_pay_ok)
                tv_subtitle.text = "您已经完成支付"
                tv_btn.text = "查看订单"
            }
            0 -> {
                title = "支付失败"
                top_bg.setImageResource(R.drawable.bg_pay_error)
                tv_subtitle.text = "诶呀，貌似出了点小问题..."
                tv_btn.text = "在线客服"
            }
        }
        // Sets the same title on the page heading and on the title bar.
        tv_title.text = title
        setTitleText(title)
    }

    override fun initListener() {
        tv_back.setOnClickListener {
            finish()
        }
        tv_btn.setOnClickListener {
            // Type 0 keeps this screen open and only shows the support dialog; every other type
            // navigates away.
            if (type == 0) {
                val dialog = BasicsDialog(this@PriceStatusActivity)
                dialog.setSpanContent(
                    "有问题请联系全国术前客服微信：",
                    AccountManager.instance.sysWx,
                    "，我们会尽快帮助您解决问题",
                    clickableSpan
                )
                // The left button only closes the dialog.
                dialog.setLeftColorButton(ColorUtils.getColor(R.color.red_FF6E93), "确定", View.OnClickListener {
                    dialog.dismiss()
                })
                dialog.show()
            } else {
                // For example, type 2 opens ShopOrderListActivity with "typeKey" set to "1", and
                // any type other than 0 or 1 takes this same path.
                startActivity(
                    if (type == 1) {
                        intentFor<ReservationActivity>()
                    } else {
                        intentFor<ShopOrderListActivity>("typeKey" to "1")
                    })
                // Finishing here means pressing back from the opened screen skips this status
                // page.
                finish()
            }
        }
    }

}
