/*
 * Binds team members' name, phone, level and money into rows shaded grey and white in turn.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Color

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.TeamBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TeamAdapter(data: List<TeamBean>?) : BaseQuickAdapter<TeamBean, BaseViewHolder>(R.layout.adapter_team, data) {
    override fun convert(helper: BaseViewHolder, item: TeamBean) {
        // Odd positions are grey and even ones white; both branches set a color because rows are
        // recycled.
        if (helper.position % 2 == 1) {
            helper.setBackgroundColor(R.id.team_root, Color.parseColor("#cccccc"))
        } else {
            helper.setBackgroundColor(R.id.team_root, Color.WHITE)
        }
        helper.setText(R.id.team_name, item.name)
                .setText(R.id.team_phone, item.phone)
                .setText(R.id.team_level, item.level)
                .setText(R.id.team_money, item.money.toString())
    }
}
