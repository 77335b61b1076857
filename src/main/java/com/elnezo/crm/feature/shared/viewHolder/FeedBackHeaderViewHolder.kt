/*
 * Caches the title and subtitle TextViews of a feedback header row, looked up once per holder.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.TextView

import com.elnezo.crm.R

class FeedBackHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var txtFeedBackTitle = itemView.findViewById<TextView>(R.id.txtFeedBackTitle)
    var txtFeedBackSubTitle = itemView.findViewById<TextView>(R.id.txtFeedBackSubTitle)
}
