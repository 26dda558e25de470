/*
 * Binds address list rows that show a name and a back marker whose visibility follows the bean's
 * show flag.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.HospitalAddressBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HospitalAddressAdapter(data: MutableList<HospitalAddressBean>?) : BaseQuickAdapter<HospitalAddressBean, BaseViewHolder>(R.layout.hospital_address_adapter, data) {
    override fun convert(helper: BaseViewHolder?, item: HospitalAddressBean?) {
        helper!!.setText(R.id.address_name, item!!.name)
        // The marker is visible when show is true and GONE, taking no space, when it is false.
        helper.setGone(R.id.address_back, item.show)
    }

}
