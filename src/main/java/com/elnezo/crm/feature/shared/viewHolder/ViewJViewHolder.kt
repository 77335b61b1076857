/*
 * Holds a type J section's views: two titles, a ViewPager with a circle indicator and the outer
 * layout. The holder wires no listeners, so all behavior comes from binding code.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.elnezo.crm.R

import me.relex.circleindicator.CircleIndicator

class ViewJViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val txvTitle1J: TextView = itemView.findViewById(R.id.txvTitle1J)
    val txvTitle2J:TextView = itemView.findViewById(R.id.txvTitle2J)
    val viewPagerJ: ViewPager = itemView.findViewById(R.id.viewPagerJ)
    val circleIndicator: CircleIndicator = itemView.findViewById(R.id.circleIndicator)
    val rllViewJ:RelativeLayout = itemView.findViewById(R.id.rllViewJ)

}
