package com.privetro.meixiuxiu.helper

import android.graphics.Color
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

/**
 * @name 加载框管理器
 */

object LoadingHelper {


    /**
     * 加载Loading
     */
    var mLoadingDialog: ZLoadingDialog? = null

    /**
     * Loading是否显示判断标记
     */
    var isShowFlag = false
    /**
     * 单次加载开关，控制单次加载
     */
    @set:JvmName("showDialogFlag")
    var showDialogFlag = true
    fun setShowDialogFlag(b: Boolean) { showDialogFlag = b }

    /**
     * 加载框显示关闭
     * @param isShow Boolean
     */
    fun showLoading(isShow: Boolean) {
        // When showDialogFlag is false, exactly one call is skipped, whether show or hide, and
        // the flag then re-arms itself.
        if (!showDialogFlag) {
            showDialogFlag = true
            return
        }
        if (isShow) {
            // isShowFlag keeps repeated show requests from stacking several dialogs.
            if (!isShowFlag) {
                isShowFlag = true
                showLoading("加载中")
            }
        } else {
            mLoadingDialog?.let {
                isShowFlag = false
                it.dismiss()
            }
        }
    }

    /**
     * 加载框显示关闭
     * @param loadingText String
     */
    fun showLoading(loadingText: String) {
        // If no activity is registered, no dialog is shown and mLoadingDialog keeps its previous
        // value.
        if (ActivityManage.instance.topActivity != null) {
            mLoadingDialog?.dismiss()
            mLoadingDialog = ZLoadingDialog(ActivityManage.instance.topActivity!!)
                ?.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE) //设置类型
                ?.setHintText(loadingText)
                ?.setLoadingColor(0)//设置颜色
                ?.setDialogBackgroundColor(Color.WHITE)
            mLoadingDialog?.show()
        }
    }

}
