/*
 * Caches the views of one notification row (title, subtitle, time, image and the card around the
 * image), so binding code can fill them without looking them up again.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.elnezo.crm.R

/**
 * Each lookup runs once, when the holder is built; an id missing from the layout leaves that
 * property null.
 */
class NotificationViewHolder(itemView: View) : BaseViewHolder(itemView){
    var txvNotificationTitle = itemView.findViewById<TextView>(R.id.txvNotificationTitle)
    var txvNotificationSubTitle = itemView.findViewById<TextView>(R.id.txvNotificationSubTitle)
    var txvNotificationTime = itemView.findViewById<TextView>(R.id.txvNotificationTime)
    var imvNotificationImage = itemView.findViewById<ImageView>(R.id.imvNotificationImage)
    var crdNotificationImage = itemView.findViewById<CardView>(R.id.crdNotificationImage)
}
