/*
 * Caches a title TextView, a RadioGroup and its two RadioButtons for a two-choice feedback row.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.elnezo.crm.R

class FeedBackYesNoViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var txvYesNoFeedBackTitle = itemView.findViewById<TextView>(R.id.txvYesNoFeedBackTitle)
    /**
     * No check-change listener is attached to the group in this holder.
     */
    var rGrpYesNo = itemView.findViewById<RadioGroup>(R.id.rGrpYesNo)
    var rBtnYes = itemView.findViewById<RadioButton>(R.id.rBtnYes)
    var rBtnNo = itemView.findViewById<RadioButton>(R.id.rBtnNo)
}
