package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.utils.customView.AutoScrollViewPager

import me.relex.circleindicator.CircleIndicator

class ViewIViewHolder(
    itemView: View, onItemClicked: (Int,Int) -> Unit,
    viewType: Int,
) : BaseViewHolder(itemView) {

    val viewPagerI:AutoScrollViewPager = itemView.findViewById(R.id.viewPagerI)
    val rllViewI:RelativeLayout = itemView.findViewById(R.id.rllViewI)
    val circleIndicatorI:CircleIndicator = itemView.findViewById(R.id.circleIndicatorI)
    val txvTitle1I:TextView = itemView.findViewById(R.id.txvTitle1I)
    val txvTitle2I:TextView = itemView.findViewById(R.id.txvTitle2I)
    val rllTitles:RelativeLayout = itemView.findViewById(R.id.rllTitles)
    var txvSeeMoreI: TextView? = itemView.findViewById(R.id.txvSeeMoreI)

    init {
        // The ?. call skips wiring when the layout has no see-more view; a tap reports the
        // construction viewType and the current adapterPosition.
        txvSeeMoreI?.setOnClickListener { onItemClicked(viewType, adapterPosition) }
    }
}
