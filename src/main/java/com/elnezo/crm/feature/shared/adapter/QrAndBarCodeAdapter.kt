package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.QrAndBarCodeViewHolder
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/**
 * The loyalty card codes side by side, one page as wide as the list per code: for each card
 * number in list its QR code, then its bar code (Code 128), each with the number under it.
 */
open class QrAndBarCodeAdapter(
    var list: MutableList<String>,
    var context: Context
) : RecyclerView.Adapter<QrAndBarCodeViewHolder>() {

    // The row is match_parent wide, which in a horizontal list is the width of the list.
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

/**
 * Draws contents as a black-on-white code of the given format: a square for a QR code, a wide
 * strip for a bar code. Returns null when the contents cannot be encoded in that format.
 */
internal fun drawCode(contents: String, format: BarcodeFormat): Bitmap? {
    val width = if (format == BarcodeFormat.QR_CODE) 600 else 900
    val height = if (format == BarcodeFormat.QR_CODE) 600 else 300
    return try {
        val bitMatrix = MultiFormatWriter().encode(contents, format, width, height)
        val pixels = IntArray(bitMatrix.width * bitMatrix.height)
        for (y in 0 until bitMatrix.height) {
            for (x in 0 until bitMatrix.width) {
                pixels[y * bitMatrix.width + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        Bitmap.createBitmap(pixels, bitMatrix.width, bitMatrix.height, Bitmap.Config.ARGB_8888)
    } catch (e: WriterException) {
        null
    } catch (e: IllegalArgumentException) {
        // Code 128 takes printable ASCII only, and no format takes an empty text.
        null
    }
}
