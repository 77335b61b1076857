/*
 * Holds the one text view, txvGreetUser, of a dashboard header row and adds no behaviour.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder

class DashBoardHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var txvGreetUser: TextView? = itemView.findViewById(R.id.txvGreetUser)
}
