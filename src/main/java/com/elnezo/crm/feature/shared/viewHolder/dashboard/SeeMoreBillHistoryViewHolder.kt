package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View
import android.widget.RelativeLayout

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.utils.constant.Constants

/**********************************************************************************************************************
 ** All the bill history views of see more are handled by the view holder
 *********************************************************************************************************************/
class SeeMoreBillHistoryViewHolder(
        itemView: View,
        onListItemClicked: ((clickType: Int, position: Int) -> Unit)
) :
        BaseViewHolder(itemView) {
    // Only registers the click listener; the property itself holds Unit
    var rllSeeMore: Unit = itemView.findViewById<RelativeLayout>(R.id.rllSeeMore)
            .setOnClickListener {
                // Code 1046 is the only one this holder sends; the position is read at click time
                // and is -1 once the holder has no row.
                onListItemClicked.invoke(Constants.seeMoreBillHistoryValue, adapterPosition)
            }
}
