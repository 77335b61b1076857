/*
 * Binds Items to cards inflated from type_f_adapter_layout, each with an image, three title lines
 * plus a fourth line inside the rllDiscounts group, and a card size taken from the item.
 * onBindViewHolder runs in a fixed order: it loads the image with Glide, hides every title view,
 * shows only the views the titles list fills, and then resizes the card root rllViewFAdapter. The
 * click callback is passed to each ViewFBaseViewHolder when it is created.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.feature.shared.viewHolder.ViewFBaseViewHolder
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DensityUtils
import com.bumptech.glide.Glide

class ViewFAdapter(
    var context: Context?,
    var itemsList: List<Items>,
    var onItemClicked: (Int) -> Unit
) : RecyclerView.Adapter<ViewFBaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewFBaseViewHolder = ViewFBaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.type_f_adapter_layout, parent, false),
        onItemClicked
    )

    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(holder: ViewFBaseViewHolder, position: Int) {
        val itemsModel = itemsList[position]
        // There is no clear before loading, but Glide's into replaces any earlier request it holds
        // on the same view.
        context?.let {
            holder.imvViewF?.let {
                Glide.with(context!!)
                    .load(itemsModel.image)
                    .into(holder.imvViewF!!)
            }
        }
        // Only lists of one to four titles are bound. Every title view starts hidden, so views for
        // indices past the list's size show nothing of the item a recycled holder last had.
        listOf(holder.txvTypeFTitle1, holder.txvTypeFTitle2, holder.txvTypeFTitle3, holder.rllDiscounts).forEach { it.viewGone() }
        // The branches differ only in how many leading indices they read. Within each, an empty
        // string hides its view, so ["A", "", "C"] shows A on the first line, hides the second and
        // shows C on the third.
        if (itemsModel.titles.isNotEmpty()) {
            // A one-entry list fills only the first line. The second and third lines stay hidden
            // from the reset above.
            if (itemsModel.titles.size == 1) {
                if (itemsModel.titles[0].isNotEmpty()) {
                    holder.txvTypeFTitle1.viewVisible()
                    holder.txvTypeFTitle1?.text = itemsModel.titles[0]
                } else {
                    holder.txvTypeFTitle1.viewGone()
                }
            } else if (itemsModel.titles.size == 2) {
                if (itemsModel.titles[0].isNotEmpty()) {
                    holder.txvTypeFTitle1.viewVisible()
                    holder.txvTypeFTitle1?.text = itemsModel.titles[0]
                } else {
                    holder.txvTypeFTitle1.viewGone()
                }

                if (itemsModel.titles[1].isNotEmpty()) {
                    holder.txvTypeFTitle2.viewVisible()
                    holder.txvTypeFTitle2?.text = itemsModel.titles[1]
                } else {
                    holder.txvTypeFTitle2.viewGone()
                }
            } else if (itemsModel.titles.size == 3) {
                if (itemsModel.titles[0].isNotEmpty()) {
                    holder.txvTypeFTitle1.viewVisible()
                    holder.txvTypeFTitle1?.text = itemsModel.titles[0]
                } else {
                    holder.txvTypeFTitle1.viewGone()
                }

                if (itemsModel.titles[1].isNotEmpty()) {
                    holder.txvTypeFTitle2.viewVisible()
                    holder.txvTypeFTitle2?.text = itemsModel.titles[1]
                } else {
                    holder.txvTypeFTitle2.viewGone()
                }
                // The third title is drawn struck through by OR-ing STRIKE_THRU_TEXT_FLAG into the
                // view's existing paint flags, which keeps its other flags.
                if (itemsModel.titles[2].isNotEmpty()) {
                    holder.txvTypeFTitle3.viewVisible()
                    holder.txvTypeFTitle3?.text = itemsModel.titles[2]
                    holder.txvTypeFTitle3?.paintFlags =
                        holder.txvTypeFTitle3?.paintFlags!! or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    holder.txvTypeFTitle3.viewGone()
                }
            } else if (itemsModel.titles.size == 4) {
                if (itemsModel.titles[0].isNotEmpty()) {
                    holder.txvTypeFTitle1.viewVisible()
                    holder.txvTypeFTitle1?.text = itemsModel.titles[0]
                } else {
                    holder.txvTypeFTitle1.viewGone()
                }

                if (itemsModel.titles[1].isNotEmpty()) {
                    holder.txvTypeFTitle2.viewVisible()
                    holder.txvTypeFTitle2?.text = itemsModel.titles[1]
                } else {
                    holder.txvTypeFTitle2.viewGone()
                }
                // The third line gets the same strike-through here as in the three-title case.
                if (itemsModel.titles[2].isNotEmpty()) {
                    holder.txvTypeFTitle3.viewVisible()
                    holder.txvTypeFTitle3?.text = itemsModel.titles[2]
                    holder.txvTypeFTitle3?.paintFlags =
                        holder.txvTypeFTitle3?.paintFlags!! or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    holder.txvTypeFTitle3.viewGone()
                }

                // The fourth title's text goes into txvTypeFTitle4, but visibility is switched on
                // its container rllDiscounts, which the reset above also hides.
                if (itemsModel.titles[3].isNotEmpty()) {
                    holder.rllDiscounts.viewVisible()
                    holder.txvTypeFTitle4?.text = itemsModel.titles[3]
                } else {
                    holder.rllDiscounts.viewGone()
                }
            }
        }
        // size is read as "width,height", but here it is applied to the card's root view rather
        // than the image. "160,220" sets the width to dipTopx(160f) and the height to
        // dipTopx(220f).
        if (!itemsModel.size.isNullOrEmpty()) {
            val height = itemsModel.size.substringAfter(",").toFloat()
            val width = itemsModel.size.substringBefore(",").toFloat()
            holder.rllViewFAdapter?.layoutParams?.height = DensityUtils.dipTopx(context, height)
            holder.rllViewFAdapter?.layoutParams?.width = DensityUtils.dipTopx(context, width)
        }
    }
}
