/*
 * Runs one step of a three-step password reset, picked by an int argument: phone number entry,
 * verification code entry, or new password entry. initView reads the step and shows its section,
 * and initListener wires the two show/hide toggles and a submit button. On submit, the input for
 * the current step is checked, a RequestHelper call is made, and on success a ResetPasswordEvent
 * is posted with that step and any result. mMobile and mPwdToken are public and start empty, yet
 * the code step sends mMobile and the password step sends mPwdToken, so both must be set first.
 * resetView clears the inputs of the current step.
 */
package com.privetro.meixiuxiu.ui.login

import android.support.constraint.ConstraintLayout
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.event.ResetPasswordEvent
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.bundleOf

class ResetPasswordFragment : BaseFragment() {

  companion object {
    /**
     * The step type is kept in the arguments bundle so that initView can read it back under
     * DATA_TYPE_KEY.
     */
    fun getInstance(type: Int): ResetPasswordFragment {
      val fragment = ResetPasswordFragment()
      fragment.arguments = bundleOf(DATA_TYPE_KEY to type)
      return fragment
    }

    const val DATA_TYPE_KEY = "dataTypeKey"
    const val TYPE_KEY_MOBILE = 0
    const val TYPE_KEY_YZM = 1
    const val TYPE_KEY_PWD = 2
  }

  private lateinit var mTvTips: TextView
  private lateinit var mClMobile: ConstraintLayout
  private lateinit var mClPwd: ConstraintLayout
  private lateinit var mBtnSubmit: Button
  private lateinit var mIvNewShow: ImageView
  private lateinit var mIvReNewShow: ImageView

  lateinit var mEtMobile: EditText
  lateinit var mEtYZM: EditText
  lateinit var mEtNew: EditText
  lateinit var mEtReNew: EditText

  private var isShowNew = false
  private var isShowReNew = false
  var mType = 0
  var mMobile = ""
  var mPwdToken = ""

  override fun setLayoutContentView(): Int {
    return R.layout.fragment_rest_password
  }

  override fun initView(v: View) {
    mTvTips = v.findViewById(R.id.mIvResetPwdTips)
    mClMobile = v.findViewById(R.id.clResetPwdMobile)
    mClPwd = v.findViewById(R.id.clResetPwdReset)
    mEtMobile = v.findViewById(R.id.etResetPwdMobile)
    mBtnSubmit = v.findViewById(R.id.btnResetPwdSubmit)
    mEtYZM = v.findViewById(R.id.etResetPwdYZM)
    mEtNew = v.findViewById(R.id.etResetPwdNew)
    mEtReNew = v.findViewById(R.id.etResetPwdReNew)
    mIvNewShow = v.findViewById(R.id.ivResetPwdNewShow)
    mIvReNewShow = v.findViewById(R.id.ivResetPwdReNewShow)
    // Throws if the fragment was built without arguments, for example not through getInstance.
    mType = arguments!!.getInt(DATA_TYPE_KEY)
    // The phone step (0) falls into the empty else branch, so it keeps the visibilities set in the
    // layout.
    when (mType) {
      TYPE_KEY_YZM -> {
        mTvTips.text = "输入验证码"
        mClMobile.visibility = View.INVISIBLE
        mEtYZM.visibility = View.VISIBLE
      }
      TYPE_KEY_PWD -> {
        mTvTips.text = "修改密码"
        mClMobile.visibility = View.INVISIBLE
        mEtYZM.visibility = View.INVISIBLE
        mClPwd.visibility = View.VISIBLE
      }
      else -> {
      }
    }
  }

  override fun initListener() {
    mIvNewShow.setOnClickListener {
      // The flag and the icon flip together, and resetView sets both back to hidden.
      isShowNew = !isShowNew
      if (isShowNew) {
        mIvNewShow.setImageResource(R.drawable.show_pwd)
        mEtNew.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
      } else {
        mIvNewShow.setImageResource(R.drawable.hide_pwd)
        mEtNew.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
      }
      // Puts the cursor back at the end of the text after the input type changes.
      mEtNew.setSelection(mEtNew.length())
    }
    mIvReNewShow.setOnClickListener {
      isShowReNew = !isShowReNew
      if (isShowReNew) {
        mIvReNewShow.setImageResource(R.drawable.show_pwd)
        mEtReNew.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
      } else {
        mIvReNewShow.setImageResource(R.drawable.hide_pwd)
        mEtReNew.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
      }
      mEtReNew.setSelection(mEtReNew.length())
    }
    mBtnSubmit.setOnClickListener { _ ->
      when (mType) {
        TYPE_KEY_MOBILE -> {
          if (mEtMobile.length() == 0) {
            ToastUtil.shortToast("请输入手机号")
            return@setOnClickListener
          }
          // Only the length is checked, so any 11-character entry goes on to sendVerifyCode.
          if (mEtMobile.length() != 11) {
            ToastUtil.shortToast("请输入正确的手机号")
            return@setOnClickListener
          }
          val mobile = mEtMobile.text.toString()
          // The success callback posts the number that was entered, so a listener can carry it
          // into the code step.
          RequestHelper.sendVerifyCode(mobile, 3, {
            val event = ResetPasswordEvent(mType)
            event.mobile = mobile
            EventBus.getDefault().post(event)
          })
        }
        TYPE_KEY_YZM -> {
          if (mEtYZM.length() == 0) {
            ToastUtil.shortToast("请输入验证码")
            return@setOnClickListener
          }
          // The value returned on success becomes the event's pwdToken for use by the password
          // step.
          RequestHelper.checkMobileYZM(mMobile, mEtYZM.text.toString(), 3) {
            val event = ResetPasswordEvent(mType)
            event.pwdToken = it
            EventBus.getDefault().post(event)
          }
        }
        TYPE_KEY_PWD -> {
          val pwd = mEtNew.text.toString()
          val pwdR = mEtReNew.text.toString()
          if (pwd.isEmpty()) {
            ToastUtil.shortToast("请输入新密码")
            return@setOnClickListener
          }
          if (pwdR.isEmpty()) {
            ToastUtil.shortToast("请再次输入新密码")
            return@setOnClickListener
          }
          // The two entries must match as exact strings, with no trimming.
          if (pwd != pwdR) {
            ToastUtil.shortToast("两次密码不匹配")
            return@setOnClickListener
          }
          // Both entries are sent, and the event carries only the step type.
          RequestHelper.forgetPwdUpdate(mPwdToken, pwd, pwdR) {
            EventBus.getDefault().post(ResetPasswordEvent(mType))
          }
        }
        else -> {
        }
      }
    }
  }

  /**
   * Does nothing for the phone step. For the password step it also brings back masked input and
   * the hide icons, so the toggle flags match what is shown.
   */
  fun resetView() {
    when (mType) {
      TYPE_KEY_YZM -> {
        mEtYZM.setText("")
      }
      TYPE_KEY_PWD -> {
        mEtNew.setText("")
        mEtReNew.setText("")
        mEtNew.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        mEtReNew.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        isShowNew = false
        isShowReNew = false
        mIvNewShow.setImageResource(R.drawable.hide_pwd)
        mIvReNewShow.setImageResource(R.drawable.hide_pwd)
      }
      else -> {
      }
    }
  }

  /**
   * No data is loaded; every request starts from a submit click.
   */
  override fun initData() {

  }
}
