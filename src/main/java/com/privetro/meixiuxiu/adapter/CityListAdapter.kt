/*
 * Renders a province or city list in which one adapter instance styles every row by the type fixed
 * at construction. Province rows use bold text, and city rows are indented, smaller and not bold.
 * Each row is then coloured by its own isSelect flag, so a selected entry gets a pink background
 * with white text and the others stay transparent with grey text.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.CityListBean
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CityListAdapter:BaseQuickAdapter<CityListBean,BaseViewHolder>{

    /**
     * The type passed here replaces the TYPE_PROVINCE default and should be one of the two
     * companion constants; any other string skips the type-specific styling.
     */
    constructor(data: List<CityListBean>?,type :String) : super(R.layout.adapter_city_list, data) {
        mType = type
    }

    var mType = TYPE_PROVINCE

    override fun convert(helper: BaseViewHolder?, item: CityListBean?) {
        if (helper!=null && item!=null){
            val tvCityListName = helper.getView<TextView>(R.id.tvCityListName)
            tvCityListName.text = item.areaname
            when(mType){
                TYPE_PROVINCE -> tvCityListName.paint.isFakeBoldText = true
                // City rows are indented 29dp, converted to pixels, from the start edge and shrunk
                // to 13sp, while province rows keep the layout's own margin and size.
                TYPE_CITY -> {
                    helper.getView<TextView>(R.id.tvCityListName).paint.isFakeBoldText = false
                    val layoutParams = tvCityListName.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginStart = DisplayUtil.dip2px(29f)
                    tvCityListName.layoutParams = layoutParams
                    tvCityListName.setTextColor(Color.parseColor("#9F9F9F"))
                    tvCityListName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

                }
            }

            if (item.isSelect){
                helper.setBackgroundColor(R.id.rlCityListItem, Color.parseColor("#FF6B90"))
                helper.setTextColor(R.id.tvCityListName, Color.WHITE)
            }else{
                helper.setBackgroundColor(R.id.rlCityListItem, Color.TRANSPARENT)
                helper.setTextColor(R.id.tvCityListName, Color.parseColor("#A2A2A2"))
            }

        }


    }

    companion object {

        const val TYPE_PROVINCE = "typeProvince"//父类
        const val TYPE_CITY = "typeCity"//子类
    }


}
