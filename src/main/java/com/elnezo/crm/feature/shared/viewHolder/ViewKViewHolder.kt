/*
 * Holds a type K section's views: two titles, a timer shown in separate hour, minute and second
 * texts, an inner RecyclerView and their containers.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R

class ViewKViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val txvTitle1K: TextView = itemView.findViewById(R.id.txvTitle1K)
    val txvTitle2K: TextView = itemView.findViewById(R.id.txvTitle2K)
    /**
     * The three timer parts are separate views, so a duration has to be split before display; for
     * example, 3725 seconds becomes 1, 2 and 5.
     */
    val txvViewKTimerHrs: TextView = itemView.findViewById(R.id.txvViewKTimerHrs)
    val txvViewKTimerMin: TextView = itemView.findViewById(R.id.txvViewKTimerMin)
    val txvViewKTimerSec: TextView = itemView.findViewById(R.id.txvViewKTimerSec)
    val rcvTypeK: RecyclerView = itemView.findViewById(R.id.rcvTypeK)
    val rllTimer: RelativeLayout = itemView.findViewById(R.id.rllTimer)
    val rllViewK: RelativeLayout = itemView.findViewById(R.id.rllViewK)

}
