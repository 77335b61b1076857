/*
 * Caches a title TextView, an AppCompatRatingBar and a status TextView for a rating row; no rating
 * listener is attached here.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar

import com.elnezo.crm.R

class FeedBackRatingViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val txvRatingFeedBackTitle: TextView = itemView.findViewById(R.id.txvRatingFeedBackTitle)
    val ratingBarFeedBack: AppCompatRatingBar = itemView.findViewById(R.id.ratingBarFeedBack)
    val txvRatingStatus: TextView = itemView.findViewById(R.id.txvRatingStatus)
}
