/*
 * Lists contract options and lets the user open one only when the account's isReal and isBankNo
 * values are both "1". initShiMing runs that check on create, on every resume and before each
 * contract action, and it shows InformationDialog1 whenever the check fails. dialogShow keeps
 * track of the open dialog, so repeated checks replace it instead of stacking. Options 1, 2 and 4
 * open CompleteServiceActivity with a numeric extra, option 3 opens SurgicalItemsDialog, and the
 * top-right text opens a description web page.
 */
package com.privetro.meixiuxiu.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.WebViewActivity
import com.privetro.meixiuxiu.dialog.InformationDialog1
import com.privetro.meixiuxiu.dialog.SurgicalItemsDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.UrlCenter

import kotlinx.android.synthetic.main.activity_signing_contract.*

class SigningContractActivity : AppCompatActivity() {
    // Last dialog created by initShiMing; it is kept so the next check can dismiss it before
    // making a new one.
    var dialogShow: InformationDialog1? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signing_contract)
        StatusBarHelper.setStatusColor(this, Color.TRANSPARENT)
        StatusBarHelper.setStatusBarDark(this, false)

        // The bar view gets the status bar's height, so the content sits below the transparent
        // status bar.
        val layoutParams = bar.layoutParams
        layoutParams?.height = StatusBarHelper.getStatusBarHeight()
        bar.layoutParams = layoutParams

        back.setOnClickListener {
            finish()
        }
        // Checking at once shows the dialog as soon as the screen appears if details are missing.
        // onResume then checks again, and that check replaces this dialog rather than adding a
        // second one.
        initShiMing()
        // contract1, contract2 and contract4 pass 1, 2 and 3 as the extra; contract3 shows
        // SurgicalItemsDialog instead.
        contract1.setOnClickListener {
            if (initShiMing()) startActivity(Intent(this, CompleteServiceActivity::class.java).putExtra("CompleteServiceActivity", 1))
        }
        contract2.setOnClickListener {
            if (initShiMing()) startActivity(Intent(this, CompleteServiceActivity::class.java).putExtra("CompleteServiceActivity", 2))
        }
        contract3.setOnClickListener {
            if (initShiMing()) SurgicalItemsDialog(this).show()
        }
        contract4.setOnClickListener {
            if (initShiMing()) startActivity(Intent(this, CompleteServiceActivity::class.java).putExtra("CompleteServiceActivity", 3))
        }
        rightTv.setOnClickListener {
            // The result is ignored here, so the description page opens even when the check fails
            // and its dialog is shown.
            initShiMing()
            startActivity(
                Intent(this, WebViewActivity::class.java)
                    .putExtra("webUrl", UrlCenter.BASE_URL + "/h5/descriptionPage?type=3")
                    .putExtra("TITLE", "签约说明")
            )
        }

    }

    override fun onResume() {
        super.onResume()
        // Because the check runs on every return, a user who comes back with either value still
        // not "1" sees the dialog again.
        initShiMing()
    }

    // Shows InformationDialog1 unless isReal and isBankNo are both "1". Any earlier dialog
    // is dismissed first, so only one stays open. Cancel closes this activity; confirm does
    // nothing. Returns whether both are "1", so a contract opens only then.
    fun initShiMing(): Boolean {
        // The !! makes this screen throw if AccountManager holds no user info, so that info must
        // be set before this screen opens.
        val mUserInfo = AccountManager.getInstance().userInfo!!
        val certStatus = mUserInfo.isReal
        val isBankNo = mUserInfo.isBankNo
        if (!certStatus.equals("1") || !isBankNo.equals("1")) {
            if (dialogShow != null) {
                dialogShow!!.dismiss()
            }
            dialogShow = InformationDialog1(
                this,
                object : InformationDialog1.OnDialogListener {
                    override fun onCancel() {
                        finish()
                    }

                    override fun onConfirm() {
                    }

                },
                certStatus,
                isBankNo
            )
            dialogShow!!.show()
            return false
        }
        return true
    }
}
