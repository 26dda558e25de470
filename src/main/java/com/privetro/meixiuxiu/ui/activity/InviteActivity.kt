/*
 * Shows the user's invitation progress above two tabbed pages of invited friends. initData first
 * requests the user's details. If isJoin is "0" and expireDay is zero or below, it shows the end
 * dialog. Otherwise it fills the percent text, animates the bar and shows either the countdown or
 * a tappable hint. The same method builds two MyInvitationFragment pages that differ by a "finish"
 * argument, opening on the second page when the launching intent carries "btd" = true.
 */
package com.privetro.meixiuxiu.ui.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.WebViewActivity
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.dialog.ActivityEndDialog
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.home.ReservationActivity
import com.privetro.meixiuxiu.ui.setting.WithdrawActivity

import kotlinx.android.synthetic.main.activity_invite.*
import org.jetbrains.anko.intentFor

class InviteActivity : BaseActivity() {

    /**
     * Titles are matched to mFragmentList by index, so the first title labels the "finish" = true
     * page.
     */
    private val mTitleArray = mutableListOf("成功邀请","未手术好友")
    private val mFragmentList = ArrayList<Fragment>()
    private lateinit var mPageAdapter: PageFragmentAdapter
    private var startOnSecondTab: Boolean = false

    companion object {
        fun starter(context: Context) {
            context.startActivity(Intent(context, InviteActivity::class.java))
        }
    }


    /**
     * Animates from 0 to progress over 1000 ms, writing each frame's Int into the bar; progress 40
     * passes through 0..40 within one second while the bar's max stays unchanged.
     */
    fun setAnimation(view: ProgressBar, progress: Int) {
        val anim = ValueAnimator.ofInt(0, progress).setDuration(1000)
        anim.addUpdateListener {
            view.progress = it.animatedValue as Int
        }
        anim.start()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_invite
    }

    override fun initData() {
        setTitleText("我的邀请")
        setRightTvText("规则")
        rightTv.setOnClickListener {
            startActivity(Intent(this@InviteActivity, WebViewActivity::class.java)
                    .putExtra("webUrl", UrlCenter.BASE_URL + "/h5/descriptionPage?type=4")
                    .putExtra("TITLE", "规则"))
        }
        RequestHelper.getDetailsByUser {
            // Both conditions must hold for the end dialog: isJoin "0" with expireDay 1 still gets
            // the progress view.
            if (it.isJoin == "0" && it.expireDay <= 0) {
                showDialog()
            } else {
                schedule.text = "总进度:${it.percent}%"

                val progress: ProgressBar = findViewById(R.id.progress) as ProgressBar
                setAnimation(progress, it.percent.toInt())
                surplus_time.text = "${it.countdown}天"
                subsidy_hint.text = it.showText
                // Captures showText at response time, so the later click compares against this
                // value.
                var n = it.showText
                // The hint replaces the countdown only when isRead is "1" and showText is
                // non-empty; null, any other isRead value or empty text all show the countdown.
                if (it.isRead != null) {
                    if (it.isRead == "1") {
                        if (!TextUtils.isEmpty(it.showText)) {
                            subsidy_hint.visibility = View.VISIBLE
                            surplus_time.visibility = View.GONE
                            // A tap calls changeStatus, swaps back to the countdown, then routes
                            // by the captured text: one exact string opens ReservationActivity
                            // with "btd" = true, and any other opens WithdrawActivity with keyType
                            // 1 and isWithdraw 0.
                            subsidy_hint.setOnClickListener {
                                RequestHelper.changeStatus()
                                subsidy_hint.visibility = View.GONE
                                surplus_time.visibility = View.VISIBLE
                                if (n == "补贴立减5期") {
                                    startActivity(intentFor<ReservationActivity>("btd" to true))
                                } else {
                                    startActivity(Intent(this@InviteActivity, WithdrawActivity::class.java)
                                            .putExtra("keyType", 1).putExtra("isWithdraw", 0))
                                }
                            }
                        } else {
                            subsidy_hint.visibility = View.GONE
                            surplus_time.visibility = View.VISIBLE
                        }
                    } else {
                        subsidy_hint.visibility = View.GONE
                        surplus_time.visibility = View.VISIBLE
                    }
                } else {
                    subsidy_hint.visibility = View.GONE
                    surplus_time.visibility = View.VISIBLE
                }


            }

        }
        // The response callback never reads this flag, so the starting tab depends only on the
        // intent.
        startOnSecondTab = intent.getBooleanExtra("btd", false)

        val f0 = MyInvitationFragment()
        val b0 = Bundle()
        b0.putBoolean("finish", true)
        f0.arguments = b0
        val f1 = MyInvitationFragment()
        val b1 = Bundle()
        b1.putBoolean("finish", false)
        f1.arguments = b1
        mFragmentList.add(f0)
        mFragmentList.add(f1)
        mPageAdapter = PageFragmentAdapter(supportFragmentManager, mFragmentList, mTitleArray)
        mRdVp.adapter = mPageAdapter
        mRdTab.setViewPager(mRdVp)
        if (startOnSecondTab) {
            mRdVp.setCurrentItem(1, false);
        } else {
            mRdVp.setCurrentItem(0, false);

        }
    }


    /**
     * The dialog's onFinsh callback closes this activity.
     */
    fun showDialog() {
        ActivityEndDialog(this@InviteActivity, object : ActivityEndDialog.listener {
            override fun onFinsh() {
                finish()
            }

        }).show()
    }


}
