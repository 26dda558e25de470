/*
 * Shows the "about" details fetched by RequestHelper.about and lets the user fold or unfold the
 * description. initData sets the title and starts the request, whose callback fills the text
 * views. initListener toggles the description, keeping the open state in the click target's tag.
 */
package com.privetro.meixiuxiu.ui.setting

import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.AboutBean
import com.privetro.meixiuxiu.net.RequestHelper
import kotlinx.android.synthetic.main.activity_about.*

/**
 *    desc: 关于
 */
class AboutActivity : BaseActivity() {

    override fun initData() {
        setTitleText("关于我们")
        netData()
    }

    private fun netData() {
        // The callback copies the weibo, public account, telephone and description fields of the
        // returned AboutBean into their views.
        RequestHelper.about { bean: AboutBean ->
            mAboutWb.text = bean.weibo
            mAboutGzh.text = bean.publicNo
            mAboutSjh.text = bean.telephone

            mAbout.text = bean.description
        }
    }

    override fun getLayoutId() = R.layout.activity_about
    override fun initListener() {
        mAboutContent.setOnClickListener {
            // A null tag means the row has not been clicked yet, so it counts as folded and the
            // first click unfolds it.
            val isSpread = if (mAboutContent.tag == null) false else mAboutContent.tag as Boolean
            val chageStstus = !isSpread

            if (chageStstus) {
                mAboutArrow.setBackgroundResource(R.drawable.icon_up_arrow)
                mAbout.visibility = View.VISIBLE
            } else {
                mAboutArrow.setBackgroundResource(R.drawable.icon_bottom_arrow)
                mAbout.visibility = View.GONE
            }

            // Storing the new state in the tag lets the next click read it and flip it back.
            mAboutContent.tag = chageStstus
        }
    }
}
