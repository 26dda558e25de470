/*
 * Binds each address entry into an address-list row, filling name, phone and full address, and
 * shows the default badge only for the entry marked as default.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.AddressListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AddressAdapter(data: List<AddressListBean>?) :
        BaseQuickAdapter<AddressListBean, BaseViewHolder>(R.layout.adapter_address, data) {

    override fun convert(helper: BaseViewHolder?, item: AddressListBean?) {
        // Both helper and item are asserted non-null, so a null passed in by the adapter throws
        // here instead of being skipped.
        helper!!.setText(R.id.address_name, item!!.name)
                .setText(R.id.address_phone, item.mobileNumber)
                .setText(R.id.address_details, item.address)
        helper.setVisible(R.id.address_default, item.isDefault == 1)

    }
}
