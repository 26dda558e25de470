/*
 * Lists bank cards with the account name and a card number passed through StringUtils.showEndStr
 * with 4, plus a check control shown or hidden for the whole list.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.MyBankCardBean
import com.privetro.meixiuxiu.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyBankCardAdapter(data: MutableList<MyBankCardBean>?)
    : BaseQuickAdapter<MyBankCardBean, BaseViewHolder>(R.layout.adapter_my_bank_card, data) {
    /**
     * This flag is read on each bind: true shows the check control, and a change reaches rows only
     * when they are next bound.
     */
    var isCheckFlag = false
    override fun convert(helper: BaseViewHolder?, item: MyBankCardBean?) {
        if (helper != null && item != null) {
            helper.setGone(R.id.rbMyBankCardItemCheck,isCheckFlag)
            helper.setText(R.id.tvMyBankCardItemType, item.accountName)

            helper.setText(R.id.tvMyBankCardItemCode, StringUtils.showEndStr(item.cardNo,4))
        }

    }
}
