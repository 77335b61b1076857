/*
 * Caches the image, two titles and see-more text of one section row. It reports taps on the row
 * layout with two values: the view type given at construction, and the current adapter position.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R

/**
 * viewType is captured once by the listener, so every tap on this holder reports the same type.
 */
class ViewBViewHolder(itemView: View, onItemClicked: (viewType: Int, position: Int) -> Unit, viewType: Int): BaseViewHolder(itemView) {
    var imvViewB = itemView.findViewById<ImageView>(R.id.imvViewB)
    var txvViewBTitle1 = itemView.findViewById<TextView>(R.id.txvViewBTitle1)
    var txvViewBTitle2 = itemView.findViewById<TextView>(R.id.txvViewBTitle2)
    var rllViewBMain = itemView.findViewById<RelativeLayout>(R.id.rllViewB)
    var txvSeeMoreBView = itemView.findViewById<TextView>(R.id.txvSeeMoreB)
    /**
     * This looks up the same id as rllViewBMain; it holds Unit and exists only to attach the click
     * listener.
     */
    var rllViewB: Unit = itemView.findViewById<RelativeLayout>(R.id.rllViewB)
            .run {
                setOnClickListener {
                    onItemClicked.invoke(viewType, adapterPosition)
                }
            }
}
