/*
 * Binds wallet, coin and cent detail records: title, date, an arrow for records with details, and
 * a signed figure. The type given at construction picks the figure: "2" shows amount and any other
 * value shows pointNumber.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.WalletIntegralDetailsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 钱包/美币/美分明细的适配器
 */
class WalletIntegralDetailsAdapter : BaseQuickAdapter<WalletIntegralDetailsBean, BaseViewHolder> {
    /**
     * Empty until the constructor sets it, and compared only against "2".
     */
    private var mType = ""

    constructor(data: MutableList<WalletIntegralDetailsBean>?, type: String) : super(R.layout.adapter_wallet_integral_details, data) {
        mType = type
    }

    override fun convert(helper: BaseViewHolder?, item: WalletIntegralDetailsBean?) {

        if (helper != null && item != null) {
            // Overwritten below with changeTypeLabel in both branches.
            helper.setText(R.id.tvWalletIntegralItemTitle, item.title)
            helper.setText(R.id.tvWalletIntegralItemDate, item.createTime)

            // setGone's flag means visible here, so the arrow shows only when isDetails is "1";
            // null hides it.
            if (item.isDetails != null && item.isDetails == "1") {
                helper.setGone(R.id.iv_arrow, true)
            } else {
                helper.setGone(R.id.iv_arrow, false)
            }

            if (mType == "2") {
                helper.setText(R.id.tvWalletIntegralItemNumber, "" + item.amount)
                // flowType 1 marks an increase with "+"; any other value shows "-".
                if (item.flowType == 1) {
                    helper.setText(R.id.tvWalletIntegralItemSymbol, "+")
                } else {
                    helper.setText(R.id.tvWalletIntegralItemSymbol, "-")
                }
                helper.setText(R.id.tvWalletIntegralItemTitle, item.changeTypeLabel)
            } else {
                helper.setText(R.id.tvWalletIntegralItemNumber, "" + item.pointNumber)
                if (item.flowType == 1) {
                    helper.setText(R.id.tvWalletIntegralItemSymbol, "+")
                } else {
                    helper.setText(R.id.tvWalletIntegralItemSymbol, "-")
                }
                helper.setText(R.id.tvWalletIntegralItemTitle, item.changeTypeLabel)
            }
        }
    }
}
