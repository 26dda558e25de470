/*
 * Renders contract cards: the contract type picks the icon and base title, and the signing state
 * adds a status suffix, the left button label and the button states. resetButton first restores
 * both buttons to enabled with their original colors, then the state branch disables or recolors
 * them, so a recycled card keeps nothing from another contract. Taps on either button go to the
 * adapter's child-click listener.
 */
package com.privetro.meixiuxiu.adapter

import android.content.res.ColorStateList
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ContractListBean
import com.privetro.meixiuxiu.utils.ShadowUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyContractAdapter(data: MutableList<ContractListBean>?, param: FragmentActivity) : BaseQuickAdapter<ContractListBean, BaseViewHolder>(R.layout.item_my_contract_layout, data) {
    /**
     * This field is set from the constructor argument in init and used only to read colors from
     * its resources.
     */
    lateinit var activity: FragmentActivity

    init {
        activity = param

    }

    override fun convert(helper: BaseViewHolder?, item: ContractListBean?) {
        var title: String
        // Types 1 to 4 each pick an icon and a name; any other type gives an empty base title and
        // leaves the icon unchanged.
        when (item!!.type) {
            "1" -> {
                helper!!.setImageResource(R.id.iv_img, R.mipmap.ic_contract_2)
                title = "手术合同"
            }
            "2" -> {
                helper!!.setImageResource(R.id.iv_img, R.mipmap.ic_contract_1)
                title = "高级服务商合同"
            }
            "3" -> {
                helper!!.setImageResource(R.id.iv_img, R.mipmap.ic_contract_3)
                title = "特级服务商合同"
            }
            "4" -> {
                helper!!.setImageResource(R.id.iv_img, R.mipmap.ic_contract_4)
                title = "钻石服务商合同"
            }
            else -> title = ""
        }
        resetButton(helper!!.getView(R.id.tv_left))
        resetButton(helper.getView(R.id.tv_right))
        var out = "预览"
        // For example, type 2 with state 2 gives 高级服务商合同(签名成功), with both buttons enabled and red
        // right text. States 3 and 4 disable both buttons, and states 1 and 3 rename the left
        // button from 预览 to 签名.
        when (item.state) {
            "1" -> {
                title += "(待签名)"
                helper!!.getView<View>(R.id.tv_right).isEnabled = false
                helper.getView<TextView>(R.id.tv_right).setTextColor(activity.resources.getColor(R.color.gray_AAAAAA))
                out = "签名"
            }
            "2" -> {
                helper!!.getView<TextView>(R.id.tv_right).setTextColor(activity.resources.getColor(R.color.red_FF6E93))
                title += "(签名成功)"
            }
            "3" -> {
                title += "(签署失败)"
                helper!!.getView<View>(R.id.tv_right).isEnabled = false
                helper.getView<View>(R.id.tv_left).isEnabled = false
                helper.getView<TextView>(R.id.tv_left).setTextColor(activity.resources.getColor(R.color.gray_AAAAAA))
                helper.getView<TextView>(R.id.tv_right).setTextColor(activity.resources.getColor(R.color.gray_AAAAAA))
                out = "签名"
            }
            "4" -> {
                title += "(拒签)"
                helper!!.getView<View>(R.id.tv_left).isEnabled = false
                helper.getView<View>(R.id.tv_right).isEnabled = false
                helper.getView<TextView>(R.id.tv_right).setTextColor(activity.resources.getColor(R.color.gray_AAAAAA))
                helper.getView<TextView>(R.id.tv_left).setTextColor(activity.resources.getColor(R.color.gray_AAAAAA))
            }
        }
        ShadowUtils.setDlsViewShadow3(mContext, helper!!.getView(R.id.layout))
        helper.addOnClickListener(R.id.tv_left)
                .addOnClickListener(R.id.tv_right)
                .setText(R.id.tv_title, title)
                .setText(R.id.tv_time, "创建时间： " + item.createTime)
                .setText(R.id.tv_left, out)

    }

    /**
     * The first call on a view stores its original ColorStateList as a tag under the R.id.tv_left
     * key, and later calls restore from it, undoing gray or red from a previous bind. The key is
     * only a tag id, and each view keeps its own copy.
     */
    private fun resetButton(view: TextView) {
        if (view.getTag(R.id.tv_left) == null) view.setTag(R.id.tv_left, view.textColors)
        view.setTextColor(view.getTag(R.id.tv_left) as ColorStateList)
        view.isEnabled = true
    }
}
