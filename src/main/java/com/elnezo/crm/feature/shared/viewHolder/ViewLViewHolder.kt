/*
 * Holds references to the views of a row that combines an auto-scrolling pager and its circle
 * indicator with two titles, an item count and an hours, minutes and seconds timer. Each view is
 * looked up once, when the holder is created, and nothing is set here.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.utils.customView.AutoScrollViewPager

import me.relex.circleindicator.CircleIndicator

class ViewLViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Because each lookup runs only once per holder, rebinding a recycled row does not search the
     * view tree again.
     */
    val viewPagerL = itemView.findViewById<AutoScrollViewPager>(R.id.viewPagerL)
    val circleIndicatorL = itemView.findViewById<CircleIndicator>(R.id.circleIndicatorL)
    val rllViewL = itemView.findViewById<RelativeLayout>(R.id.rllViewL)
    val rllTimerL = itemView.findViewById<RelativeLayout>(R.id.rllTimerL)
    val txvTitle1L = itemView.findViewById<TextView>(R.id.txvTitle1L)
    val txvTitle2L = itemView.findViewById<TextView>(R.id.txvTitle2L)
    val txvItemCountL = itemView.findViewById<TextView>(R.id.txvItemCountL)
    val txvViewLTimerHrs = itemView.findViewById<TextView>(R.id.txvViewLTimerHrs)
    val txvViewLTimerMin = itemView.findViewById<TextView>(R.id.txvViewLTimerMin)
    val txvViewLTimerSec = itemView.findViewById<TextView>(R.id.txvViewLTimerSec)
}
