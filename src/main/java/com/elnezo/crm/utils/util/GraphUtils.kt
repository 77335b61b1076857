/*
 * Sets up chart views for display: a two-slice progress ring, a line chart, a pie chart with a
 * linked percentage label, and a bar chart. The line and bar setters first style the axes, hide
 * the legend and description, and then pass the entries to a data step. That step either refills
 * the data set it finds by label or builds and styles a new one on the first call. Chart, view and
 * context parameters are nullable and reached through safe calls, and a null context turns every
 * resource color into 0.
 */
package com.elnezo.crm.utils.util

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elnezo.crm.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

object GraphUtils {

    /**
     * Draws progress as a ring where the filled slice gets progress and the empty slice gets 100
     * minus progress, so input is on a 0..100 scale; for example 35 gives slices of 35 and 65. Old
     * slices are removed first so repeated calls don't stack. At exactly 0 only the empty slice,
     * with value 100, is added.
     */
    fun initProgressbar(progress: Float,pieGraph:PieGraph?, context:Context?) {
        val empty= 100-progress
        pieGraph?.removeSlices()
        if(progress==0f){
            val emptySlice= PieSlice()
            emptySlice.color = context?.let { ContextCompat.getColor(it,R.color.colorPrimary) } ?:0
            emptySlice.value = empty

            pieGraph?.addSlice(emptySlice)

            pieGraph?.thickness = 30

        }else {

            val progressSlice = PieSlice()
            progressSlice.color =
                context?.let { ContextCompat.getColor(it, R.color.colorTextDarkBlue) } ?: 0
            progressSlice.value = progress

            pieGraph?.addSlice(progressSlice)
            val emptySlice = PieSlice()
            emptySlice.color =
                context?.let { ContextCompat.getColor(it, R.color.colorPrimary) } ?:0
            emptySlice.value = empty

            pieGraph?.addSlice(emptySlice)


            pieGraph?.thickness = 30
        }
    }

    /**
     * IndexAxisValueFormatter uses each entry's x as an index into vxAxisData, so an entry at x=2
     * is labelled vxAxisData[2]; granularity 1 keeps labels on whole steps so one label is not
     * repeated between two indices.
     */
    fun renderData(lineChart: LineChart?, vxAxisData: List<String>, entries: ArrayList<Entry>, context:Context?, animate: Boolean) {
        val xAxis:XAxis? = lineChart?.xAxis
        xAxis?.granularity = 1f
        // xAxis position
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.setDrawLimitLinesBehindData(true)

        xAxis?.valueFormatter = IndexAxisValueFormatter(vxAxisData)

        val leftAxis:YAxis? = lineChart?.axisLeft

        // The y range starts at zero whatever the data, so small values are not drawn against a
        // raised baseline.
        leftAxis?.axisMinimum = 0f

        val rightAxis:YAxis? = lineChart?.axisRight

        rightAxis?.isEnabled =false

        leftAxis?.setDrawGridLines(false)

        val description: Description? = lineChart?.description
        description?.isEnabled = false
        val legend: Legend? =lineChart?.legend
        legend?.isEnabled = false

        lineChart?.xAxis?.gridLineWidth = 1f
        lineChart?.xAxis?.gridColor = context?.let { ContextCompat.getColor(it, R.color.colorAxisGrid) } ?:0

        lineChart?.axisRight?.gridColor = context?.let { ContextCompat.getColor(it, R.color.colorAxisGrid) } ?:0
        lineChart?.axisRight?.gridLineWidth = 1f

        setData(lineChart,entries,context,animate)
    }


    /**
     * Once the chart has data, the existing set is found by the label "monthlySavingLabel",
     * ignoring case, and its values are replaced. The data and the chart are then both notified so
     * ranges and axes are recomputed, and the 3-second X animation runs only when animate is true.
     * The first call builds and styles a new set and always animates, whatever animate says.
     */
    private fun setData(lineChart:LineChart?,entries: ArrayList<Entry>,context:Context?,animate: Boolean) {


        if (lineChart?.data != null &&
                lineChart.data.dataSetCount > 0) {
             // If no set carries that label, the safe cast yields null, so the values stay
             // unchanged even though the chart is still notified.
             val set1 = lineChart.data.getDataSetByLabel("monthlySavingLabel",true) as? LineDataSet
            set1?.values = entries
            lineChart.data.notifyDataChanged()
            lineChart.notifyDataSetChanged()
            if (animate)
            {
                lineChart.animateX(3000)
                lineChart.invalidate()
            }

        } else {
            // create a dataset and give it a type
            val set1 = LineDataSet(entries, "monthlySavingLabel")

            set1.setDrawIcons(false)

            set1.color = context?.let { ContextCompat.getColor(it,R.color.colorPrimary) } ?:0
            set1.setCircleColor(context?.let { ContextCompat.getColor(it,R.color.colorPrimary) } ?:0)

            set1.setDrawValues(true)

            // line thickness and point size
            set1.circleRadius = 7f
            set1.circleHoleRadius= 4.3f
            set1.lineWidth = 4f
            set1.formLineWidth = 1f
            set1.setDrawCircleHole(true)

            // text size of values
            set1.valueTextSize = 12f

            set1.valueTextColor = context?.let { ContextCompat.getColor(it,R.color.colorPrimary) } ?:0

            val  dataSets = ArrayList<ILineDataSet>()
            // add the datasets
            dataSets.add(set1)


            // create a data object with the datasets
            val data = LineData(dataSets)


            // set data
            lineChart?.data = data
            lineChart?.animateX(3000)
            lineChart?.invalidate()
        }
    }

    /**
     * Fills the pie from valueOfPurchase and colors its slices with five color resources in order;
     * beyond five, getColor wraps the index so the colors repeat. The first slice is preselected
     * and its y value is shown with a % suffix, so valueOfPurchase must hold at least one entry
     * because index 0 is read.
     */
    fun setPieChart(picTopFivePurchases:PieChart?,textSelectedPercentageValue:TextView?,valueOfPurchase: java.util.ArrayList<PieEntry>, context: Context?, animate: Boolean) {
        var set= PieDataSet(valueOfPurchase,"topPurchaseLabel")
        set.setDrawValues(false)
        var data= PieData(set)
        picTopFivePurchases?.data = data
        val colorlist= arrayOfNulls<Int>(5)
        colorlist[0] = context?.let { ContextCompat.getColor(it, R.color.colorPieOne) }
        colorlist[1] = context?.let { ContextCompat.getColor(it, R.color.colorPieTwo) }
        colorlist[2] = context?.let { ContextCompat.getColor(it, R.color.colorPieThree) }
        colorlist[3] = context?.let { ContextCompat.getColor(it, R.color.colorPieFour) }
        colorlist[4] = context?.let { ContextCompat.getColor(it, R.color.colorPieFive) }

        set.colors = mutableListOf(*colorlist)
        set.sliceSpace = 2f
        picTopFivePurchases?.animateXY(2000,2000)
        picTopFivePurchases?.description?.isEnabled = false
        picTopFivePurchases?.legend?.isEnabled = false

        // Highlights x index 0 of data set 0 so the starting selection matches the text and color
        // written to the label just below.
        picTopFivePurchases?.highlightValue(0f,0)

        textSelectedPercentageValue?.setTextColor(set.getColor(0))
        textSelectedPercentageValue?.text="${valueOfPurchase[0].y}"+"%"

        // Keeps the label in step with taps by showing the chosen entry's y and its slice color;
        // for a pie the highlight x is the entry index, so h.x=2 picks the third color. When
        // nothing is selected the last text stays.
        picTopFivePurchases?.setOnChartValueSelectedListener(object:OnChartValueSelectedListener{
            override fun onNothingSelected() {
            }


            override fun onValueSelected(e: Entry?, h: Highlight?) {
                textSelectedPercentageValue?.text="${e?.y}"+"%"
                textSelectedPercentageValue?.setTextColor(set.getColor(h?.x?.toInt() ?: 0))
            }
        })

    }

    /**
     * Places x labels at the bottom, floors the left axis at zero, hides the right axis, all grid
     * lines, the legend and the description, and then loads the data.
     */
    fun setBarGraph(brcMonthlyPurchase:BarChart?, entries: ArrayList<BarEntry>, xAxisData: List<String>, context: Context?, animate: Boolean) {
        val xAxis:XAxis? = brcMonthlyPurchase?.xAxis
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.setDrawLimitLinesBehindData(true)

        val leftAxis:YAxis? = brcMonthlyPurchase?.axisLeft

        leftAxis?.axisMinimum = 0f
        val rightAxis:YAxis? = brcMonthlyPurchase?.axisRight

        rightAxis?.isEnabled =false

        brcMonthlyPurchase?.axisLeft?.setDrawGridLines(false)
        brcMonthlyPurchase?.axisRight?.setDrawGridLines(false)
        brcMonthlyPurchase?.xAxis?.setDrawGridLines(false)

        brcMonthlyPurchase?.description?.isEnabled = false
        brcMonthlyPurchase?.legend?.isEnabled = false



        setBarGraphData(brcMonthlyPurchase,entries,xAxisData,context,animate)
    }

    /**
     * Once the chart has data, the set labelled "monthlyPurchaseLabel" is refilled, the labels are
     * applied again, and both data and chart are notified; the Y animation then runs only if
     * animate is true. On the first call a set is built with a translucent fill and a fully opaque
     * primary highlight, with value text at size 12, and it always animates.
     */
    fun setBarGraphData (brcMonthlyPurchase:BarChart?, entries: ArrayList<BarEntry>, xAxisData: List<String>, context: Context?, animate: Boolean){
        if (brcMonthlyPurchase?.data != null &&
                brcMonthlyPurchase.data.dataSetCount > 0) {
            val set1 = brcMonthlyPurchase.data.getDataSetByLabel("monthlyPurchaseLabel",true) as? BarDataSet
            set1?.values = entries
            // The replacement BarData holds only this one set, so any other sets in the previous
            // data are dropped.
            brcMonthlyPurchase.data=BarData(set1)
            brcMonthlyPurchase.xAxis?.valueFormatter = IndexAxisValueFormatter(xAxisData)
            brcMonthlyPurchase.data?.notifyDataChanged()
            brcMonthlyPurchase.notifyDataSetChanged()
            if (animate){
                brcMonthlyPurchase.animateY(3000)
            }

        }else {

            val set1 = BarDataSet(entries,"monthlyPurchaseLabel")
            val data = BarData(set1)
            set1.color=context?.let { ContextCompat.getColor(it,R.color.colorPrimaryOpacityTwenty) } ?: 0
            set1.highLightColor=context?.let { ContextCompat.getColor(it,R.color.colorPrimary) } ?: 0
            set1.highLightAlpha=255
            data.setValueTextSize(12f)
            data.setValueTextColor(context?.let { ContextCompat.getColor(it,R.color.colorPrimary) } ?: 0)
            brcMonthlyPurchase?.data=data

            brcMonthlyPurchase?.xAxis?.valueFormatter = IndexAxisValueFormatter(xAxisData)
            // xMax is the largest x among the entries, so with entries at x 0..11 the bar at 11
            // starts selected.
            brcMonthlyPurchase?.highlightValue(set1.xMax,0)
            brcMonthlyPurchase?.animateY(3000)
        }
    }

}
