/*
 * Shows a form for applying for one of three service-provider levels and submits it as contract
 * information. initView reads the level from the intent extra named by KEY, pre-fills identity and
 * bank fields from the stored user info, and relabels the fee field for that level. initData wires
 * the submit button: the fields are checked in a fixed order, and only a full pass sends the
 * request. The success callback opens a dialog whose confirm button closes the screen. The level
 * set in initView is read again at submit time.
 */
package com.privetro.meixiuxiu.ui.activity

import android.text.TextUtils
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.dialog.CompleteInformationDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.blankj.utilcode.util.RegexUtils

class CompleteServiceActivity : BaseActivity() {

    /**
     * Level chosen by the caller, from 1 to 3. A value outside that range leaves the layout's
     * default labels and still reaches the request.
     */
    var TYPE = 0
    override fun initView() {
        super.initView()
        setTitleText("完善信息");

        // A missing extra defaults to level 1.
        TYPE = intent.getIntExtra(KEY, 1);

        // The screen assumes the user info is already loaded; the non-null assertion throws if it
        // is null.
        val userInfo = AccountManager.getInstance().getUserInfo()!!;
        findViewById<EditText>(R.id.name).setText(userInfo.realName);
        findViewById<EditText>(R.id.phoneNumber).setText(userInfo.mobile);
        findViewById<EditText>(R.id.idcard).setText(userInfo.idCard);
        findViewById<EditText>(R.id.cardNumber).setText(userInfo.cardNo);
        // Level 1 asks for a service fee; levels 2 and 3 share a deposit label and hint and differ
        // only in the title hint.
        when (TYPE) {
            1 -> {
                findViewById<TextView>(R.id.tvTitleHint).setText("高级服务商");
                findViewById<TextView>(R.id.serviceChargeTitle).setText("高级服务商");
                findViewById<EditText>(R.id.serviceCharge).setHint("请输入服务费")
            }
            2 -> {
                findViewById<TextView>(R.id.tvTitleHint).setText("特级服务商");
                findViewById<TextView>(R.id.serviceChargeTitle).setText("代理商平台保证金");
                findViewById<EditText>(R.id.serviceCharge).setHint("请输入保证金")
            }
            3 -> {
                findViewById<TextView>(R.id.tvTitleHint).setText("钻石服务商");
                findViewById<TextView>(R.id.serviceChargeTitle).setText("代理商平台保证金");
                findViewById<EditText>(R.id.serviceCharge).setHint("请输入保证金")
            }
        }

    }

    override fun initData() {
        super.initData()

        // Captured once here, so the submit handler uses the id the user had when the screen was
        // set up.
        val userInfo = AccountManager.getInstance().getUserInfo()
        findViewById<EditText>(R.id.etReferrer).isFocusable = true
        findViewById<EditText>(R.id.etReferrer).isFocusableInTouchMode = true
        // Keeps the soft keyboard open when the screen starts, with the referrer field able to
        // take focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        findViewById<TextView>(R.id.submit).setOnClickListener {

            // Each check below shows one toast and returns, so the user sees only the first
            // failing field. Values are trimmed, so whitespace-only input counts as empty.
            val name = findViewById<EditText>(R.id.name).text.toString().trim();
            if (TextUtils.isEmpty(name)) {
                val toast = Toast.makeText(this@CompleteServiceActivity, "请填写您的真实姓名", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            val idCard = findViewById<EditText>(R.id.idcard).text.toString().trim();
            if (TextUtils.isEmpty(idCard)) {
                val toast = Toast.makeText(this@CompleteServiceActivity, "请输入您的身份证号", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            // Accepts either the 15-digit or the 18-digit ID card format.
            if (!(RegexUtils.isIDCard15(idCard) || RegexUtils.isIDCard18(idCard))) {
                val toast = Toast.makeText(this@CompleteServiceActivity, "请输入正确的身份证号", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            val phone = findViewById<EditText>(R.id.phoneNumber).text.toString().trim();
            if (TextUtils.isEmpty(phone)) {
                val toast = Toast.makeText(this@CompleteServiceActivity, "请输入您的手机号", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            if (!RegexUtils.isMobileSimple(phone)) {
                val toast = Toast.makeText(this@CompleteServiceActivity, "您的手机号输入有误", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            val referrer = findViewById<EditText>(R.id.etReferrer).text.toString().trim();
            if (TextUtils.isEmpty(referrer)) {
                val toast = Toast.makeText(this@CompleteServiceActivity, "请输入您的推荐人", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            val referrerPhone = findViewById<EditText>(R.id.referrerPhone).text.toString().trim();
            if (TextUtils.isEmpty(referrerPhone)) {
                val toast = Toast.makeText(this@CompleteServiceActivity, "请输入您的推荐人手机号", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            if (!RegexUtils.isMobileSimple(referrerPhone)) {
                val toast = Toast.makeText(this@CompleteServiceActivity, "您的推荐人手机号填写有误", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            val cardName = findViewById<EditText>(R.id.cardName).text.toString().trim();
            if (TextUtils.isEmpty(cardName)) {
                val toast = Toast.makeText(this@CompleteServiceActivity, "请输入您的开户名", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            val cardNumber = findViewById<EditText>(R.id.cardNumber).text.toString().trim();
            if (TextUtils.isEmpty(cardNumber)) {
                val toast = Toast.makeText(this@CompleteServiceActivity, "请输入您的银行卡号", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            val cardAddress = findViewById<EditText>(R.id.cardAddress).text.toString().trim();
            if (TextUtils.isEmpty(cardAddress)) {
                val toast = Toast.makeText(this@CompleteServiceActivity, "请输入您的开户行", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            val serviceCharge = findViewById<EditText>(R.id.serviceCharge).text.toString().trim();
            // The empty-value message follows the same split as the hint: fee wording for level 1,
            // deposit wording for every other level.
            if (TextUtils.isEmpty(serviceCharge)) {
                if (TYPE == 1) {
                    val toast = Toast.makeText(this@CompleteServiceActivity, "请输入服务费", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    val toast = Toast.makeText(this@CompleteServiceActivity, "请输入保证金", Toast.LENGTH_SHORT)
                    toast.show()
                }

                return@setOnClickListener
            }
            // The request uses a code one higher than the screen's level, so level 1 sends "2" and
            // level 3 sends "4".
            val type = (TYPE + 1).toString();

            RequestHelper.postContractInfo(
                referrerPhone,
                "",
                "",
                type,
                userInfo!!.id,
                cardNumber,
                cardAddress,
                "",
                "",
                "",
                "",
                referrer,
                referrerPhone,
                "",
                serviceCharge
            ) {
                // Shown only when the request reports success; the screen stays open until the
                // user confirms the dialog.
                CompleteInformationDialog.dialogShow(this@CompleteServiceActivity, object :CompleteInformationDialog.OnDialogListener{
                    override fun onConfirm() {
                        finish()
                    }
                })
            }

        }
    }

    companion object {
        /**
         * Intent extra name under which callers pass the level.
         */
        public const val KEY = "CompleteServiceActivity";
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_complete_service;
    }
}
