/*
 * Caches the title TextView of a notification header row, looked up once when the holder is built.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.TextView

import com.elnezo.crm.R

class NotificationHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {

    var txvNotificationTitle = itemView.findViewById<TextView>(R.id.txvNotificationTitle)

}
