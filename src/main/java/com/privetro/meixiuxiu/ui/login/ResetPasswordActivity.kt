/*
 * Three-step password reset that keeps three ResetPasswordFragment pages in one container and
 * switches between them by hiding and showing. A ResetPasswordEvent received on the main thread
 * passes data to the next page and moves forward: type 0 hands over the mobile number, type 1
 * hands over pwdToken, and type 2 closes the screen. mType holds the visible page index. Back
 * moves one page back and closes the screen from page 0.
 */
package com.privetro.meixiuxiu.ui.login

import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.event.ResetPasswordEvent
import com.privetro.meixiuxiu.utils.HandlerUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 忘记密码界面
 */
class ResetPasswordActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_reset_password
    override fun initView() {
        val transaction = fm.beginTransaction()
        mFragment.add(ResetPasswordFragment.getInstance(0))
        mFragment.add(ResetPasswordFragment.getInstance(1))
        mFragment.add(ResetPasswordFragment.getInstance(2))
        // Every page is added once and hidden, so later navigation never re-adds or recreates
        // fragments.
        mFragment.forEach { transaction.add(R.id.mResetPwdContent, it).hide(it) }
        transaction.show(mFragment[0])
        transaction.commit()

    }

    override fun initListener() {
        setBackListener(View.OnClickListener { onBackClick() })
    }

    private val fm = supportFragmentManager
    private var mType: Int = 0
    private var mFragment: MutableList<ResetPasswordFragment> = mutableListOf()
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetPasswordEvent) {
        var transaction = fm.beginTransaction()
        when(event.type){
            // event.type is the index of the page that raised the event, so its data goes to the
            // page at index type + 1.
            0->mFragment[event.type + 1].mMobile = event.mobile
            1->mFragment[event.type + 1].mPwdToken = event.pwdToken
            2->{finish()
                return
            }
        }
        if (event.type != 2) {
            transaction
                .setCustomAnimations(R.anim.slide_right_in,
                    R.anim.slide_left_out, R.anim.slide_left_in,
                    R.anim.slide_right_out)
                .hide(mFragment[event.type])
                .show(mFragment[event.type + 1])
        }
        transaction.commit()
        // For example, an event of type 1 shows page 2 and sets mType to 2.
        mType = event.type + 1

    }

    private fun onBackClick() {
        val type = mType
        //当页面为第一个默认关闭
        var transaction = fm.beginTransaction()
        if (type == 0)
            finish()
        else {
            transaction
                .setCustomAnimations(R.anim.slide_left_in,
                    R.anim.slide_right_out, R.anim.slide_right_in,
                    R.anim.slide_left_out)
                .hide(mFragment[type])
                .show(mFragment[type - 1])
            // Uses the captured type, not mType, so the page being left is the one reset. The
            // reset is deferred through HandlerUtil.delayedTask.
            HandlerUtil.delayedTask({ mFragment[type].resetView() })
            transaction.commit()
            mType -= 1

        }
    }

    /**
     * System back follows the same step-back logic instead of closing the screen directly.
     */
    override fun onBackPressed() {
        onBackClick()
    }
}
