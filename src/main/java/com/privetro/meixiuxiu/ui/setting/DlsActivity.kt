/*
 * Builds a dashboard screen with a shadowed root layout, a filled line chart of seven fixed
 * points, three buttons that open other screens, and a back button that closes this one. initData
 * styles the root and calls initLineChart, which configures the chart's axes and styling before
 * attaching the data. The x-axis labels come from weekList, indexed by each label's x position, so
 * the chart's x values must stay whole numbers from 0 to 6.
 */
package com.privetro.meixiuxiu.ui.setting

import android.graphics.Color
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.utils.ShadowUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.intentFor

class DlsActivity : BaseActivity() {

    /**
     * X-axis labels: the formatter in initLineChart maps x = 0..6 to these seven entries by index,
     * so the list length must match the number of chart points.
     */
    private val weekList = mutableListOf("10-18", "10-19", "10-20", "10-21", "10-22", "10-23", "10-24")

    override fun initConfig() {
        setChangeStatusColor(true)
        setFitsSystemWindowsFlag(false)
        StatusBarHelper.initHideStatus(this)
        StatusBarHelper.setStatusBarDark(this, true)
    }

    override fun initData() {
        hideToolbar()

        val root = findViewById<LinearLayout>(R.id.mJlRoot)
        // The shadow is applied to the layout found here, so mJlRoot must exist in activity_dls.
        ShadowUtils.setDlsViewShadow(this, root)

        val line = findViewById<LineChart>(R.id.mLineChart)
        initLineChart(line)
    }

    /**
     * Each click starts its target with Anko's intentFor and leaves this activity on the back
     * stack; only the back image calls finish.
     */
    override fun initListener() {
        findViewById<TextView>(R.id.mDlsLs)
                .setOnClickListener {
                    startActivity(intentFor<FlowRecordActivity>())
                }

        findViewById<Button>(R.id.mDlsTeam)
                .setOnClickListener {
                    startActivity(intentFor<TeamActivity>())
                }

        findViewById<TextView>(R.id.mWithdraw)
                .setOnClickListener {
                    startActivity(intentFor<WithdrawActivity>())
                }

        findViewById<ImageView>(R.id.mDlsBack)
                .setOnClickListener {
                    finish()
                }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dls
    }

    private fun initLineChart(line: LineChart) {
        line.backgroundColor = Color.parseColor("#FDF1F3")
        // Zoom is off on both axes, but dragging stays enabled below, so the user can pan without
        // changing scale.
        line.setScaleYEnabled(false)
        line.setScaleXEnabled(false)

        val axisRight = line.getAxisRight()
        // Only the left axis draws value labels; axisMinimum 0 pins the y range at zero, matching
        // the lowest data point.
        axisRight.isEnabled = false

        val axisLeft = line.getAxisLeft()
        axisLeft.axisMinimum = 0f
        axisLeft.setGridColor(Color.parseColor("#F0A5B5"))
        axisLeft.setTextColor(Color.parseColor("#E8758D"))
        axisLeft.setAxisLineColor(Color.parseColor("#F0A5B5"))

        val xAxis = line.getXAxis()
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setGridColor(Color.parseColor("#F0A5B5"))
        xAxis.setTextColor(Color.parseColor("#E8758D"))
        xAxis.setAxisLineColor(Color.parseColor("#F0A5B5"))
        // The chart passes each label's x position as a float; toInt truncates it, so 3.0 becomes
        // index 3 and returns "10-21".
        xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            Log.e("xxxxxxxxxx", value.toInt().toString())
            return@IAxisValueFormatter weekList[value.toInt()]
        }
        // Forcing exactly seven labels spreads them evenly from 0 to 6. Each label then lands on
        // an integer with its own weekList entry.
        xAxis.setLabelCount(7, true)

        val description = line.getDescription()
        description.isEnabled = false

        line.noDataText = "没有数据"

        line.isDragEnabled = true
        line.isDragDecelerationEnabled = true

        val lengend = line.getLegend()
        lengend.isEnabled = false

        // Extra padding keeps the top value labels and the bottom axis labels from being clipped.
        line.extraTopOffset = 30f
        line.extraBottomOffset = 10f

        // The line is revealed left to right over 1500 ms.
        line.animateX(1500)

        var values = ArrayList<Entry>()
        // Seven points with y = 2x: (0,0), (1,2) … (6,12). The y axis therefore spans 0 to 12.
        for (i in 0..6) {
            values.add(Entry(i.toFloat(), (i * 2).toFloat()))
        }

        // 创建设置数据
        var set1 = LineDataSet(values, "")
        // The empty dataset label has no visible effect because the legend is disabled above.
        set1.color = Color.parseColor("#E8758D")
        set1.fillColor = Color.parseColor("#F0A5B5")
        // Filling draws the area under the line in fillColor. The line, circles and value text use
        // the darker color.
        set1.setDrawFilled(true)
        set1.setCircleColor(Color.parseColor("#E8758D"))
        set1.circleColorHole = Color.parseColor("#E8758D")
        set1.valueTextColor = Color.parseColor("#E8758D")

        // create a data object with the datasets
        var data = LineData(set1)

        // set data
        line.data = data
    }
}
