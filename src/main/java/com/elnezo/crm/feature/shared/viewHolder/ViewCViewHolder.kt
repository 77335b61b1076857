/*
 * Holds the views of a list row that shows two side-by-side entries, each with a background image,
 * an image, three titles and a content container. The constructor looks up every view once and
 * sets up two click areas. Each click area calls onListItemClicked with the view type, the row's
 * adapter position and an item index: 0 for the first section, 1 for the second.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnezo.crm.R

class ViewCViewHolder(
    itemView: View,
    onListItemClicked: (viewType: Int, position: Int, itemIndex: Int) -> Unit,
    viewTypeCValue: Int
) : BaseViewHolder(itemView) {
    var imvViewCBackgroundFirst: ImageView? = null
    var imvViewCBackgroundSecond: ImageView? = null
    var imvViewCFirst: ImageView? = null
    var imvViewCSecond: ImageView? = null
    var txvViewCFirstTitle1: TextView? = null
    var txvViewCFirstTitle2: TextView? = null
    var txvViewCFirstTitle3: TextView? = null
    var txvViewCSecondTitle1: TextView? = null
    var txvViewCSecondTitle2: TextView? = null
    var txvViewCSecondTitle3: TextView? = null
    var rllViewCMainContentFirst: RelativeLayout? = null
    var rllViewCMainContentSecond: RelativeLayout? = null
    var rllViewCSectionTwo: RelativeLayout? = null
    /**
     * This value is read when a click happens, not when the listener is set, so changing it after
     * construction changes the view type that later clicks report.
     */
    var viewTypeCValue:Int = viewTypeCValue
    /**
     * Holds only the Unit that setOnClickListener returns; what matters in its initializer is the
     * listener it installs.
     */
    var rllViewCSectionFirstView: Unit
    var rllViewCSectionTwoClickView: Unit
    init {
        imvViewCBackgroundFirst = itemView.findViewById(R.id.imvViewCBackgroundFirst)
        imvViewCBackgroundSecond = itemView.findViewById(R.id.imvViewCBackgroundSecond)
        imvViewCFirst = itemView.findViewById(R.id.imvViewCFirst)
        imvViewCSecond = itemView.findViewById(R.id.imvViewCSecond)
        txvViewCFirstTitle1 = itemView.findViewById(R.id.txvViewCFirstTitle1)
        txvViewCFirstTitle2 = itemView.findViewById(R.id.txvViewCFirstTitle2)
        txvViewCFirstTitle3 = itemView.findViewById(R.id.txvViewCFirstTitle3)
        txvViewCSecondTitle1 = itemView.findViewById(R.id.txvViewCSecondTitle1)
        txvViewCSecondTitle2 = itemView.findViewById(R.id.txvViewCSecondTitle2)
        txvViewCSecondTitle3 = itemView.findViewById(R.id.txvViewCSecondTitle3)
        rllViewCMainContentFirst = itemView.findViewById(R.id.rllViewCMainContentFirst)
        rllViewCMainContentSecond = itemView.findViewById(R.id.rllViewCMainContentSecond)
        rllViewCSectionTwo = itemView.findViewById(R.id.rllViewCSectionTwo)

        // The listener goes on R.id.rllViewCSectionFirst, not on rllViewCMainContentFirst.
        rllViewCSectionFirstView = itemView.findViewById<RelativeLayout>(R.id.rllViewCSectionFirst).setOnClickListener {
            // adapterPosition is read at click time, so it follows the row after it is rebound or
            // moved. It can be RecyclerView.NO_POSITION while a layout change is pending.
            onListItemClicked(this.viewTypeCValue, adapterPosition, 0)
        }
        rllViewCSectionTwoClickView = itemView.findViewById<RelativeLayout>(R.id.rllViewCSectionTwo).setOnClickListener {
            onListItemClicked(this.viewTypeCValue, adapterPosition, 1)
        }
    }

}
