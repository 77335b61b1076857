/*
 * Caches the views of the QR code row: the code image, the card number text and the layout around
 * them. It attaches no listeners, so it only displays data.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R

class QrAndBarCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imvQrCode = itemView.findViewById<ImageView>(R.id.imvQrCode)
    var txvLpCardNo = itemView.findViewById<TextView>(R.id.txvLpCardNo)
    var rllQrCodeView = itemView.findViewById<RelativeLayout>(R.id.rllQrCodeView)
}
