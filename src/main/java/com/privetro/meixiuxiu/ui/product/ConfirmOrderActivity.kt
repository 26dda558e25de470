/*
 * Shows an order-confirmation screen for a serialized order-details bean passed in the launching
 * intent, and lets the user choose an address, a coupon and whether to spend coins before
 * submitting. initData reads the extras and works out the coin deduction, then initList fills the
 * views and calls updatePrice for the first total. Address and coupon picks return through
 * onActivityResult, which changes freight, amount and couponId and redraws the total. The submit
 * click turns these fields into a SubmitOrderJson; on success it opens either the order list or
 * the settlement screen, and a PayEvent with isFinish closes this screen.
 */
package com.privetro.meixiuxiu.ui.product

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.ConfirmOrderListAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.AddressListBean
import com.privetro.meixiuxiu.bean.ConfirmOrderDetailsBean
import com.privetro.meixiuxiu.bean.FreightBody
import com.privetro.meixiuxiu.bean.SubmitOrderJson
import com.privetro.meixiuxiu.event.PayEvent
import com.privetro.meixiuxiu.event.ShopCartEvent
import com.privetro.meixiuxiu.event.SignInEvent
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.setting.AddressActivity
import com.blankj.utilcode.util.GsonUtils

import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_confirm_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class ConfirmOrderActivity : BaseActivity() {
    private val GET_ADDRESS = 11
    private val SELECT_COUPON = 12
    /**
     * Starts from the bean's freight and is replaced by the server value once an address is
     * picked.
     */
    private var freight: Int = 0
    /**
     * Money taken off the total when coins are used; point holds the matching coin count.
     */
    private var price: Float = 0.toFloat()
    private var point = 0f
    lateinit var bean: ConfirmOrderDetailsBean
    private lateinit var adapter: ConfirmOrderListAdapter
    var address: AddressListBean? = null
    var couponId = 0
    /**
     * Amount of the chosen coupon, subtracted from every total computed here.
     */
    private var amount = 0
    var gainType = 0
    var isFree = 0
    var fromShoppingCart = 0
    var shoppingCartId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_order
    }

    override fun initData() {
        setTitleText("确认订单")
        bean = intent.getSerializableExtra("bean") as ConfirmOrderDetailsBean
        freight = bean.freight
        gainType = intent.getIntExtra("gainType", 0)
        isFree = intent.getIntExtra("isFree", 0)
        fromShoppingCart = intent.getIntExtra("fromShoppingCart", 0)
        // An intent value of -1, also the fallback when the extra is absent, becomes "". Any other
        // id becomes its decimal text, so 7 becomes "7".
        shoppingCartId = if (intent.getIntExtra("shoppingCartId", -1) == -1) "" else intent.getIntExtra("shoppingCartId", -1).toString()
        // The deduction is capped by the coins the user actually has
        if (bean.pointAmt > bean.userCoin) {
            price = bean.userCoin / bean.proportion
            point = price * bean.proportion
        } else {
            price = bean.pointForGold
            point = bean.pointAmt
        }
        tv_integral_explain.text = "总共" + bean.userCoin + "金币，可用" + point + "，抵扣" + price + "元"
        initList()
    }

    override fun initListener() {
        mAddressRoot.setOnClickListener {
            // Opens AddressActivity with type 1 for a result, which onActivityResult handles under
            // GET_ADDRESS.
            val elements = arrayOf<Pair<String, Any?>>("type" to 1, "isDelete" to false)
            val intent = AnkoInternals.createIntent(this, AddressActivity::class.java, elements)
            startActivityForResult(intent, GET_ADDRESS)
        }
        mSubmitOrder.setOnClickListener {
            val productList = ArrayList<SubmitOrderJson.SubmitOrderRequestModel>()
            for (dto in bean.orderDetailDtoList) {
                // skuId is converted to Int here.
                productList.add(SubmitOrderJson.SubmitOrderRequestModel(dto.goodsId, dto.num, dto.skuId.toInt()))
            }
            // This is the same toggle that cl_jifen flips to apply the coin deduction.
            val payType = if (mZfbSelect.isChecked) 1 else 0
            // The bean's own address id is used until the user picks another. point is sent
            // whether or not the deduction toggle is on.
            val json = SubmitOrderJson(fromShoppingCart, gainType,
                    isFree,
                    if (address == null) bean.orderAddressDto.addressId else address!!.addressId.toInt(),
                    couponId,
                    mRemark.text.toString().trim(),
                    shoppingCartId,
                    payType,
                    point,
                    productList)
            RequestHelper.submitOrder(json, {
                // The decision rests on the displayed total parsed back to a Float. A zero total
                // skips payment and goes straight to the order list.
                if (mAllMoney.text.toString().toFloat() == 0f) {
                    EventBus.getDefault().post(SignInEvent(true))
                    start(ShopOrderListActivity::class.java)
                    finish()
                } else startActivity(AnkoInternals.createIntent(this, SettlementOrderActivity::class.java, arrayOf("bean" to it,
                        "settlement_type" to 2)))
                // Posted after either branch, so a cart event follows every successful submit.
                EventBus.getDefault().post(ShopCartEvent(true))
            })
        }
        id_coupon_root.setOnClickListener {
            // The coupon list is opened only when the bean reports at least one voucher. Otherwise
            // a toast says none are available.
            if (bean.voucherDtoListSize > 0) {
                val intent = AnkoInternals.createIntent(this, SelectCouponActivity::class.java, arrayOf("coupons" to bean.voucherDetailDtoList))
                startActivityForResult(intent, SELECT_COUPON)
            } else {
                val toast = Toast.makeText(this, "当前没有可用的优惠券", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        cl_jifen.setOnClickListener { v ->
            mZfbSelect.isChecked = !mZfbSelect.isChecked
            if (mZfbSelect.isChecked) {
                // Example: goodAmt 100, discountAmt 10, freight 8, price 2.5 and amount 5 give 100
                // - 10 + 8 - 2.5 - 5 = 90.5. Any negative result is shown as 0.
                mAllMoney.text = floatFormat.format((bean.goodAmt - bean.discountAmt + freight - price - amount).coerceAtLeast(0f))
                id_order_jf.visibility = View.VISIBLE
                mIntegralDeduction.visibility = View.VISIBLE
                mIntegralDeduction.text = "-￥$price"
            } else {
                mAllMoney.text = floatFormat.format((bean.goodAmt - bean.discountAmt + freight - amount).coerceAtLeast(0f))
                id_order_jf.visibility = View.GONE
                mIntegralDeduction.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The address result is read whenever data is non-null, without checking resultCode.
        if (requestCode == GET_ADDRESS) {
            if (data != null) {
                address = data.getSerializableExtra("address") as AddressListBean
                val list = ArrayList<FreightBody>()
                for (dto in bean.orderDetailDtoList) {
                    list.add(FreightBody(dto.skuId, dto.num.toString()))
                }
                // Freight arrives asynchronously, so the total is recomputed in the callback. The
                // address views below are filled right away.
                RequestHelper.getFreight(GsonUtils.toJson(list), address!!.addressId, {
                    freight = it.toInt()
                    updatePrice()
                })
                mCoAdName.text = address?.name
                mCoAdPhone.text = address?.mobileNumber
                mCoAdDetails.text = address?.address
            }
        } else if (requestCode == SELECT_COUPON && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                couponId = data.getIntExtra("id", 0)
                amount = data.getIntExtra("amount", 0)
                mCouponNum.text = "  -$amount  "
                mOrderCoupon.text = "-$amount"
                // Unlike updatePrice, this total is shown without floatFormat, and any value at or
                // below zero is shown as "0".
                val f = bean.goodAmt - bean.discountAmt + freight - amount - (if (mZfbSelect.isChecked) price else 0f)
                mAllMoney.text = if (f <= 0) "0" else "$f"
            }
        }
    }

    private fun initList() {
        mProductList.layoutManager = LinearLayoutManager(this)
        adapter = ConfirmOrderListAdapter(bean.orderDetailDtoList)
        mProductList.adapter = adapter
        // With no address on the bean, the screen opens address editing and closes itself.
        if (bean.orderAddressDto == null) {
            AddressActivity.starter(this, false)
            finish()
        } else {
            mCoAdName.text = bean.orderAddressDto?.name
            mCoAdPhone.text = bean.orderAddressDto?.mobileNumber
            mCoAdDetails.text = bean.orderAddressDto?.address
        }
        mOrderMoney.text = "￥${floatFormat.format(bean.goodAmt)}"
        mSpMoney.text = "￥${floatFormat.format(bean.goodAmt)}"
        mOrderCoupon.text = "-￥${bean.discountAmt}"
        updatePrice()
        mCouponNum.text = "${bean.voucherDtoListSize}张可用"
    }

    /**
     * Shared total: goods minus discount plus freight minus coupon, minus the coin deduction only
     * while the toggle is checked, never below 0.
     */
    private fun updatePrice() {
        if (mZfbSelect.isChecked) {
            mAllMoney.text = floatFormat.format((bean.goodAmt - bean.discountAmt + freight - amount - price).coerceAtLeast(0f))
        } else {
            mAllMoney.text = floatFormat.format((bean.goodAmt - bean.discountAmt + freight - amount).coerceAtLeast(0f))
        }
        mYfTv.text = "￥$freight"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PayEvent) {
        // Closes this screen once the payment flow signals that it has finished.
        if (e.isFinish) finish()
    }

    companion object {

        /**
         * Does not pass fromShoppingCart or shoppingCartId, so screens started this way submit 0
         * and "".
         */
        fun starter(context: Context, bean: ConfirmOrderDetailsBean, gainType: Int, isFree: Int) {
            val intent = Intent(context, ConfirmOrderActivity::class.java)
            intent.putExtra("bean", bean as Serializable)
            intent.putExtra("gainType", gainType)
            intent.putExtra("isFree", isFree)
            context.startActivity(intent)
        }
    }
}
