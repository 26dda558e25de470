/*
 * Supplies the contract-signing layout to BaseActivity and sets the screen title after the base
 * initData step runs.
 */
package com.privetro.meixiuxiu.ui.activity

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity

class SigningContract1Activity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_signing_contract1
    }

    override fun initData() {
        super.initData()
        setTitleText("签约合同")
    }
}
