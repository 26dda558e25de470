/*
 * Shows the details of one wallet flow record, chosen by an id passed in the launching Intent.
 * initView binds the rows, then requests the record through RequestHelper.getGoldDetailInfo and
 * fills the rows in the callback. The callback first resets every conditional row to a default,
 * then lets the record's type show, hide or relabel some rows. A customer-service button in the
 * header opens a dialog whose clickable span copies text to the clipboard. All lateinit views must
 * be bound in initView before getData touches them.
 */
package com.privetro.meixiuxiu.ui.wallet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.dialog.BasicsDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils

class FlowDetailsActivity : BaseActivity() {

    /**
     * Holds "0" until initView replaces it with the id from the launching Intent; getData sends
     * this value as the record id.
     */
    private var mOrderId = "0"

    private lateinit var ll_time            : LinearLayout
    private lateinit var ll_name            : LinearLayout
    private lateinit var ll_type            : LinearLayout
    private lateinit var ll_explain         : LinearLayout
    private lateinit var ll_project         : LinearLayout
    private lateinit var ll_periods         : LinearLayout
    private lateinit var ll_provider        : LinearLayout
    private lateinit var ll_goodNum         : LinearLayout

    private lateinit var tv_time            : TextView
    private lateinit var tv_time_left       : TextView
    private lateinit var tv_comfig          : TextView
    private lateinit var tv_type            : TextView
    private lateinit var tv_explain         : TextView
    private lateinit var tv_project         : TextView
    private lateinit var tv_project_left    : TextView
    private lateinit var tv_provider        : TextView
    private lateinit var tv_periods         : TextView
    private lateinit var tv_goodNum         : TextView
    private lateinit var money_num          : TextView
    private lateinit var tv_business_name   : TextView
    private lateinit var tv_business_name_left   : TextView

    companion object{
        /**
         * Extra key shared by starter and initView, so the id written by one is the id read by the
         * other.
         */
        const val KEY_ID = "goldCoinId"
        fun starter(context: Context, id : String){
            context.startActivity(
                Intent(context, FlowDetailsActivity::class.java).putExtra(KEY_ID, id)
            )
        }
    }

    override fun initConfig() {
        setFitsSystemWindowsFlag(true)
        setChangeStatusColor(false)
    }

    override fun initView() {
        // Reads the id that starter put into the Intent under KEY_ID.
        mOrderId = intent.getStringExtra(KEY_ID)
        money_num          =  findViewById(R.id.money_num     )
        ll_name            =  findViewById(R.id.ll_name       )
        ll_time            =  findViewById(R.id.ll_time       )
        ll_type            =  findViewById(R.id.ll_type       )
        ll_project         =  findViewById(R.id.ll_project    )
        ll_periods         =  findViewById(R.id.ll_periods    )
        ll_explain         =  findViewById(R.id.ll_explain    )
        ll_provider        =  findViewById(R.id.ll_provider   )
        ll_goodNum         =  findViewById(R.id.ll_goodNum    )
        tv_provider        =  findViewById(R.id.tv_provider   )
        tv_explain         =  findViewById(R.id.tv_explain    )
        tv_periods         =  findViewById(R.id.tv_periods    )
        tv_project         =  findViewById(R.id.tv_project    )
        tv_type            =  findViewById(R.id.tv_type       )
        tv_time            =  findViewById(R.id.tv_time       )
        tv_goodNum         =  findViewById(R.id.tv_goodNum    )
        tv_business_name   =  findViewById(R.id.tv_business_name    )
        tv_business_name_left   =  findViewById(R.id.tv_business_name_left    )
        tv_time_left       =  findViewById(R.id.tv_time_left  )
        tv_comfig          =  findViewById(R.id.tv_comfig     )
        tv_project_left    =  findViewById(R.id.tv_project_left)

        // Sets the header title to "transaction details" and the right text button to "customer
        // service" in pink; initListener later attaches the dialog to that button.
        setTitleText("交易详情")
        setRightTvText("客服")
        rightTv.setTextColor(Color.parseColor("#EF7595"))

        // Called last, after every findViewById, so the callback finds all lateinit views already
        // bound.
        getData()
    }

    private fun getData(){
        RequestHelper.getGoldDetailInfo(mOrderId){
            // Only state "2" shows "transaction succeeded"; any other state shows "transaction
            // failed".
            if(it.state.equals("2")) {
                tv_comfig.text = "交易成功"
            }else{
                tv_comfig.text = "交易失败"
            }

            // Resets the conditional rows on every response, so each type branch below only
            // changes what differs from these defaults. For example, type "2" relabels the name
            // row as withdrawal account and the time row as withdrawal time, and hides the project
            // row.
            ll_periods.visibility = View.GONE
            tv_project_left.text = "说明"
            ll_provider.visibility = View.GONE
            ll_goodNum.visibility = View.GONE
            ll_project.visibility = View.VISIBLE
            tv_business_name_left.text = "商户名称"
            tv_time_left.text = "交易时间"
            // Types not listed here, and types whose branch is empty, keep the defaults set above.
            when(it.type){
                "1"->{
                    if("1" == it.type){
                        // Type "1" shows the period row with currentPeriod and relabels the
                        // description row as "project".
                        ll_periods.visibility = View.VISIBLE
                        tv_periods.text = it.currentPeriod
                        tv_project_left.text = "项目"
                    }
                }
                "2"-> {
                    if("2" == it.type){
                        tv_business_name_left.text = "提现账号"
                        tv_time_left.text = "提现时间"
                        ll_project.visibility = View.GONE
                    }
                }
                "3"->{
                    if("3" == it.type){
                    }
                }
                "4"->{
                    if("4" == it.type){
                    }
                }
                "5"->{
                    if("5" == it.type){
                    }
                }
                "6"->{
                    if("6" == it.type){
                        // Type "6" reveals the provider row and fills it with superior.
                        ll_provider.visibility = View.VISIBLE
                        tv_provider.text = it.superior
                    }
                }
                "7"->{
                    if("7" == it.type){
                        // Type "7" leaves the period row hidden but still writes currentPeriod
                        // into it, and keeps the "description" label.
                        ll_periods.visibility = View.GONE
                        tv_periods.text = it.currentPeriod
                        tv_project_left.text = "说明"
                    }
                }
                "8"->{
                    if("8" == it.type){
                    }
                }
                "9"->{
                    if("9" == it.type){
                        // Type "9" shows the goods order number and hides the project row.
                        ll_goodNum.visibility = View.VISIBLE
                        tv_goodNum.text = it.goodsOrderNum
                        ll_project.visibility = View.GONE
                    }
                }
            }
            // These fields are written for every type after the switch, so tv_project receives
            // description even when its row is hidden.
            money_num.text = it.money
            tv_project.text = it.description
            tv_business_name.text = it.name
            tv_type.text = it.typeText
            tv_time.text = it.payTime
        }
    }

    /**
     * Hands the dialog the shared span instance defined below.
     */
    fun getClickableSpan() : ClickableSpan{
        return clickableSpan
    }

    private val clickableSpan : ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // Copies a fixed plain-text literal with a null label, then confirms with a "copied"
            // toast.
            var systemService = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            var clipData = ClipData.newPlainText(null, "EXAMPLE0000");
            systemService.setPrimaryClip(clipData)
            ToastUtils.showShort("复制成功")
        }
        override fun updateDrawState(ds: TextPaint) {
            // Draws the clickable text blue with no underline, so it differs from the surrounding
            // dialog text.
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }
    }

    override fun initListener() {
        rightTv.setOnClickListener {
            // A new dialog is built on every tap. The customer-service contact from AccountManager
            // sits between the two fixed text pieces and carries the clipboard span.
            var dialog = BasicsDialog(this)

            dialog.setSpanContent("有问题请联系全国术前客服微信：",AccountManager.getInstance().getSysWx(),"，我们会尽快帮助您解决问题",
                getClickableSpan())
            // The left button only dismisses the dialog.
            dialog.setLeftColorButton(ColorUtils.getColor(R.color.red_FF6E93),"确定",View.OnClickListener { dialog.dismiss() })
            dialog.show()
        }
    }

    override fun getLayoutId(): Int {
        // Layout resource that holds every view id bound in initView.
        return R.layout.activity_flow_deatil
    }
}
