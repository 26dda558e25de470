/*
 * Shows the user's avatar, point balance and a paged task list, and lets the user claim task
 * rewards. initData builds the adapter over taskList and loads page 1, and onResume refetches the
 * wallet balance. Claims go through ReceiveRedDialog for type "4" tasks, or through receiveAward
 * for other types. Both receiveAward and an update_success event reload page 1 and add the awarded
 * points to tv_integral locally.
 */
package com.privetro.meixiuxiu.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.TaskAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.TaskBean
import com.privetro.meixiuxiu.dialog.ReceiveRedDialog
import com.privetro.meixiuxiu.dialog.RuleDialog
import com.privetro.meixiuxiu.event.UpdateActiveEven
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.wallet.WalletDetailsActivity
import com.privetro.meixiuxiu.utils.JumpUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.activity_active_center.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActiveCenterActivity : BaseActivity() {
    override fun initConfig() {
        setChangeStatusColor(true)
        setFitsSystemWindowsFlag(false)
        StatusBarHelper.initHideStatus(this)
        StatusBarHelper.setStatusBarDark(this, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_active_center
    }

    override fun initData() {
        type = intent.getIntExtra("type", -1)
        hideToolbar()
        iv_back.setOnClickListener { finish() }
        mine_user_icon.setImageResource(R.drawable.default_avatar)
        // Circle-cropped, with default_avatar as both the placeholder and the error image, so a
        // slow or failed load still shows the default.
        val options = RequestOptions.circleCropTransform()
        options.error(R.drawable.default_avatar)
        options.placeholder(R.drawable.default_avatar)
        // Falls back to default_avatar when there is no user info or its avatar is null or empty.
        if (AccountManager.getInstance().userInfo != null) {
            if (AccountManager.getInstance().userInfo!!.avatar != null && AccountManager.getInstance().userInfo!!.avatar != "") {
                Glide.with(this).load(AccountManager.getInstance().userInfo!!.avatar)
                        .apply(options).into(mine_user_icon)
            } else {
                Glide.with(this).load(R.drawable.default_avatar)
                        .apply(options).into(mine_user_icon)
            }
        } else {
            Glide.with(this).load(R.drawable.default_avatar)
                    .apply(options).into(mine_user_icon)
        }
        mTaskList.layoutManager = LinearLayoutManager(this)
        adapter = TaskAdapter(R.layout.adapter_task_item, taskList)
        // initListener dereferences adapter with !!, so it throws if it runs before this
        // assignment.
        mTaskList.adapter = adapter
        initList()
    }

    private var type = -1
    override fun onResume() {
        super.onResume()
        getWallet()
    }

    private fun getWallet() {
        RequestHelper.getMyWallet {
            // The !! assumes getMyWallet stored userWallet before invoking this callback.
            tv_integral.text = AccountManager.getInstance().userWallet!!.allPoint.toInt().toString()
        }
    }

    companion object {
        fun starter(context: Context) {
            val intent = Intent(context, ActiveCenterActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initListener() {
        // Load-more advances page before fetching, and refresh resets it to 1; getTaskList's first
        // flag then decides whether the list is replaced or appended.
        mRefresh.setOnLoadMoreListener {
            page++
            getData()
        }
        mRefresh.setOnRefreshListener {
            page = 1
            getData()
        }
        tv_rule.setOnClickListener {
            RuleDialog(this@ActiveCenterActivity).show()
        }
        tv_my_detail.setOnClickListener {
            WalletDetailsActivity.starter(this@ActiveCenterActivity, "1")
        }
        tv_exchange.setOnClickListener {
            ChangeGoldActivity.starter(this@ActiveCenterActivity, "1")
        }
        adapter!!.setOnItemChildClickListener { adapter, view, i ->
            val datas = this@ActiveCenterActivity.adapter!!.data
            when (view.id) {
                //领取积分
                R.id.tv_confirm -> {
                    // On state 2 the button claims the reward, and on state 1 it jumps via
                    // JumpUtil using the task's type; other states do nothing.
                    if (datas[i].state == 2) {
                        if (datas[i].type == "4") {
                            val redDialog = ReceiveRedDialog(this@ActiveCenterActivity, datas[i].id, datas[i].taskProgress)
                            redDialog.show()
                        } else {
                            RequestHelper.receiveAward(datas[i].id, datas[i].taskProgress) {
                                ToastUtils.showLong("成功领取" + it.pointNumber + "积分")
                                page = 1
                                getData()
                                // Adds the awarded points to the shown number instead of
                                // refetching the wallet: 120 shown plus pointNumber 30 gives 150.
                                // toInt throws if the text is not an integer.
                                tv_integral.text = (tv_integral.text.toString().toInt()+it.pointNumber).toString()
                            }
                        }
                    } else if (datas[i].state == 1) {
                        JumpUtil.jump(this@ActiveCenterActivity, datas[i].type)
                    }
                }
            }
        }

    }

    var page = 1
    fun getData() {
        getActivite()
    }

    var adapter: TaskAdapter? = null
    private val taskList = ArrayList<TaskBean>()
    private fun getActivite() {
        // Requests 10 tasks per page. Both refresh and load-more indicators are finished whichever
        // one started, and the whole adapter is redrawn.
        RequestHelper.getTaskList(page, 10) { first, it ->
            mRefresh.finishRefresh()
            mRefresh.finishLoadMore()
            if (first) {
                taskList.clear()
            }
            taskList.addAll(it)
            adapter!!.notifyDataSetChanged()

        }
    }


    private fun initList() {
        getData()
    }

    /**
     * Runs on the main thread, and only type update_success acts: it reloads page 1 and adds
     * poinNum to the shown balance, so 150 plus 20 shows 170.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: UpdateActiveEven) {
        if (e.type == "update_success") {
            page = 1
            getData()
            tv_integral.text = (tv_integral.text.toString().toInt()+e.poinNum).toString()
        }

    }
}
