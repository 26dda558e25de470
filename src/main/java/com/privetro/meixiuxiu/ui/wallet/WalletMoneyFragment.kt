/*
 * A fragment version of the wallet screen that reuses the activity's layout but wires only five of
 * its views by findViewById. It shows the available balance and opens the bank card, withdrawal or
 * reservation screens. The balance is set once in initView from AccountManager's held wallet. A
 * later WalletEvent carrying the refresh flag replaces it with the user info's coffee beans
 * balance. initView must run before initListener and before any event arrives, because both use
 * the lateinit views it assigns.
 */
package com.privetro.meixiuxiu.ui.wallet

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.event.WalletEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.ui.home.ReservationActivity
import com.privetro.meixiuxiu.ui.setting.WithdrawActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class WalletMoneyFragment : BaseFragment(), View.OnClickListener {

    private lateinit var mTvMoney: TextView
    private lateinit var mClTX: ConstraintLayout
    private lateinit var mClCard: ConstraintLayout
    private lateinit var mTvDetails: TextView
    private lateinit var mBtd: ConstraintLayout

    override fun initData() {
    }

    override fun setLayoutContentView(): Int {
        return R.layout.fragment_wallet_money
    }

    override fun initView(v: View) {
        mTvMoney = v.findViewById(R.id.tvWalletMoney)
        mTvDetails = v.findViewById(R.id.tvWalletDetails)
        mClTX = v.findViewById(R.id.clWalletTiXian)
        mClCard = v.findViewById(R.id.clWalletCard)
        mBtd = v.findViewById(R.id.fwm_btd_root)
        // Fills only the available balance; the layout's other totals are left as the layout
        // defines them.
        mTvMoney.text = AccountManager.getInstance().userWallet!!.availableBalance.toString()
    }

    override fun initListener() {
        mTvDetails.setOnClickListener(this)
        mClTX.setOnClickListener(this)
        mClCard.setOnClickListener(this)
        mBtd.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.clWalletCard -> startAction(MyBankCardActivity::class.java)
            // Sends keyType 1 without the isWithdraw extra that the activity adds.
            R.id.clWalletTiXian -> startActivity(Intent(context, WithdrawActivity::class.java).putExtra("keyType", 1))
            // Launches through mContext rather than through the fragment's own startActivity.
            R.id.fwm_btd_root -> mContext.startActivity(mContext.intentFor<ReservationActivity>("btd" to true))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WalletEvent) {
        if (event.isRefreshCoffeeBeansBalance) {
            // Reads userInfo rather than userWallet, the source initView used, so the figure can
            // switch source after the first event.
            val userInfo = AccountManager.getInstance().userInfo

            if (null != userInfo) {
                // Converted with toInt() before display; a null userInfo leaves the previous text
                // in place.
                mTvMoney.text = userInfo.coffeeBeansBalance.toInt().toString()
            }
        }
    }
}
