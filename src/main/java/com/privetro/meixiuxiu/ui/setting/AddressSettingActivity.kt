/*
 * Creates or edits a shipping address. initData fills the form from an optional AddressDetailsBean
 * passed in the intent. The area picker writes the chosen province, city and district ids into
 * selectId1..3. The save button checks the text fields, then calls updateAddress when a bean was
 * passed or addAddress when none was, and in the request's callback posts a DataRefresh event and
 * closes. The three ids are shared state: initData, the picker callback and the save handler all
 * read or write them.
 */
package com.privetro.meixiuxiu.ui.setting

import android.text.TextUtils
import android.widget.Toast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.AddressDetailsBean
import com.privetro.meixiuxiu.event.DataRefresh
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.DisplayUtil
import kotlinx.android.synthetic.main.activity_address_setting.*

class AddressSettingActivity : BaseActivity() {
    // selectId1..3 hold the province, city and district ids in that order. They start at 0 and are
    // saved as 0 if neither the bean nor the picker has set them.
    var selectId1 = 0
    var selectId2 = 0
    var selectId3 = 0
    private var bean: AddressDetailsBean? = null

    override fun initData() {
        setTitleText("新增收货地址")
        // A null bean means the screen is creating an address. A non-null bean later makes save
        // call updateAddress with bean.addressId instead of addAddress.
        bean = intent.getSerializableExtra("bean") as AddressDetailsBean?
        if (bean != null) {
            mPeople.setText(bean!!.name)
            mPhone.setText(bean!!.mobileNumber)
            mAreaTv.text = bean!!.province + bean!!.city + bean!!.district
            mDetailAddress.setText(bean!!.address)
            // The default flag is an int in the bean, and only the value 1 checks the box.
            mRbSelect.isChecked = bean!!.isDefault == 1
            selectId1 = bean!!.provinceId
            selectId2 = bean!!.cityId
            selectId3 = bean!!.districtId
        }
    }

    override fun initListener() {
        mAddressArea.setOnClickListener {
            DisplayUtil.hideKeyboard(this, mAddressArea)
            // The picker is built inside the fetch callback, so the area data is requested again
            // on every tap. The name lists and id lists are nested in parallel, one level per
            // province, city and district.
            RequestHelper.getAddressArea { list, list2, list3, ids1, ids2, ids3 ->
                val pvNoLinkOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, option3, v ->
                    //返回的分别是三个级别的选中位置
                    if (list3[options1][options2].size > 0) {
                        // Positions index names and ids alike. For example, options1=2,
                        // options2=0, option3=5 reads list[2], list2[2][0], list3[2][0][5] and
                        // ids1[2], ids2[2][0], ids3[2][0][5].
                        mAreaTv.text = list[options1] + " " + list2[options1][options2] + " " + list3[options1][options2][option3]
                        selectId1 = ids1[options1]
                        selectId2 = ids2[options1][options2]
                        selectId3 = ids3[options1][options2][option3]
                    } else if (list2[options1].size > 0) {
                        // The city has no districts, so selectId3 is reset to 0. If the province
                        // has no cities, nothing changes.
                        mAreaTv.text = list[options1] + " " + list2[options1][options2]
                        selectId1 = ids1[options1]
                        selectId2 = ids2[options1][options2]
                        selectId3 = 0
                    }
                }).build<Any>()
                // The picker gets the same three nested lists the callback indexes, so its
                // positions line up with the id arrays.
                pvNoLinkOptions.setPicker(list, list2, list3)//三级选择器
                pvNoLinkOptions.show()
            }
        }
        mDefaultAddress.setOnClickListener {
            mRbSelect.isChecked = !mRbSelect.isChecked
        }
        mSave.setOnClickListener {
            val name = mPeople.text.toString().trim()
            val phone = mPhone.text.toString().trim()
            val address = mDetailAddress.text.toString().trim()
            // Only name, phone and detail address are checked, and only for being empty. The area
            // ids are sent as they are, even when 0.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
                val toast = Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            val isDefault = if (mRbSelect.isChecked) 1 else 0
            if (bean != null) {
                RequestHelper.updateAddress(bean!!.addressId, name, selectId1, selectId2, selectId3, address, phone, isDefault) {
                    // The event and finish() run only inside the request callback, so the screen
                    // stays open until that callback fires.
                    mEventBus.post(DataRefresh("add_or_update_success"))
                    finish()
                }
            } else {
                RequestHelper.addAddress(name, selectId1, selectId2, selectId3, address, phone, isDefault) {
                    mEventBus.post(DataRefresh("add_or_update_success"))
                    finish()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_setting
    }
}
