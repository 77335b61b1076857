/*
 * Holds one location row's views, looked up once by id. It wires the phone and map icons to the
 * shared onItemClicked callback, tagging each click as "phoneCall" or "locationView" along with
 * the row's position.
 */
package com.elnezo.crm.feature.shared.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder

class LocationViewHolder(itemView: View, var onItemClicked: ((String,Int) -> Unit)) : BaseViewHolder(itemView){
    var txvStoreName: TextView? = null
    var rllStoreDistance: RelativeLayout? = null
    var txvDistanceValue: TextView? = null
    var imvPhoneCallView: ImageView? = null
    var txvStoreCloseOpen: TextView? = null
    var imvLocationView: ImageView? = null
    /**
     * Holds only the Unit returned by setOnClickListener. The clickable icon itself is
     * imvPhoneCallView.
     */
    var imvPhoneCall: Unit

    var imvLocation: Unit
    init {
        txvStoreName = itemView.findViewById(R.id.txvStoreName)
        rllStoreDistance = itemView.findViewById(R.id.rllStoreDistance)
        txvDistanceValue = itemView.findViewById(R.id.txvDistanceValue)
        imvPhoneCallView = itemView.findViewById(R.id.imvPhoneCall)
        txvStoreCloseOpen = itemView.findViewById(R.id.txvStoreCloseOpen)
        imvLocationView = itemView.findViewById(R.id.imvLocation)
        imvPhoneCall = itemView.findViewById<ImageView>(R.id.imvPhoneCall).setOnClickListener {
            // adapterPosition is read at click time, not at bind time, so the position follows
            // later list changes. It is RecyclerView.NO_POSITION (-1) if the row is no longer
            // bound to an item.
            onItemClicked.invoke("phoneCall", adapterPosition)
        }
        imvLocation = itemView.findViewById<ImageView>(R.id.imvLocation).setOnClickListener {
            onItemClicked.invoke("locationView", adapterPosition)
        }
    }
}
