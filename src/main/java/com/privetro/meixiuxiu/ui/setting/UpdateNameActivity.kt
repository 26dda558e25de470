/*
 * Edits the nickname. The 保存 title-bar action sends the text to savePersonalName under "nickName".
 * Only in its callback does it update AccountManager, post a MineEvent and close.
 */
package com.privetro.meixiuxiu.ui.setting

import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.MineEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import kotlinx.android.synthetic.main.activity_update_name.*
import org.greenrobot.eventbus.EventBus

class UpdateNameActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_update_name
    }

    override fun initData() {
        setTitleText("修改昵称")
        addRightTextView("保存", View.OnClickListener {
            // Empty input does nothing and shows no message.
            if (mUnName.length() != 0) {
                RequestHelper.savePersonalName("nickName",mUnName.text.toString()) {
                    // it is the value passed back by the callback; that value, not the raw input,
                    // is stored and broadcast.
                    AccountManager.getInstance().setUserNickName(it)
                    EventBus.getDefault().post(MineEvent(it))
                    finish()
                }

            }


        })


    }
}
