/*
 * Renders shop orders as rows that show a status label, only the action bar that fits that status,
 * a nested non-scrolling list of the order's goods and a styled total line. Child click listeners
 * for the evaluate, pay, logistics and confirm-receipt views are registered on every bind. A click
 * on any nested good is passed on as a click on the whole order row.
 */
package com.privetro.meixiuxiu.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ShopOrderListBean
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @Description 商城订单列表适配器
 */
class ShopOrderListAdapter(data: List<ShopOrderListBean>?) : BaseQuickAdapter<ShopOrderListBean, BaseViewHolder>(R.layout.adapter_shop_order_list, data) {

    override fun convert(helper: BaseViewHolder?, item: ShopOrderListBean?) {
        if (helper != null && item != null) {
            // All three action bars are hidden first, so a recycled row keeps no buttons from a
            // previous order; the when block then shows at most one of them.
            helper.setGone(R.id.llShopOrderListEvaluate,false)//去评价
                    .setGone(R.id.llShopOrderListCollect,false)//确认收货
                    .setGone(R.id.llShopOrderListPay,false)//去支付
                    .addOnClickListener(R.id.llShopOrderListEvaluate)//去评价
                    .addOnClickListener(R.id.llShopOrderListPay)//去支付
                    .addOnClickListener(R.id.tvShopOrderListLookWuLiu)//物流跟踪
                    .addOnClickListener(R.id.tvShopOrderListConfirmGood)//确认收货

            // Codes 0 to 5 set the status text, and only 1, 3 and 4 show an action bar; for
            // example, state 3 shows only the confirm-receipt bar.
            when (item.orderState) {
                0->{//已取消
                    helper.setText(R.id.tvShopOrderListStatus,"已取消")
                }
                1->{//待付款
                    helper.setGone(R.id.llShopOrderListPay, true)
                            .setText(R.id.tvShopOrderListStatus,"待付款")
                }
                2->{//待发货
                    helper.setText(R.id.tvShopOrderListStatus,"待发货")
                }
                3->{//卖家已发货
                    helper.setGone(R.id.llShopOrderListCollect, true)
                            .setText(R.id.tvShopOrderListStatus,"卖家已发货")
                }
                4->{//待评价
                    helper.setGone(R.id.llShopOrderListEvaluate, true)
                            .setText(R.id.tvShopOrderListStatus,"待评价")
                }
                5->{//已完成
                    helper.setText(R.id.tvShopOrderListStatus,"已完成")
                }
            }

            val rlShopOrderGoodList = helper.getView<RecyclerView>(R.id.rlShopOrderGoodList)
            // Vertical scrolling is turned off, so the goods list shows all of its items inside
            // the outer list instead of scrolling on its own.
            rlShopOrderGoodList.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val shopOrderListGoodAdapter = ShopOrderListGoodAdapter(item.goodList)
            // onItemClickListener is checked at bind time, so a listener set after the rows are
            // bound reaches their goods only when those rows bind again.
            if (onItemClickListener != null) {
                // The position passed on is helper.adapterPosition, which is the order row's
                // position and not the index of the tapped good.
                shopOrderListGoodAdapter.setOnItemClickListener { adapter, view, _ ->
                    onItemClickListener.onItemClick(this@ShopOrderListAdapter,view,helper.adapterPosition)
                }
            }
            // SpanUtils styles only the span just appended, so only the pay amount becomes 20 sp
            // and bold; goodsNum 2, payAmt 99 and pointAmt 10 read 共计2件商品 合计：¥99 + 10金币.
            SpanUtils.with(helper.getView<TextView>(R.id.tvShopOrderListTotal))
                    .append("共计" + item.goodsNum + "件商品 合计：¥")
                    .append("" + item.payAmt)
                    .setFontSize(20, true)
                    .setBold()
                    .append(" + " + item.pointAmt + "金币")
                    .create()
            //设置适配器
            rlShopOrderGoodList.adapter = shopOrderListGoodAdapter
        }
    }
}
