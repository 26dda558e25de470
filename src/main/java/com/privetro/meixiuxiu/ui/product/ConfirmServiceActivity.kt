/*
 * Collects the details for booking a product service and submits them as an order. initData reads
 * the "bean" and "id" extras and fills the form from the user's saved booking info. initListener
 * wires the pickers, radio rows and the confirm button. The fields selectZf, selectYs,
 * selectGender and isSurgery hold the numeric codes sent on confirm, and each listener has to keep
 * them in step with the widgets. A successful confirm opens SettlementOrderActivity, and a
 * PayEvent whose isFinish is set closes this screen.
 */
package com.privetro.meixiuxiu.ui.product

import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.AdvancedServiceAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.ProductServiceDetailsBean
import com.privetro.meixiuxiu.dialog.ServiceYYDialog
import com.privetro.meixiuxiu.event.PayEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.JsonUtil
import com.privetro.meixiuxiu.utils.StringUtils

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_confirm_service.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ConfirmServiceActivity : BaseActivity() {

    /**
     * Set to true only when the saved booking info supplies a provider mobile number; the shown
     * code never resets it.
     */
    private var isServiceMobile: Boolean = false
    /**
     * Code of the checked mBxRadio/mSanWRadio/mWwRadio/mSwRadio, 0 to 3 in that order, as sent on
     * confirm.
     */
    private var selectYs: Int = 0
    private var id = ""
    /**
     * Payment code sent on confirm: 1 rbPayYl, 2 rbPayWeChat, 3 rbPayZFB, 4 rbPayDk, 5 rbPayQt; it
     * starts at 3 and falls back to 3.
     */
    private var selectZf = 3
    /**
     * 1 for the left radio of rgServiceChooseSex and 2 for the right one.
     */
    private var selectGender = 1
    /**
     * 1 when rbServiceChooseShapingLeft is checked and 0 for the right one; any other prefill
     * value maps to 1.
     */
    private var isSurgery = 1
    private lateinit var bean: ProductServiceDetailsBean
    override fun getLayoutId() = R.layout.activity_confirm_service

    override fun initData() {
        setTitleText("完善信息")
        addRightTextView("预约说明", View.OnClickListener {
            ServiceYYDialog(this).show()
        })

        // Both extras are required: the cast throws if "bean" is missing or not a
        // ProductServiceDetailsBean, and bean.reservePrice is put into the confirm button label.
        bean = intent.getSerializableExtra("bean") as ProductServiceDetailsBean
        id = intent.getStringExtra("id")
        tvConfirm.text = "立即预约(${bean.reservePrice}元)"
        // The prefill callback stores the server code first and then checks the matching widget.
        // An unknown code falls back to a default. For example, paymentType 7 checks rbPayZFB and
        // sets selectZf back to 3.
        RequestHelper.getUserReserveInfo {
            selectZf = it.paymentType
            // rbPayZFB is cleared before the match so that another matched payment code does not
            // leave it checked as well.
            rbPayZFB.setChecked(false)
            when (it.paymentType) {
                1 -> rbPayYl.setChecked(true)
                2 -> rbPayWeChat.setChecked(true)
                3 -> rbPayZFB.setChecked(true)
                4 -> rbPayDk.setChecked(true)
                5 -> rbPayQt.setChecked(true)
                else -> {
                    rbPayZFB.setChecked(true)
                    selectZf = 3
                }
            }

            selectYs = it.consumptionBudget
            // As with payment, mBxRadio is cleared first, and a budget outside 0 to 3 becomes 0
            // with mBxRadio checked.
            mBxRadio.setChecked(false)
            when (it.consumptionBudget) {
                0 -> mBxRadio.setChecked(true)
                1 -> mSanWRadio.setChecked(true)
                2 -> mWwRadio.setChecked(true)
                3 -> mSwRadio.setChecked(true)
                else -> {
                    mBxRadio.setChecked(true)
                    selectYs = 0
                }
            }
            etServiceName.setText(it.fullName)

            // The phone comes from the logged-in account, not from the reserve info, and the !!
            // throws if no userInfo is loaded.
            etServiceMePhone.text = AccountManager.getInstance().userInfo!!.mobile

            // Any gender other than 2, including 0 or a missing value, is treated as 1. The two
            // radios and their backgrounds are set together so that the selected one shows the
            // highlighted drawable.
            when (it.gender) {
                1 -> {
                    rbServiceChooseSexLeft.isChecked = true
                    rbServiceChooseSexRight.isChecked = false
                    rbServiceChooseSexLeft.setBackgroundResource(R.drawable.choose_sex_bg_left)
                    rbServiceChooseSexRight.setBackgroundResource(R.color.transparent)
                    selectGender = 1
                }
                2 -> {
                    rbServiceChooseSexLeft.isChecked = false
                    rbServiceChooseSexRight.isChecked = true
                    rbServiceChooseSexLeft.setBackgroundResource(R.color.transparent)
                    rbServiceChooseSexRight.setBackgroundResource(R.drawable.choose_sex_bg_right)
                    selectGender = 2
                }
                else -> {
                    rbServiceChooseSexLeft.isChecked = true
                    rbServiceChooseSexRight.isChecked = false
                    rbServiceChooseSexLeft.setBackgroundResource(R.drawable.choose_sex_bg_left)
                    rbServiceChooseSexRight.setBackgroundResource(R.color.transparent)
                    selectGender = 1
                }

            }
            // Only plastic 0 selects the right radio, with isSurgery 0; every other value selects
            // the left one, with isSurgery 1.
            when (it.plastic) {
                0 -> {
                    rbServiceChooseShapingLeft.isChecked = false
                    rbServiceChooseShapingRight.isChecked = true
                    rbServiceChooseShapingLeft.setBackgroundResource(R.color.transparent)
                    rbServiceChooseShapingRight.setBackgroundResource(R.drawable.choose_sex_bg_right)
                    isSurgery = 0
                }
                1 -> {
                    rbServiceChooseShapingLeft.setBackgroundResource(R.drawable.choose_sex_bg_left)
                    rbServiceChooseShapingLeft.isChecked = true
                    rbServiceChooseShapingRight.isChecked = false
                    rbServiceChooseShapingRight.setBackgroundResource(R.color.transparent)
                    isSurgery = 1
                }
                else -> {
                    rbServiceChooseShapingLeft.isChecked = true
                    rbServiceChooseShapingRight.isChecked = false
                    rbServiceChooseShapingLeft.setBackgroundResource(R.drawable.choose_sex_bg_left)
                    rbServiceChooseShapingRight.setBackgroundResource(R.color.transparent)
                    isSurgery = 1
                }
            }
            // With a saved provider number, the number goes into etServiceRecommendPhone1 and the
            // other field is hidden. The confirm handler reads etServiceRecommendPhone1 first and
            // falls back to etServiceRecommendPhone.
            if (!TextUtils.isEmpty(it.serviceProvideMobile)) {
                isServiceMobile = true
                etServiceRecommendPhone1.text = it.serviceProvideMobile
                etServiceRecommendPhone1.visibility = View.VISIBLE
                etServiceRecommendPhone.visibility = View.GONE
            } else {
                etServiceRecommendPhone1.visibility = View.GONE
                etServiceRecommendPhone.visibility = View.VISIBLE
            }
        }

    }

    override fun initListener() {

        // The earliest selectable booking date is tomorrow, and a lenient Calendar rolls the day
        // past month end, so the 31st plus one becomes the 1st of the next month.
        val startDate: Calendar = Calendar.getInstance()
        startDate.set(Calendar.DATE, startDate.get(Calendar.DATE) + 1)
        val endDate: Calendar = Calendar.getInstance()
        endDate.set(2080, 12, 31)
        //预约时间
        clServiceSubscribeDate.setOnClickListener {
            // Only year, month and day are shown. The chosen date is written into
            // tvServiceSubscribeDate as text, and the confirm check reads it back from there.
            TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                tvServiceSubscribeDate.text = YmdFormat.format(date)
            }).setType(booleanArrayOf(true, true, true, false, false, false))
                    .setRangDate(startDate, endDate)
                    .build().show()
        }
        // The profession list is fetched again on every click. The picker shows each entry's text,
        // and a choice displays that text and immediately saves its value under "career", before
        // the booking is confirmed.
        confirm_service_hangye.setOnClickListener {
            RequestHelper.getProfession {
                val pickerOptions = arrayListOf<String>()
                it.forEach { p ->
                    pickerOptions.add(p.text)
                }
                val hangyePicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                    etServicehangye.text = it[options1].text
                    RequestHelper.savePersonalName("career", it[options1].value) {}
                }).build()
                hangyePicker.setPicker(pickerOptions)
                hangyePicker.show()
            }
        }

        // A three-level region picker. Selecting "A", then city "B", then area "C" shows "A B C"
        // and saves the matching codes joined by commas under "region". When the chosen city has
        // no areas, only the province and city are used, and when the province has no cities,
        // nothing changes.
        confirm_service_quyu.setOnClickListener {
            RequestHelper.getAddressArea { addressData, cityData, areaData, addressCode, cityCode, areaCode ->
                val quyuPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                    if (areaData[options1][option2].size > 0) {
                        val text = addressData[options1] + " " + cityData[options1][option2] + " " +
                                areaData[options1][option2][options3]
                        etServiceQuyu.text = text
                        val value = addressCode[options1].toString() + "," + cityCode[options1][option2] +
                                "," + areaCode[options1][option2][options3]
                        RequestHelper.savePersonalName("region", value) {}
                    } else if (cityData[options1].size > 0) {
                        val text = addressData[options1] + " " +
                                cityData[options1][option2]
                        etServiceQuyu.text = text
                        val value = addressCode[options1].toString() + "," +
                                cityCode[options1][option2]
                        RequestHelper.savePersonalName("region", value) {}
                    }
                }).build()
                quyuPicker.setPicker(addressData, cityData, areaData)
                quyuPicker.show()
            }
        }
        // 确认预约
        tvConfirm.setOnClickListener {
            // Fields are checked in a fixed order, and the first empty or invalid one shows a
            // toast and stops the request, so only one message appears per tap.
            val name = etServiceName.text.toString().trim()
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val phone = etServiceMePhone.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // StringUtils.isMobilePhone decides which formats count as a mobile number.
            if (!StringUtils.isMobilePhone(phone)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val hangye = etServicehangye.text.toString().trim()
            if (TextUtils.isEmpty(hangye)) {
                Toast.makeText(this, "请选择从事行业", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val quyu = etServiceQuyu.text.toString().trim()
            if (TextUtils.isEmpty(quyu)) {
                Toast.makeText(this, "请选择客户区域", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The provider number is taken from the prefilled field when it has text, and
            // otherwise from the editable one.
            var phone1 = etServiceRecommendPhone1.text.toString().trim()  //服务商号码
            if (TextUtils.isEmpty(phone1)) phone1 = etServiceRecommendPhone.text.toString().trim()
            if (TextUtils.isEmpty(phone1)) {
                Toast.makeText(this, "请输入服务商号码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val subscribeDate = tvServiceSubscribeDate.text.toString().trim()

            // Besides empty text, the picker's hint text is rejected, so the user must pick a date
            // before booking.
            if (TextUtils.isEmpty(subscribeDate) || subscribeDate == "请选择预约时间") {
                Toast.makeText(this, "时间不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The region is sent as the displayed names with spaces replaced by commas, for
            // example "A B C" becomes "A,B,C", not the codes saved earlier. The four selection
            // fields go in as their numeric codes.
            RequestHelper.confirmProductService(hangye, quyu.replace(" ", ","), id, subscribeDate
                    , phone1, 0, name, selectGender, phone, isSurgery, selectYs, selectZf) {
                // The order number and amount are read from the response by key and passed on as
                // the "id" and "amount" extras.
                this@ConfirmServiceActivity.startActivity<SettlementOrderActivity>(
                        "id" to JsonUtil.getString(it, "orderNo"),
                        "amount" to JsonUtil.getString(it, "amount"))
            }
        }
        //选支付方式
        rbPayZFB.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Only rbPayZFB and rbPayWeChat uncheck each other here. Checking a radio directly
                // does not change selectZf; only the row click handlers below and the prefill
                // update it.
                rbPayWeChat.isChecked = false
            }
        }
        rbPayWeChat.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                rbPayZFB.isChecked = false
            }
        }
        // Keeps the highlight background and isSurgery in step with the checked radio of the
        // group.
        rgServiceChooseShaping.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbServiceChooseShapingLeft -> {
                    rbServiceChooseShapingLeft.setBackgroundResource(R.drawable.choose_sex_bg_left)
                    rbServiceChooseShapingRight.setBackgroundResource(R.color.transparent)
                    isSurgery = 1
                }
                R.id.rbServiceChooseShapingRight -> {
                    rbServiceChooseShapingLeft.setBackgroundResource(R.color.transparent)
                    rbServiceChooseShapingRight.setBackgroundResource(R.drawable.choose_sex_bg_right)
                    isSurgery = 0
                }
            }
        }
        // Keeps the highlight background and selectGender in step with the checked radio of the
        // group.
        rgServiceChooseSex.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbServiceChooseSexLeft -> {
                    rbServiceChooseSexLeft.setBackgroundResource(R.drawable.choose_sex_bg_left)
                    rbServiceChooseSexRight.setBackgroundResource(R.color.transparent)
                    selectGender = 1
                }
                R.id.rbServiceChooseSexRight -> {
                    rbServiceChooseSexLeft.setBackgroundResource(R.color.transparent)
                    rbServiceChooseSexRight.setBackgroundResource(R.drawable.choose_sex_bg_right)
                    selectGender = 2
                }
            }
        }
        //消费预算
        mBx.setOnClickListener {
            // Each row click updates the radios and the stored code together, so the value sent on
            // confirm matches the checked radio.
            resetYsRadio(0)
            selectYs = 0
        }
        mSanW.setOnClickListener {
            resetYsRadio(1)
            selectYs = 1
        }
        mWw.setOnClickListener {
            resetYsRadio(2)
            selectYs = 2
        }
        mSw.setOnClickListener {
            resetYsRadio(3)
            selectYs = 3
        }
        // Expands or collapses mYsRoot and flips the arrow icon to match.
        clServiceConsumeBudget.setOnClickListener {
            if (mYsRoot.visibility == View.GONE) {
                mYsRoot.visibility = View.VISIBLE
                ivServiceConsumeBudgetArrow.setImageResource(R.drawable.icon_arrow_fine_bottom)
            } else {
                mYsRoot.visibility = View.GONE
                ivServiceConsumeBudgetArrow.setImageResource(R.drawable.icon_arrow_right)
            }
        }

        //选支付方式
        mDkRoot.setOnClickListener {
            // Every payment row sets all five radios explicitly, so exactly one stays checked, and
            // stores its code in selectZf.
            rbPayDk.isChecked = true
            rbPayWeChat.isChecked = false
            rbPayZFB.isChecked = false
            rbPayYl.isChecked = false
            rbPayQt.isChecked = false
            selectZf = 4
        }
        mYlRoot.setOnClickListener {
            rbPayDk.isChecked = false
            rbPayWeChat.isChecked = false
            rbPayZFB.isChecked = false
            rbPayYl.isChecked = true
            rbPayQt.isChecked = false
            selectZf = 1
        }
        mZfbRoot.setOnClickListener {
            rbPayDk.isChecked = false
            rbPayWeChat.isChecked = false
            rbPayZFB.isChecked = true
            rbPayYl.isChecked = false
            rbPayQt.isChecked = false
            selectZf = 3
        }
        mWxRoot.setOnClickListener {
            rbPayDk.isChecked = false
            rbPayWeChat.isChecked = true
            rbPayZFB.isChecked = false
            rbPayYl.isChecked = false
            rbPayQt.isChecked = false
            selectZf = 2
        }
        mQtRoot.setOnClickListener {
            rbPayDk.isChecked = false
            rbPayWeChat.isChecked = false
            rbPayZFB.isChecked = false
            rbPayYl.isChecked = false
            rbPayQt.isChecked = true
            selectZf = 5
        }
        // Shows or hides mZfRoot, with the arrow icon tracking the state.
        clServicePaymentMode.setOnClickListener {
            if (mZfRoot.visibility == View.GONE) {
                mZfRoot.visibility = View.VISIBLE
                ivServicePaymentModeArrow.setImageResource(R.drawable.icon_arrow_fine_bottom)
            } else {
                mZfRoot.visibility = View.GONE
                ivServicePaymentModeArrow.setImageResource(R.drawable.icon_arrow_right)
            }
        }
    }

    /**
     * Shows a bottom popup with a list filled from getAdvancedService. While the popup is open,
     * the activity window is dimmed to alpha 0.5, and dismissing it puts the alpha back to 1.
     */
    private fun showPopup() {
        val popupView = layoutInflater.inflate(R.layout.popup_advanced_service_list, null, false)
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = false
        // A background drawable is set because older platform versions make a PopupWindow react to
        // outside touches and the back key only when it has one.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.update()
        popupWindow.isFocusable = true
        //设置PopupWindow的进入和退出动画
        popupWindow.animationStyle = R.style.product_popup_anim
        //设置透明度
        val lp = window.attributes
        lp.alpha = 0.5f
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
        // mRoot serves only as the anchor for the window token; the popup is placed at the bottom
        // of the screen.
        popupWindow.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0)

        popupWindow.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = lp
        }
        popupView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            popupWindow.dismiss()
        }
        val list = popupView.findViewById<RecyclerView>(R.id.list)
        val adapter = AdvancedServiceAdapter(null)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        RequestHelper.getAdvancedService {
            // The adapter starts with no data, and the list is replaced as a whole each time the
            // response arrives.
            adapter.data.clear()
            adapter.data.addAll(it)
            adapter.notifyDataSetChanged()
        }

    }

    //重设消费预算按钮
    private fun resetYsRadio(i: Int) {
        // Clears all four budget radios and then checks the one for i. An i outside 0 to 3 leaves
        // all four unchecked.
        mBxRadio.setChecked(false)
        mSanWRadio.setChecked(false)
        mWwRadio.setChecked(false)
        mSwRadio.setChecked(false)
        when (i) {
            0 -> mBxRadio.setChecked(true)
            1 -> mSanWRadio.setChecked(true)
            2 -> mWwRadio.setChecked(true)
            3 -> mSwRadio.setChecked(true)
        }
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread whatever thread posted the
     * PayEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        if (event.isFinish) {
            finish()
        }
    }
}
