/*
 * Binds each Items entry into a card inflated from type_h_adapter_layout, showing its image, up to
 * four titles and an optional fixed size. onCreateViewHolder creates a ViewHBaseViewHolder
 * carrying the click callback. onBindViewHolder first loads the image through Glide, then hides
 * every title view and reveals those whose title is non-empty, and last resizes the card's
 * container. The length of the title list decides which views can appear, and the third title is
 * drawn struck through.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.feature.shared.viewHolder.ViewHBaseViewHolder
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DensityUtils
import com.bumptech.glide.Glide

/**
 * onItemClicked is only handed to each holder when it is created; nothing in this class calls it.
 */
class ViewHAdapter(
        var context: Context?,
        var itemsList: List<Items>,
        var onItemClicked:(position: Int)-> Unit) :  RecyclerView.Adapter<ViewHBaseViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHBaseViewHolder {
        return ViewHBaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.type_h_adapter_layout,parent,false), onItemClicked)
    }

    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(holder: ViewHBaseViewHolder, position: Int) {

        val items = itemsList[position]

        // Glide is used only while a context is present; with a null context the image load is
        // skipped.
        context?.let {
            holder.imvItemH?.let { it1 -> Glide.with(it).load(items.image).into(it1) }
        }

        // Each branch handles an exact title count from 1 to 4. Every title view starts hidden, so
        // views past the list's size show nothing of the item a recycled holder last had.
        listOf(holder.txvTypeHTitle1, holder.txvTypeHTitle2, holder.txvTypeHTitle3, holder.txvDiscountViewH).forEach { it.viewGone() }
        // An empty list, or one with more than four entries, matches no branch below, so all four
        // views stay hidden. For ["A", "", "C"] the size-3 branch shows A and C and leaves the
        // second view hidden.
        if (items.titles.isNotEmpty()){
                if(items.titles.size == 1){
                        // Within a branch a blank title is treated like a missing one: its view is
                        // hidden rather than shown with empty text.
                        if (items.titles[0].isNotEmpty()){
                                holder.txvTypeHTitle1.viewVisible()
                                holder.txvTypeHTitle1?.text = items.titles[0]
                            }else{
                                holder.txvTypeHTitle1.viewGone()
                            }
                    }else if(items.titles.size == 2){
                        if (items.titles[0].isNotEmpty()){
                                holder.txvTypeHTitle1.viewVisible()
                                holder.txvTypeHTitle1?.text = items.titles[0]
                            }else{
                                holder.txvTypeHTitle1.viewGone()
                            }
                        if (items.titles[1].isNotEmpty()){
                                holder.txvTypeHTitle2.viewVisible()
                                holder.txvTypeHTitle2?.text = items.titles[1]
                            }else{
                                holder.txvTypeHTitle2.viewGone()
                            }
                    }else if(items.titles.size == 3){
                        if (items.titles[0].isNotEmpty()){
                                holder.txvTypeHTitle1.viewVisible()
                                holder.txvTypeHTitle1?.text = items.titles[0]
                            }else{
                                holder.txvTypeHTitle1.viewGone()
                            }
                        if (items.titles[1].isNotEmpty()){
                                holder.txvTypeHTitle2.viewVisible()
                                holder.txvTypeHTitle2?.text = items.titles[1]
                            }else{
                                holder.txvTypeHTitle2.viewGone()
                            }
                        if (items.titles[2].isNotEmpty()){
                                holder.txvTypeHTitle3.viewVisible()
                                holder.txvTypeHTitle3?.text = items.titles[2]
                                // The strikethrough flag is OR-ed into the view's existing paint
                                // flags, so flags already set on it are kept; both the size-3 and
                                // size-4 branches apply it.
                                holder.txvTypeHTitle3?.paintFlags =  holder.txvTypeHTitle3?.paintFlags!! or Paint.STRIKE_THRU_TEXT_FLAG
                            }else{
                                holder.txvTypeHTitle3.viewGone()
                            }
                    }else if(items.titles.size == 4){
                        if (items.titles[0].isNotEmpty()){
                                holder.txvTypeHTitle1.viewVisible()
                                holder.txvTypeHTitle1?.text = items.titles[0]
                            }else{
                                holder.txvTypeHTitle1.viewGone()
                            }
                        if (items.titles[1].isNotEmpty()){
                                holder.txvTypeHTitle2.viewVisible()
                                holder.txvTypeHTitle2?.text = items.titles[1]
                            }else{
                                holder.txvTypeHTitle2.viewGone()
                            }
                        if (items.titles[2].isNotEmpty()){
                                holder.txvTypeHTitle3.viewVisible()
                                holder.txvTypeHTitle3?.text = items.titles[2]
                                holder.txvTypeHTitle3?.paintFlags =  holder.txvTypeHTitle3?.paintFlags!! or Paint.STRIKE_THRU_TEXT_FLAG
                            }else{
                                holder.txvTypeHTitle3.viewGone()
                            }
                        if (items.titles[3].isNotEmpty()){
                                // For the fourth title the visibility switch is made on
                                // txvDiscountViewH, while the text is written to txvTypeHTitle4.
                                holder.txvDiscountViewH.viewVisible()
                                holder.txvTypeHTitle4?.text = items.titles[3]
                            }else{
                                holder.txvDiscountViewH.viewGone()
                            }
                    }
            }

        // Here the size resizes the rllViewH container rather than the image view. "200,150" sets
        // its width to dipTopx(200) and its height to dipTopx(150). Without a comma both
        // dimensions take the same value, and a part that is not a number makes toFloat throw.
        items.size?.let {
                        if(it.isNotEmpty()){
                                // size is given as "width,height" in dp
                                val height = items.size?.substringAfter(",")
                                val width = items.size?.substringBefore(",")
                                holder.rllViewH?.layoutParams?.height = DensityUtils.dipTopx(context, height?.toFloat() ?: 0f )
                                holder.rllViewH?.layoutParams?.width = DensityUtils.dipTopx(context, width?.toFloat() ?: 0f )
                        }
                }

            }


}
