/*
 * Binds each coupon into a row showing its spend threshold and amount, and picks the row
 * background and status image from the coupon's state.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.CouponBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CouponAdapter(data: List<CouponBean>) :
        BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.adapter_coupon, data) {

    override fun convert(helper: BaseViewHolder?, item: CouponBean?) {
        if (helper != null && item != null) {
            // limitAmount is inserted into the fixed label, so 100 gives "全场满100使用".
            helper.setText(R.id.tvCouponContent, "全场满${item.limitAmount}使用")
            helper.setText(R.id.tvCouponMoney, item.voucherAmt.toString())
            // Only state 0 gets the effective-coupon images; any other state gets coupon_gq_bg and
            // icon_coupon_no_btn.
            if (item.state == 0) {
                helper.setBackgroundRes(R.id.clCouponLayout, R.drawable.icon_coupon_effective_bg)
                helper.setBackgroundRes(R.id.ivCouponStatus, R.drawable.icon_coupon_effective_btn)

            } else {
                helper.setBackgroundRes(R.id.clCouponLayout, R.drawable.coupon_gq_bg)
                helper.setBackgroundRes(R.id.ivCouponStatus, R.drawable.icon_coupon_no_btn)
            }
        }
    }
}
