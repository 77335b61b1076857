/*
 * Shows a list of offers as banner images, binding each OffersData's image into its row through
 * Glide and handing taps to onItemClick through OfferListViewHolder.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.offers.OffersData
import com.elnezo.crm.feature.shared.viewHolder.OfferListViewHolder
import com.bumptech.glide.Glide

class OfferDetailsListAdapter(
    var context: Context?,
    var offersDataList: List<OffersData>,
    var onItemClick: ((Int) -> Unit)
) : RecyclerView.Adapter<OfferListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.offer_list_view, parent, false)
        return OfferListViewHolder(view, onItemClick)
    }

    /**
     * offersDataList is a var; assigning a new list does not notify the RecyclerView by itself.
     */
    override fun getItemCount() = offersDataList.size

    override fun onBindViewHolder(holder: OfferListViewHolder, position: Int) {
        val offersData = offersDataList[position]
        // Only the banner is bound, and nothing loads when the context or the holder's ImageView
        // is null.
        context?.let { context ->
            holder.imvIBanner?.let {
                Glide.with(context).load(offersData.image).into(it)
            }
        }
    }
}
