/*
 * Caches a title TextView and a single RadioButton for a feedback option row; no listener is
 * attached here.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.elnezo.crm.R

class FeedBackOptionViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var txvFeedBackTitle = itemView.findViewById<TextView>(R.id.txvFeedBackTitle)
    var rdbFeedback = itemView.findViewById<RadioButton>(R.id.rdbFeedback)
}
