/*
 * Shows the cached point balance and opens WalletDetailsActivity in points mode when the details
 * text is tapped.
 */
package com.privetro.meixiuxiu.ui.wallet

import android.view.View
import android.widget.TextView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.helper.AccountManager

class WalletIntegralFragment : BaseFragment() {

    private lateinit var mTvDetails: TextView
    private lateinit var mTvIntegral: TextView

    override fun setLayoutContentView(): Int {
        return R.layout.fragment_wallet_integral
    }

    override fun initView(v: View) {
        mTvDetails = v.findViewById(R.id.tvWalletDetails)
        mTvIntegral = v.findViewById(R.id.tvWalletIntegral)
        // The balance is read once when the view is created, so it does not change until the view
        // is rebuilt.
        val userInfo = AccountManager.instance.userInfo!!
        mTvIntegral.text = userInfo.pointBalance.toString()
    }

    override fun initListener() {

        mTvDetails.setOnClickListener {
            // "1" equals WalletDetailsActivity.TYPE_INTEGRAL, which selects the points list.
            WalletDetailsActivity.starter(context!!,"1")
        }

    }

    override fun initData() {

    }
}
