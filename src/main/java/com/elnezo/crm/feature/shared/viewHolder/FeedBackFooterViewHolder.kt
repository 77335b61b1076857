/*
 * Forwards submit button clicks to onSubmitClicked, which is read afresh on each click.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.Button

import com.elnezo.crm.R

class FeedBackFooterViewHolder(
    itemView: View,
    var onSubmitClicked: () -> Unit
) : BaseViewHolder(itemView) {
    /**
     * Holds only Unit, the result of setOnClickListener, not the button.
     */
    var btnSubmit = itemView.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
        onSubmitClicked()
    }
}
