/*
 * Caches a feedback TextView, a RadioGroup and its two RadioButtons once, when the holder is
 * built.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton

import com.elnezo.crm.R

class CustomerCareViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val txvCustomerFeedBackText: TextView = itemView.findViewById(R.id.txvCustomerFeedBackText)
    val rGrpCustomerCare: RadioGroup = itemView.findViewById(R.id.rGrpCustomerCare)
    /**
     * Looked up as AppCompatRadioButton, a RadioButton subclass, but exposed as plain RadioButton.
     */
    val rBtnCustomerCareYes: RadioButton = itemView.findViewById<AppCompatRadioButton>(R.id.rBtnCustomerCareYes)
    val rBtnCustomerCareNo: RadioButton = itemView.findViewById<AppCompatRadioButton>(R.id.rBtnCustomerCareNo)
}
