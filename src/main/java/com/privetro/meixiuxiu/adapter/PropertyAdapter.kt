/*
 * Renders each PropertyBean as a titled row holding a three-column grid of its values, and records
 * one chosen value per property. A click in any nested grid marks only that value as selected. It
 * then stores the value's id in selectMap under propertyId and its text in selectNameMap under
 * propertiesName, notifies the listener and redraws that grid. getMap returns the id map, so a
 * caller can read the whole selection after the clicks.
 */
package com.privetro.meixiuxiu.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.PropertyBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PropertyAdapter(data: List<PropertyBean>?) : BaseQuickAdapter<PropertyBean, BaseViewHolder>(R.layout.adapter_property, data) {

    private var listener: onPropertyChangeListener? = null//属性变化监听
    private val selectMap = HashMap<Int,Int>()
    private val selectNameMap = HashMap<String,String>()

    override fun convert(helper: BaseViewHolder?, item: PropertyBean?) {
        helper!!.setText(R.id.id_tc, item!!.propertiesName)
        val guigeList = helper.getView<RecyclerView>(R.id.gg_list)
        // A new nested adapter is built on every bind, so the selection is kept in the
        // PropertyValueBean flags and not in the adapter.
        val propertyValueAdapter = PropertyValueAdapter(item.propertyValueLists)
        guigeList.layoutManager = GridLayoutManager(mContext, 3)
        guigeList.adapter = propertyValueAdapter
        propertyValueAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data as MutableList<PropertyBean.PropertyValueBean>
            // Every flag is cleared before the clicked one is set, so at most one value per
            // property is selected; clicking position 2 after position 0 leaves only index 2 true.
            for (i in data.indices) {
                data[i].isSelect = false
            }
            data[position].isSelect=true
            // A later click on the same property overwrites its earlier entry, so each map holds
            // one entry per property.
            if(selectMap.containsKey(item.propertyId)){
                selectMap.put(item.propertyId,data[position].propertyValueId)
            }else{
                selectMap.put(item.propertyId,data[position].propertyValueId)
            }
            if(selectNameMap.containsKey(item.propertiesName)){
                selectNameMap.put(item.propertiesName,data[position].propertiesValue)
            }else{
                selectNameMap.put(item.propertiesName,data[position].propertiesValue)
            }
            if (listener != null) {
                // The listener gets the whole name map plus this property's id and the chosen
                // value id, in that order.
                listener?.change(selectNameMap,item.propertyId,data[position].propertyValueId)
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun getMap(): HashMap<Int, Int> {
        return selectMap
    }

    fun setListener(listener: onPropertyChangeListener) {
        this.listener = listener
    }

    interface onPropertyChangeListener {
        /**
         * In the call from convert, propertiesNames receives the property id and skuId receives
         * the chosen value id.
         */
        fun change(map: HashMap<String,String>,propertiesNames: Int, skuId: Int)
    }
}
