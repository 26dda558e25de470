/*
 * Shows the user's total coin balance and lets them leave to earn points or view the coin history.
 * The balance is reloaded on every resume: the wallet request runs and its callback reads allCoins
 * from the wallet cached in AccountManager. The right title text opens WalletDetailsActivity with
 * "3", and the submit button posts HomeEvent("point") on the default EventBus before closing.
 */
package com.privetro.meixiuxiu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.event.HomeEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.wallet.WalletDetailsActivity
import kotlinx.android.synthetic.main.activity_gold_center.*
import org.greenrobot.eventbus.EventBus

class GoldCenterActivity : BaseActivity() {

    companion object {
        fun starter(context: Context) {
            context.startActivity(Intent(context, GoldCenterActivity::class.java))
        }
    }

    override fun initView() {
        setTitleText("我的金币")
        setRightTvText("明细")
        rightTv.setTextColor(Color.parseColor("#EF7695"))
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in initView re-reads the balance each time the screen comes
        // back into view, for example after returning from the details screen.
        getWallet()
    }

    private fun getWallet() {
        RequestHelper.getMyWallet {
            tvGoldMoney.text = AccountManager.getInstance().getUserWallet()!!.allCoins.toString()

        }
    }

    override fun initListener() {
        tvSubmit.setOnClickListener {
             EventBus.getDefault().post(HomeEvent("point"))
            finish()
        }
        rightTv.setOnClickListener {
            WalletDetailsActivity.starter(this@GoldCenterActivity,"3")
        }
    }

    override fun getLayoutId() = R.layout.activity_gold_center
}
