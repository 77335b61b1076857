package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.QrAndBarCodeViewHolder
import com.google.zxing.BarcodeFormat

/**
 * The loyalty card codes one under the other: for each card number in list its QR code, then its
 * bar code (Code 128), each with the number under it.
 */
class QrAndBarCodeShakeAdapter(
    var list: MutableList<String>,
    var context: Context
) : RecyclerView.Adapter<QrAndBarCodeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QrAndBarCodeViewHolder =
        QrAndBarCodeViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_qr_and_bar_code, parent, false)
        )

    // Two rows per card: the QR code at even positions, the bar code at odd ones.
    override fun getItemCount(): Int = list.size * 2

    override fun onBindViewHolder(holder: QrAndBarCodeViewHolder, position: Int) {
        val cardNumber = list[position / 2]
        val format = if (position % 2 == 0) BarcodeFormat.QR_CODE else BarcodeFormat.CODE_128
        holder.imvQrCode?.setImageBitmap(drawCode(cardNumber, format))
        holder.txvLpCardNo?.text = cardNumber
    }
}
