/*
 * Shows a screen that converts either points or balance into gold coins, depending on the type
 * extra it was started with. initView reads that type, sets the labels and fetches the wallet. The
 * wallet callback fills in the available amount and the ratio, which the input watcher then uses
 * to preview the coin result. Submitting needs a payment password and a non-empty amount; it opens
 * a password dialog, and the finished password is sent with the type and amount.
 */
package com.privetro.meixiuxiu.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.dialog.PaymentPasswordDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.setting.PaymentPasswordActivity
import com.privetro.meixiuxiu.widget.SeparatedEditText

import java.math.BigDecimal

import org.jetbrains.anko.startActivity

class ChangeGoldActivity : BaseActivity() {

    companion object {
        /**
         * Extra key and the two type values; the chosen value is also passed unchanged to
         * RequestHelper.toCoins.
         */
        internal const val KEY_TYPE = "keyType"
        internal const val TYPE_INTEGRAL = "1"
        internal const val TYPE_MONEY = "2"
        fun starter(context: Context, type: String) {
            context.startActivity(Intent(context, ChangeGoldActivity::class.java).putExtra(KEY_TYPE, type))
        }
    }

    private var mType: String = TYPE_INTEGRAL

    override fun getLayoutId(): Int {
        return R.layout.activity_change_gold
    }

    override fun initView() {
        // If the extra matches neither constant, no labels are set and the wallet is never
        // fetched.
        mType = intent.getStringExtra(KEY_TYPE)
        when (mType) {
            TYPE_INTEGRAL -> {
                setTitleText("积分转换金币")
                getWallet()
                findViewById<TextView>(R.id.tvHint).text = "转换积分"
                findViewById<EditText>(R.id.edMoney).hint = "请输入转换积分"
                findViewById<TextView>(R.id.tvAvailableHint).text = "可转换积分："
            }
            TYPE_MONEY -> {
                setTitleText("余额转换金币")
                getWallet()
                findViewById<TextView>(R.id.tvHint).text = "转换余额"
                findViewById<EditText>(R.id.edMoney).hint = "请输入转换余额"
                findViewById<TextView>(R.id.tvAvailableHint).text = "可转换余额："
            }
        }
    }

    private fun getWallet() {
        RequestHelper.getMyWallet {
            when (mType) {
                TYPE_INTEGRAL -> {
                    findViewById<TextView>(R.id.tvAvailable).text = AccountManager.getInstance().userWallet!!.allPoint.toString()
                    // The ratio string comes from the wallet, so the input preview reflects it
                    // only after this callback has run.
                    proportion = AccountManager.getInstance().userWallet!!.pointRatio
                }
                TYPE_MONEY -> {
                    findViewById<TextView>(R.id.tvAvailable).text = AccountManager.getInstance().userWallet!!.availableBalance.toString()
                    proportion = AccountManager.getInstance().userWallet!!.balanceRatio
                }
            }
            // Shown as amount-to-coin, e.g. a ratio of "10" displays "10:1".
            findViewById<TextView>(R.id.tvProportion).text = "$proportion:1"
        }
    }

    /**
     * Until the wallet arrives, previews divide by 1, so an input of 5 shows 5.0.
     */
    private var proportion = "1"

    override fun initListener() {
        findViewById<EditText>(R.id.edMoney).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This is a snapshot taken before the edits below; each edit to s fires this
                // watcher again, and that later pass sees the new text.
                val string = s.toString()
                //第一个字符是.
                if (string.length == 1 && string == ".") {
                    // A lone "." becomes "0.".
                    s!!.insert(0, "0")
                }

                //第一个字符是0，但第二个字符不是.
                if (string.length == 2 && string.startsWith("0") && string != "0.") {
                    s!!.delete(0, 1)
                }

                //小数点后超过2位，保留两位
                val ponit: Int = string.indexOf(".")
                // Trims a third decimal digit: for "1.234", ponit is 1 and 5-1-1=3 > 2, so
                // delete(4,5) removes the "4".
                if (ponit > 0) {
                    if (string.length - ponit - 1 > 2) {
                        s!!.delete(ponit + 3, ponit + 4)
                    }
                }
                if (TextUtils.isEmpty(string)) {
                    findViewById<TextView>(R.id.tvGold).text = ""
                } else {
                    // Reads s after any edits above, divides by the ratio to 3 places rounding up,
                    // then prints as a Float, e.g. "25" with ratio "10" gives 2.500 and shows
                    // "2.5".
                    findViewById<TextView>(R.id.tvGold).text = BigDecimal(s.toString()).divide(BigDecimal(proportion), 3, BigDecimal.ROUND_UP).toFloat().toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        // Fills the input with the whole available amount and puts the cursor at its end, which
        // also triggers the preview.
        findViewById<TextView>(R.id.tvAllChange).setOnClickListener {
            when (mType) {
                TYPE_INTEGRAL -> {
                    findViewById<EditText>(R.id.edMoney).setText(AccountManager.getInstance().userWallet!!.allPoint.toString())
                    findViewById<EditText>(R.id.edMoney).setSelection(AccountManager.getInstance().userWallet!!.allPoint.toString().length)
                }
                TYPE_MONEY -> {
                    findViewById<EditText>(R.id.edMoney).setText(AccountManager.getInstance().userWallet!!.availableBalance.toString())
                    findViewById<EditText>(R.id.edMoney).setSelection(AccountManager.getInstance().userWallet!!.availableBalance.toString().length)
                }
            }
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // Without a payment password set, the user is sent to set one and the conversion stops
            // here.
            if (!AccountManager.getInstance().userInfo!!.isPayPassword) {
                startActivity<PaymentPasswordActivity>()
                Toast.makeText(this@ChangeGoldActivity, "请先设置支付密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.edMoney).text)) {
                Toast.makeText(this@ChangeGoldActivity, "请输入！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val dialog = PaymentPasswordDialog(this@ChangeGoldActivity)
            dialog.show()
            dialog.setTextChangedListener(object : SeparatedEditText.TextChangedListener {
                override fun textCompleted(text: CharSequence?) {
                    // Sends the type, the raw input text and the entered password; the screen
                    // closes only in the request's callback.
                    RequestHelper.toCoins(mType, findViewById<EditText>(R.id.edMoney).text.toString(), text.toString()) {
                        finish()
                    }
                }

                override fun textChanged(changeText: CharSequence?) {
                }
            })
        }
    }

}
