/*
 * Shows reservation records as rows with subsidy figures and an expandable list of subsidy periods
 * for each record. The nested list is built on each bind by the inner Adapter from
 * item.periodDtos, and item.currentPeriod marks which period row is selected. item.isShow decides
 * whether the nested list and its divider are visible, and the rd_this_index indicator's selected
 * state follows the same flag. The host SmartRefreshLayout is shared by every row: refresh and
 * load-more are switched off while a finger is down on a nested list and switched back on when it
 * lifts.
 */
package com.privetro.meixiuxiu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ReservationBean
import com.privetro.meixiuxiu.widget.MaxHeightListView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class NewReservationDetailsAdapter(data: List<ReservationBean.DataBean>?,mContext:Context,refresh:SmartRefreshLayout) : BaseQuickAdapter<ReservationBean.DataBean, BaseViewHolder>(R.layout.item_reservation_details, data){

    /**
     * Kept so each row's inner Adapter can get a LayoutInflater from it.
     */
    var c: Context? = mContext
    /**
     * One refresh layout shared by all rows, and toggled by the touch listener set in convert.
     */
    var refresh: SmartRefreshLayout? = refresh

    override fun convert(helper: BaseViewHolder?, item:  ReservationBean.DataBean?) {

        // Both helper and item are force-unwrapped, so a null argument throws a
        // NullPointerException before anything is bound.
        helper!!.setText(R.id.rd_name,item!!.nickName)
                .setText(R.id.rd_bt_code,"预约单号："+item.subsidyOrderNo)
                .setText(R.id.rd_start_time,item.startTime)
                .setText(R.id.rd_enter_time,item.endTime)
                .setText(R.id.rd_total_money,item.allSubsidyAmount)//总补贴
                .setText(R.id.rd_money,item.subsidiedAmount)//已获补贴
                .setText(R.id.rd_next_money_time,item.nextSubsidyTime)//下期应到账时间
                .setText(R.id.rd_next_money,item.balance)//下期补贴
                .setText(R.id.rd_this_index,item.currentPeriod.toString())
                .setText(R.id.rd_money_time,item.lastSubsidyTime)

        val listView = helper.getView<com.privetro.meixiuxiu.widget.MaxHeightListView>(R.id.mRdList)
        val listViewLayout = helper.getView<LinearLayout>(R.id.mRdListLayout)
        val listViewScrollLayout = helper.getView<ScrollView>(R.id.mRdListSLayout)
        val tvLine = helper.getView<TextView>(R.id.tv_line)
        // A new inner adapter is made on every bind, so it always reflects the current item's
        // periods and current period.
        var adapter = Adapter(item.periodDtos,c,item.currentPeriod)
        listView.adapter = adapter

        // The list, its two wrapping layouts and the divider are always shown or hidden together.
        if(item.isShow){
            listViewLayout.visibility = View.VISIBLE
            listViewScrollLayout.visibility = View.VISIBLE
            listView.visibility = View.VISIBLE
            tvLine.visibility = View.VISIBLE
        }else{
            listView.visibility = View.GONE
            listViewLayout.visibility = View.GONE
            listViewScrollLayout.visibility = View.GONE
            tvLine.visibility = View.GONE
        }
        val tvIndex = helper.getView<TextView>(R.id.rd_this_index)
        tvIndex.isSelected = item.isShow

        // The top divider is hidden only on the first row, so a divider appears only between rows.
        if (helper.adapterPosition==0){
            helper.getView<TextView>(R.id.tab_line).visibility = View.GONE
        }else{
            helper.getView<TextView>(R.id.tab_line).visibility = View.VISIBLE
        }

        // Clicks on the indicator go to the adapter's item-child click listener; this method does
        // not change isShow itself.
        helper.addOnClickListener(R.id.rd_this_index)

        // Without this, a vertical drag inside the nested list could also be taken as
        // pull-to-refresh or load-more by the SmartRefreshLayout.
        listView.setListener(object :MaxHeightListView.onClickListener{
            override fun onActionDown() {
                refresh!!.setEnableRefresh(false);
                refresh!!.setEnableLoadMore(false);
            }

            override fun onActionUp() {
                refresh!!.setEnableRefresh(true);
                refresh!!.setEnableLoadMore(true);
            }

        })

    }
    /**
     * A plain ListView adapter for one reservation's periods, with a year header shown at the
     * start of each new year.
     */
    class Adapter : BaseAdapter {

        var data: List<ReservationBean.DataBean.PeriodDtosBean> = ArrayList()
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(id: Int): Long {
            return id.toLong()
        }

        var c: Context?

        var currentPeriod:Int? = 0

        constructor(data: List<ReservationBean.DataBean.PeriodDtosBean>?,mContext: Context?,currentPeriod:Int) {
            this.c = mContext
            this.data = data!!
            this.currentPeriod = currentPeriod
        }

        /**
         * convertView is not reused, so every call inflates a fresh row. subsidyTime is split on
         * "-" into year, month and day parts, and a value with fewer than three parts throws
         * IndexOutOfBoundsException.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view: View? = null
            var mInflater = c!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = mInflater.inflate(R.layout.item_reservation_detailss, parent, false)
            val mTitle = view.findViewById<LinearLayout>(R.id.ll_title)
            val mLayout = view.findViewById<LinearLayout>(R.id.layout)
            val mLayoutSelect = view.findViewById<LinearLayout>(R.id.layout_select)
            // An empty listener still makes this layout clickable, so it consumes taps on the row.
            mLayout.setOnClickListener {}
            val tvate = view.findViewById<TextView>(R.id.tv_date)
            val tvIndex = view.findViewById<TextView>(R.id.tv_index)
            val tvIndexDate = view.findViewById<TextView>(R.id.tv_index_data)

            val item = data.get(position)
            val time1 = item.subsidyTime.split("-")
            tvate.text = time1.get(0) + "年"
            tvIndex.text = "第${item.period}期"
            tvIndexDate.text = "${time1.get(1) + "月" + time1.get(2) + "日"}到账（预计时间）"
            //判断Title的显示和隐藏
            if (position == 0) {
                mTitle.visibility = View.VISIBLE
            } else {
                val items = data.get(position - 1)
                val time2 = items.subsidyTime.split("-")
                if (time1.get(0).equals(time2.get(0))) {
                    mTitle.visibility = View.GONE
                } else {
                    mTitle.visibility = View.VISIBLE
                }
            }

            // Positions start at 0 and periods at 1, so with currentPeriod 3 the row at position 2
            // is selected.
            if (position+1==currentPeriod){
                mLayoutSelect.isSelected = true
            }else{
                mLayoutSelect.isSelected = false
            }

            return view
        }

        override fun getCount(): Int {
            return data.size
        }
    }


}
