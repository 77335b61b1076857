/*
 * Caches the title TextView of a history header row, looked up once per holder.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.TextView

import com.elnezo.crm.R

class MyHistoryHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {

    var txvMyHistoryTitle = itemView.findViewById<TextView>(R.id.txvMyHistoryTitle)

}
