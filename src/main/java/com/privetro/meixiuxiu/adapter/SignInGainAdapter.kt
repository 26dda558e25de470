/*
 * Binds each sign-in reward gift to a row: a rounded image, a title chosen by gain type, the gift
 * name with its count, and a receive button whose taps go to the adapter's child-click listener.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.MyApplication
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.SignInBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 签到页，礼包适配器
 */
class SignInGainAdapter(data: MutableList<SignInBean.SignInConfig.GoodSkuInfo>?) :
    BaseQuickAdapter<SignInBean.SignInConfig.GoodSkuInfo, BaseViewHolder>(R.layout.adapter_sign_in_gain, data) {

    /**
     * Both parameters are nullable here, and a null holder or item leaves the row unbound.
     */
    override fun convert(helper: BaseViewHolder?, item: SignInBean.SignInConfig.GoodSkuInfo?) {
        if (helper != null && item != null) {
            // Loads with the application context; corners are rounded by 5dp converted to pixels,
            // and the default color drawable shows while loading and on error.
            Glide.with(MyApplication.baseContext)
                .load(UrlCenter.BASE_IMG_URL + item.imgUrl)
                .apply(
                    RequestOptions.bitmapTransform(MultiTransformation(RoundedCornersTransformation(DisplayUtil.dip2px(5f), 0)))
                        .error(R.drawable.bg_def_color)
                        .placeholder(R.drawable.bg_def_color)
                )
                .into(helper.getView(R.id.mIvSignInRewardIcon))

            // gainType 2 selects the cumulative sign-in title and any other value the consecutive
            // one; the detail reads e.g. "name" + "x3".
            helper.setText(R.id.mTvSignInRewardTitle, if (item.gainType == 2) "累计签到获取礼品" else "连续签到获取礼品")
                .setText(R.id.mTvSignInRewardDetail, item.name + "x" + item.num)
                .addOnClickListener(R.id.mTvSignInRewardReceive)
        }
    }
}
