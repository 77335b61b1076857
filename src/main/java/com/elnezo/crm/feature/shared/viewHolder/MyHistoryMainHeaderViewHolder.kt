/*
 * Forwards taps on the sub-title TextView to onHeaderClicked; the property keeps only Unit, not
 * the view.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.TextView

import com.elnezo.crm.R

class MyHistoryMainHeaderViewHolder(itemView: View, onHeaderClicked: () -> Unit) :
    BaseViewHolder(itemView) {
    var txvBillNotSyncSubTitle =
        itemView.findViewById<TextView>(R.id.txvBillNotSyncSubTitle).setOnClickListener {
            onHeaderClicked()
        }
}
