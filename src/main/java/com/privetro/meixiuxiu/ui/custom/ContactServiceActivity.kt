/*
 * Shows a customer-service screen whose image view, during initView, receives a bitmap that
 * ZxingUtil builds from a fixed string.
 */
package com.privetro.meixiuxiu.ui.custom

import android.widget.ImageView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.privetro.meixiuxiu.utils.ZxingUtil

class ContactServiceActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_service
    }

    override fun initView() {
        setTitleText("客服")
        val mIvContactServiceQRCode = findViewById<ImageView>(R.id.mIvContactServiceQRCode)
        // Converting 92 dp to pixels for both width and height keeps the bitmap square and
        // density-scaled.
        mIvContactServiceQRCode.setImageBitmap(ZxingUtil.createBitmap("测试", DisplayUtil.dip2px(92F), DisplayUtil.dip2px(92F)))
    }
}
