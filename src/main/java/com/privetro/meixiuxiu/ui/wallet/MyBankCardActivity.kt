/*
 * Shows the user's bank cards in a list and lets them add new ones from the title-bar icon. The
 * "type" intent extra sets what a tap on a card does: either confirm and unbind it on the server,
 * or return its id and card number to the calling activity. The list is loaded once in initData
 * and loaded again whenever a BankCardEvent with isCardListRefresh arrives.
 */
package com.privetro.meixiuxiu.ui.wallet

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.MyBankCardAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.MyBankCardBean
import com.privetro.meixiuxiu.dialog.SimpleDialog
import com.privetro.meixiuxiu.event.BankCardEvent
import com.privetro.meixiuxiu.net.RequestHelper
import kotlinx.android.synthetic.main.activity_my_bank_card.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyBankCardActivity : BaseActivity() {
    // 0: tapping a card offers to unbind it, 1: tapping a card returns it as the result
    private var type=0
    private lateinit var mAdapter: MyBankCardAdapter

    override fun initView() {
        // Falls back to 0 (unbind mode) when the caller passes no "type" extra.
        type = intent.getIntExtra("type", 0)

        setTitleText("我的银行卡")



        addRightImageView(R.drawable.icon_bank_add, View.OnClickListener {
            start(AddBankCardActivity::class.java)
        })

        // The adapter starts with no data, and showNoData covers the list until getBankCard
        // delivers cards.
        mAdapter = MyBankCardAdapter(null)


        mRlMyBankCard.layoutManager = LinearLayoutManager(this)
        mRlMyBankCard.adapter = mAdapter
        showNoData()
    }

    override fun initData() {
        getBankCard()
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener { adapter, view, i ->
            if (type==0){
                SimpleDialog.dialogShow(this, SimpleDialog.Builder().setLeftBtn("取消").setRightBtn("确认").setTitle("提示").setContent("是否解除绑定").build(),
                        object : SimpleDialog.OnDialogListener {
                            override fun onConfirm() {
                                // The item is read by position only when the user confirms, and
                                // entity!! throws if nothing is at i by then.
                                val entity = mAdapter.getItem(i)
                                RequestHelper.deleteBankCard(entity!!.id) {
                                    SimpleDialog.onDismiss()
                                    // The row is removed only in the callback of the delete
                                    // request, and the empty view comes back once the last card is
                                    // gone.
                                    mAdapter.remove(i)
                                    if (mAdapter.data.size==0){
                                        showNoData()
                                    }
                                }
                            }

                            override fun onCancel() {}
                        })

            }else if (type==1){
                // Selection mode puts the id and cardNo into the result intent and closes the
                // screen, so the starting activity gets them in its onActivityResult.
                val bean=adapter.data[i] as MyBankCardBean
                val intent=Intent()
                intent.putExtra("id",bean.id)
                intent.putExtra("number",bean.cardNo)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_bank_card
    }

    private fun getBankCard() {
        // Page 1 with a size of 10000 fetches the whole list in one request. On an empty response,
        // only the no-data view is shown and the adapter data is not replaced.
        RequestHelper.getBankCardList(1, 10000) { it: List<MyBankCardBean> ->
            if (it.size==0){
                showNoData()
            }else{
                hideNoData()
                mAdapter.setNewData(it)
            }

        }
    }

    /**
     * MAIN thread mode runs the reload and its adapter updates on the UI thread. Events whose
     * isCardListRefresh is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BankCardEvent) {
        if (event.isCardListRefresh) {
            getBankCard()
        }
    }
}
