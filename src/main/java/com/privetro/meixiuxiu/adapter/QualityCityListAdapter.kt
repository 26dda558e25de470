/*
 * Lists provinces or cities from ConditionsBean.City, and the list type fixed at construction
 * picks the row style. Province rows get bold text, while city rows are unbolded, indented, greyed
 * and set to 13 sp. After that, every row is highlighted or cleared from its isSelect flag.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ConditionsBean
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @Description 城市列表适配器
 */

class QualityCityListAdapter(data: MutableList<ConditionsBean.City>?, type: String) : BaseQuickAdapter<ConditionsBean.City, BaseViewHolder>(R.layout.adapter_city_list, data) {
    companion object {
        const val TYPE_PROVINCE = "typeProvince"//省
        const val TYPE_CITY = "typeCity"//城市
    }

    /**
     * A type string other than the two constants matches no branch, so its rows get no
     * type-specific styling.
     */
    var mType: String = TYPE_PROVINCE//列表类型 :省、城市

    init {
        mType = type
    }

    override fun convert(helper: BaseViewHolder?, item: ConditionsBean.City?) {
        // A null holder or item leaves the row untouched rather than throwing.
        if (helper != null && item != null) {
            val tvCityListName= helper.getView<TextView>(R.id.tvCityListName)
            tvCityListName.text = item.name

            when (mType) {
                TYPE_PROVINCE ->{//省
                    tvCityListName.paint.isFakeBoldText=true
                }
                TYPE_CITY ->{//城市
                    (helper.getView<View>(R.id.tvCityListName) as TextView).paint.isFakeBoldText=false
                    val marginLayoutParams = tvCityListName.layoutParams as  ViewGroup.MarginLayoutParams
                    // The city indent is 29 passed through DisplayUtil.dip2px and written back as
                    // the start margin.
                    marginLayoutParams.marginStart = DisplayUtil.dip2px(29f)
                    tvCityListName.layoutParams=marginLayoutParams
                    tvCityListName.setTextColor(Color.parseColor("#9F9F9F"))
                    tvCityListName.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
                }
            }

            // Selection colors are set after the type block, so in both states they override the
            // grey text color set for city rows.
            if (item.isSelect) {
                helper.setBackgroundColor(R.id.rlCityListItem, Color.parseColor("#FF6B90"))
                helper.setTextColor(R.id.tvCityListName, Color.WHITE)
            } else {
                helper.setBackgroundColor(R.id.rlCityListItem, Color.TRANSPARENT)
                helper.setTextColor(R.id.tvCityListName, Color.parseColor("#A2A2A2"))
            }
        }
    }
}
