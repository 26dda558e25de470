/*
 * Lists the coupons passed in the "coupons" extra. Tapping one returns its id as "id" and its
 * voucherAmt as "amount" with RESULT_OK, then closes the screen.
 */
package com.privetro.meixiuxiu.ui.product

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.CouponAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.CouponBean
import kotlinx.android.synthetic.main.activity_select_coupon.*

/**
 * 选择优惠券
 */
class SelectCouponActivity : BaseActivity() {

    private val list = mutableListOf<CouponBean>()
    private lateinit var adapter: CouponAdapter

    override fun initData() {
        setTitleText("优惠券")
        // The cast expects the extra to be present and to hold CouponBean items; they are copied
        // into list, which the adapter then displays.
        val coupons = intent.getSerializableExtra("coupons") as MutableList<CouponBean>
        list.addAll(coupons)
        adapter = CouponAdapter(list)
        mList.layoutManager = LinearLayoutManager(this)
        mList.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, i ->
            val data = adapter.data[i] as CouponBean
            val intent = Intent()
            intent.putExtra("id", data.id)
            intent.putExtra("amount", data.voucherAmt)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_coupon
    }
}
