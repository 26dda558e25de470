/*
 * Shows the user's wallet figures (available balance, points, total balance and coins) and sends
 * taps to the withdrawal, bank card, reservation, points, coin, exchange and detail screens. Each
 * time the screen resumes, getWallet asks RequestHelper.getMyWallet to fetch the wallet, and its
 * callback fills the figures from the wallet that AccountManager holds. A WalletEvent carrying the
 * refresh flag redraws figures from the held wallet, or fetches again if there is none. Any
 * HomeEvent that is delivered closes the screen.
 */
package com.privetro.meixiuxiu.ui.wallet

import android.graphics.Color
import android.content.Intent
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.event.HomeEvent
import com.privetro.meixiuxiu.event.WalletEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.activity.ActiveCenterActivity
import com.privetro.meixiuxiu.ui.activity.ChangeGoldActivity
import com.privetro.meixiuxiu.ui.activity.GoldCenterActivity
import com.privetro.meixiuxiu.ui.home.ReservationActivity
import com.privetro.meixiuxiu.ui.setting.ExplainActivity
import com.privetro.meixiuxiu.ui.setting.WithdrawActivity

import kotlinx.android.synthetic.main.fragment_wallet_money.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class WalletMoneyActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set from the launching intent's "isWithdraw" extra in initView and passed on unchanged to
     * the withdrawal screen in onClick.
     */
    var isWithdraw: String = ""

    override fun initView() {
        setTitleText("我的资产")
        setRightTvText("说明")
        rightTv.setTextColor(Color.parseColor("#EF7695"))

        isWithdraw = intent.getStringExtra("isWithdraw")
    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume rather than once in initView means the figures refresh whenever the
        // user comes back from the withdrawal, exchange or other screens opened here.
        getWallet()
    }

    private fun getWallet() {
        RequestHelper.getMyWallet {
            // The callback ignores any response value and reads AccountManager's userWallet
            // instead, so getMyWallet must store the wallet there before calling back.
            tvWalletMoney.text = AccountManager.getInstance().userWallet!!.availableBalance.toString()
            tvIntegralMoney.text = AccountManager.getInstance().userWallet!!.allPoint.toString()
            tvAllMoney.text = AccountManager.getInstance().userWallet!!.allBalance.toString()
            // Only this path fills the coin figure; the WalletEvent handler below leaves it
            // unchanged.
            tvGoldMoney.text = AccountManager.getInstance().userWallet!!.allCoins.toString()
        }
    }

    override fun initListener() {
        clWalletTiXian.setOnClickListener(this)
        clWalletCard.setOnClickListener(this)
        fwm_btd_root.setOnClickListener(this)
        ll_integral.setOnClickListener(this)
        ll_gold.setOnClickListener(this)
        tv_wallet_detail.setOnClickListener(this)
        tvMoneyChange.setOnClickListener(this)

        // The right-hand "说明" text gets its own listener instead of the shared onClick, and it
        // opens the explanation screen.
        rightTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ExplainActivity.starter(this@WalletMoneyActivity)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallet_money
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Passes keyType 1 together with the held isWithdraw value; the fragment version sends
            // keyType alone.
            R.id.clWalletTiXian -> startActivity(Intent(this, WithdrawActivity::class.java).putExtra("keyType", 1).putExtra("isWithdraw", isWithdraw))
            R.id.tvMoneyChange -> ChangeGoldActivity.starter(this, "2")
            R.id.clWalletCard -> {
                val intent = intentFor<MyBankCardActivity>()
                // Passes a "type" extra of 0 to the bank card screen.
                intent.putExtra("type", 0)
                startActivity(intent)
            }
            // Opens the reservation screen with the boolean extra "btd" set to true.
            R.id.fwm_btd_root -> startActivity(intentFor<ReservationActivity>("btd" to true))
            R.id.ll_integral -> ActiveCenterActivity.starter(this)
            R.id.ll_gold -> GoldCenterActivity.starter(this)
            R.id.tv_wallet_detail -> WalletDetailsActivity.starter(this, "2")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WalletEvent) {
        // Events without the refresh flag are ignored.
        if (event.isRefreshCoffeeBeansBalance) {
            val userWallet = AccountManager.getInstance().userWallet

            // With a wallet already held, three figures are redrawn with no request and the coin
            // figure keeps its old text. Only when no wallet is held does getWallet run, and its
            // callback then fills all four.
            if (null != userWallet) {
                tvWalletMoney.text = userWallet.availableBalance.toString()
                tvIntegralMoney.text = userWallet.allPoint.toString()
                tvAllMoney.text = userWallet.allBalance.toString()
            } else {
                getWallet()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeEvent) {
        finish()
    }
}
