package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.offers.OffersData
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.feature.shared.viewHolder.OfferGridViewHolder
import com.elnezo.crm.feature.shared.viewHolder.OfferSquareViewHolder
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.bumptech.glide.Glide

/**
 * The offer cards of a category, for a two-column grid. Items of type "square" are image-only
 * cards; every other item is a card with its image and up to four titles: title, title1, title2
 * (struck through, the old price) and title3 (in the discount badge). Empty titles are hidden.
 * onItemClick gets the tapped item's position in offersDataList.
 */
class OffersDetailAdapter(
    var context: Context?,
    var offersDataList: MutableList<OffersData>,
    var onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<BaseViewHolder>() {

    // A holder that has just left the list reports NO_POSITION; such taps are dropped.
    private val onCardClick: (Int) -> Unit = { position ->
        if (position != RecyclerView.NO_POSITION) onItemClick(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // square card
            Constants.viewTypeSquareValue -> OfferSquareViewHolder(
                inflater.inflate(R.layout.item_offer_square, parent, false), onCardClick
            )
            // grid card
            else -> OfferGridViewHolder(
                inflater.inflate(R.layout.item_offer_grid, parent, false), onCardClick
            )
        }
    }

    override fun getItemCount(): Int = offersDataList.size

    override fun getItemViewType(position: Int): Int =
        if (offersDataList[position].type == Constants.viewTypeSquare) Constants.viewTypeSquareValue else Constants.viewTypeGridValue

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val offersData = offersDataList[position]
        when (holder) {
            is OfferSquareViewHolder -> {
                context?.let { context ->
                    holder.imvOfferSquare?.let {
                        Glide.with(context).load(offersData.image).into(it)
                    }
                }
            }
            is OfferGridViewHolder -> {
                context?.let { context ->
                    Glide.with(context).load(offersData.image).into(holder.imvOfferGrid)
                }
                setTitle(holder.txvTypeFTitle1, offersData.title)
                setTitle(holder.txvTypeFTitle2, offersData.title1)
                setTitle(holder.txvTypeFTitle3, offersData.title2)
                holder.txvTypeFTitle3.paintFlags =
                    holder.txvTypeFTitle3.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // The fourth title is shown or hidden with its badge.
                if (offersData.title3.isNullOrEmpty()) {
                    holder.rllDiscounts.viewGone()
                } else {
                    holder.rllDiscounts.viewVisible()
                    holder.txvTypeFTitle4.text = offersData.title3
                }
            }
        }
    }

    private fun setTitle(textView: TextView, title: String?) {
        if (title.isNullOrEmpty()) {
            textView.viewGone()
        } else {
            textView.viewVisible()
            textView.text = title
        }
    }
}
