/*
 * Shows the user's shopping cart as a paged, pull-to-refresh list and keeps the bottom bar's money
 * and point totals in step with the selected rows. The header's right text toggles between
 * checkout mode (type 0) and delete mode (type 1). The confirm button either builds an order
 * request from the selected rows or sends their cart ids for deletion, and both paths go through
 * RequestHelper callbacks. The isSelect flags held on each ShoppingCartBean are the state that
 * all-select, row clicks and the two total methods share. Event-bus messages can close the screen
 * or reload it from page 1.
 */
package com.privetro.meixiuxiu.ui.product

import android.text.TextUtils
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.ShoppingCartAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.ConfirmOrderDetailsJson
import com.privetro.meixiuxiu.bean.ShoppingCartBean
import com.privetro.meixiuxiu.event.PayEvent
import com.privetro.meixiuxiu.event.ShopCartEvent
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.setting.AddressActivity
import kotlinx.android.synthetic.main.activity_shopping_cart.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ShoppingCartActivity : BaseActivity() {
    lateinit var adapter: ShoppingCartAdapter

    /**
     * Backing list handed to the adapter in initList; later code reads and mutates the rows
     * through adapter.data.
     */
    private val list: MutableList<ShoppingCartBean> = mutableListOf()

    /**
     * Page number of the next request: reset to 1 for refresh, delete and refresh events, and
     * incremented on load-more.
     */
    private var page = 1
    private val size: Int = 10

    private var isAllSelect = false   //是否全选

    private var type = 0      //0结算，1删除

    override fun getLayoutId(): Int = R.layout.activity_shopping_cart

    override fun initData() {
        setTitleText("购物车")
        setRightTvText("管理")

        initList()
    }

    override fun initListener() {
        // Flips the stored flag and then applies it to every loaded row, so it is not read from
        // the checkbox's own checked state.
        mAllSelect.setOnClickListener {
            isAllSelect = !isAllSelect
            allSelect(isAllSelect)
        }

        mRefresh.setOnRefreshListener {
            // Clears any earlier no-more-data state so that paging can resume after a reload.
            mRefresh.setNoMoreData(false)
            page = 1
            getData()
        }
        mRefresh.setOnLoadMoreListener {
            page++
            getData()
        }

        // Delete mode hides the totals views. Checkout mode shows them again and recomputes them.
        rightTv.setOnClickListener {
            if (type == 0) {
                type = 1

                mSumTv.visibility = View.INVISIBLE
                point_icon.visibility = View.INVISIBLE
                mAllPoint.visibility = View.INVISIBLE
                id_sum_tv.visibility = View.INVISIBLE
                id_fh2.visibility = View.INVISIBLE
                mAllMoney.visibility = View.INVISIBLE

                mShoppingConfirm.text = "删除"
                rightTv.text = "完成"
            } else {
                type = 0
                mSumTv.visibility = View.VISIBLE
                point_icon.visibility = View.VISIBLE
                mAllPoint.visibility = View.VISIBLE
                id_sum_tv.visibility = View.VISIBLE
                id_fh2.visibility = View.VISIBLE
                mAllMoney.visibility = View.VISIBLE


                mShoppingConfirm.text = "结算"
                rightTv.text = "管理"

                // Row clicks in delete mode skip the total updates, so the totals are rebuilt here
                // to match the selections changed meanwhile.
                allMoneyCount()
                allPointCount()
            }
        }

        mShoppingConfirm.setOnClickListener {
            if (type == 0) {
                val listSub: MutableList<ConfirmOrderDetailsJson.SubmitOrderRequestModel> = mutableListOf()
                // Any loaded row with state 0 stops checkout with a toast, whether it is selected
                // or not.
                for (item in adapter.data) {
                    if (item.state == 0) {
                        Toast.makeText(this, "商品已下架", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    if (item.isSelect) {
                        // For example, a selected row with goodsId 7, num 2 and skuId 3 becomes
                        // one request entry (7, 2, 3).
                        listSub.add(ConfirmOrderDetailsJson.SubmitOrderRequestModel(item.goodsId, item.num, item.skuId))
                    }
                }

                if (listSub.size <= 0) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                val json = ConfirmOrderDetailsJson(0, 0, listSub)
                RequestHelper.getConfirmOrderDetails(json) {

                    // With no address in the response, the address screen opens instead of order
                    // confirmation.
                    if (it.orderAddressDto == null) {
                        AddressActivity.starter(this, false)
                    } else {
                        startActivity<ConfirmOrderActivity>("bean" to it,
                                "fromShoppingCart" to 1,
                                "shoppingCartId" to adapter.getItem(0)?.shoppingCartId)
                    }
                }
            } else {
                // Joins the selected cart ids, each followed by a comma. For example, ids 5 and 9
                // give "5,9,".
                val buffer = StringBuffer()
                for (item in adapter.data) {
                    if (item.isSelect) {
                        buffer.append(item.shoppingCartId)
                        buffer.append(",")
                    }
                }

                if (TextUtils.isEmpty(buffer.toString())) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // Drops the final comma, so "5,9," is sent as "5,9". On success the list reloads
                // from page 1.
                RequestHelper.deleteShoppingCart(buffer.substring(0, buffer.length - 1)) {
                    page = 1
                    getData()
                }
            }
        }
    }

    fun getData() {
        // The callback always ends both the refresh and load-more animations before it updates the
        // data.
        RequestHelper.getShoppingCartList(page, size) { isRefresh, list ->
            mRefresh.finishLoadMore()
            mRefresh.finishRefresh()

            // A refresh replaces the rows and resets the totals and all-select state, because the
            // selections on the old rows are gone. A load-more with an empty page marks the end of
            // the data instead.
            if (isRefresh) {
                mAllMoney.text = "￥0"
                mAllPoint.text = "0"
                mAllSelect.isChecked = false
                isAllSelect = false
                adapter.data.clear()
                if (list.size > 0)
                    adapter.data.addAll(list)
            } else {
                if (list.size > 0) {
                    adapter.data.addAll(list)
                } else {
                    mRefresh.setNoMoreData(true)
                }
            }

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 全选
     */
    private fun allSelect(select: Boolean) {
        mAllSelect.isChecked = select
        for (item in adapter.data) {
            item.isSelect = select
        }

        adapter.notifyDataSetChanged()

        allMoneyCount()
        allPointCount()
    }

    private fun initList() {
        mShoppingList.layoutManager = LinearLayoutManager(this)
        adapter = ShoppingCartAdapter(list)
        mShoppingList.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            val list = this@ShoppingCartActivity.adapter.data as MutableList<ShoppingCartBean>
            list[position].isSelect = !list[position].isSelect

            // All-select is checked only if every loaded row is selected. An empty list leaves it
            // true.
            var isAll = true
            for (item in list) {
                if (!item.isSelect) {
                    isAll = false
                    break
                }
            }

            mAllSelect.isChecked = isAll
            isAllSelect = isAll

            adapter.notifyItemChanged(position)

            if (type == 0) {
                allMoneyCount()
                allPointCount()
            }
        }



        adapter.setOnItemChildClickListener { adapter, view, position ->
            val list = this@ShoppingCartActivity.adapter.data as MutableList<ShoppingCartBean>
            when (view.id) {
                R.id.sc_jian -> {
                    // The local count changes only after the server update succeeds, so a failed
                    // request leaves the row unchanged.
                    RequestHelper.shoppingNumUpdate(-1, list[position].shoppingCartId) {
                        list[position].num--
                        adapter.notifyItemChanged(position)

                        if (type == 0) {
                            allMoneyCount()
                            allPointCount()
                        }
                    }
                }

                R.id.sc_jia -> {
                    RequestHelper.shoppingNumUpdate(1, list[position].shoppingCartId) {
                        list[position].num++
                        adapter.notifyItemChanged(position)

                        if (type == 0) {
                            allMoneyCount()
                            allPointCount()
                        }
                    }
                }

                // Same toggle and all-select check as a plain row click, started from the row's
                // select control.
                R.id.sc_select -> {
                    list[position].isSelect = !list[position].isSelect

                    var isAll = true
                    for (item in list) {
                        if (!item.isSelect) {
                            isAll = false
                            break
                        }
                    }

                    mAllSelect.isChecked = isAll
                    isAllSelect = isAll

                    adapter.notifyItemChanged(position)

                    if (type == 0) {
                        allMoneyCount()
                        allPointCount()
                    }
                }
            }
        }

        // First load, run once the adapter and its listeners are in place.
        getData()
    }

    /**
     * 计算总钱
     */
    fun allMoneyCount() {
        // Sums realPrice times num over the selected rows. For example, "12.5" × 2 plus "3" × 1
        // gives 28, shown as ￥ followed by floatFormat's rendering.
        var money = 0f

        for (item in adapter.data) {
            if (item.isSelect) {
                money += (item.realPrice.toFloat() * item.num)
            }
        }

        mAllMoney.text = "￥${floatFormat.format(money)}"
    }

    /**
     * 计算总积分
     */
    fun allPointCount() {
        // Sums point times num over the selected rows as a float. For example, 10 × 3 gives 30,
        // shown as "30.0".
        var point = 0f
        for (item in adapter.data) {
            if (item.isSelect) {
                point += (item.point * item.num)
            }
        }

        mAllPoint.text = "$point"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PayEvent) {
        // Closes the cart when a payment event signals that it is finished.
        if (e.isFinish) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ShopCartEvent) {
        // A refresh request from elsewhere reloads the cart from the first page.
        if (e.isRefresh) {
            page = 1
            getData()
        }
    }
}
