/*
 * Binds a list of home Items into cards that each show one image and up to four title lines.
 * onCreateViewHolder inflates the card and gives each holder the click callback. onBindViewHolder
 * loads the item's image through Glide, then passes the item's titles and the holder's four title
 * views to setTitlesStatus. setTitlesStatus decides on every bind which title views are shown, so
 * a recycled card follows its new item's titles.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.feature.shared.viewHolder.ViewPItemsViewHolder
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.bumptech.glide.Glide

/**
 * When context is null no image is loaded, but titles are still set. itemsList is read by position
 * on every bind and count, so changes to it need a matching notify call.
 */
class ViewPAdapter(
    var context: Context?, var itemsList: MutableList<Items>, var onItemClicked: (Int) -> Unit
) :
    RecyclerView.Adapter<ViewPItemsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPItemsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.type_p_adapter_layout, parent, false)
        // Every row's holder gets the same onItemClicked, and the Int it reports is chosen inside
        // the holder.
        return ViewPItemsViewHolder(view, onItemClicked)
    }

    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(holder: ViewPItemsViewHolder, position: Int) {
        val items = itemsList[position]
        //set image
        context?.let { context ->
            holder.imvViewPFirst?.let {
                // Glide runs only when both the context and the image view are present; otherwise
                // nothing is loaded into the image view on this bind.
                Glide.with(context)
                    .load(items.image).into(it)
            }
        }
        // set title
        setTitlesStatus(
            items.titles,
            holder.txvTypePFirstTitle1,
            holder.txvTypePFirstTitle2,
            holder.txvTypePFirstTitle3,
            holder.txvTypePFirstTitle4
        )
    }


    //Set validations for all titles
    private fun setTitlesStatus(
        titles: List<String>,
        titleOne: TextView?, titleTwo: TextView?, titleThree: TextView?,
        titleFour: TextView?
    ) {
        // Only lists of one to four titles are handled. Every title view starts hidden, and each
        // branch shows only as many views as there are titles, so a recycled card keeps nothing
        // of its previous item. An empty string hides its view with gone rather than showing a
        // blank line.
        listOf(titleOne, titleTwo, titleThree, titleFour).forEach { it.viewGone() }
        when {
            // Lists of zero or more than four titles match no branch, so all four views stay
            // hidden from the reset above.
            titles.size == 1 -> {
                if (titles[0].isNotEmpty()) {
                    titleOne.viewVisible()
                    titleOne?.text = titles[0]
                } else {
                    titleOne?.viewGone()
                }

            }
            // Two titles fill the first two views in order; views three and four stay hidden.
            titles.size == 2 -> {
                if (titles[0].isNotEmpty()) {
                    titleOne.viewVisible()
                    titleOne?.text = titles[0]
                } else {
                    titleOne.viewGone()

                }
                if (titles[1].isNotEmpty()) {
                    titleTwo.viewVisible()
                    titleTwo?.text = titles[1]
                } else {
                    titleTwo.viewGone()

                }

            }
            // Three titles fill views one to three, and the third is drawn struck through.
            titles.size == 3 -> {
                if (titles[0].isNotEmpty()) {
                    titleOne.viewVisible()
                    titleOne?.text = titles[0]
                } else {
                    titleOne.viewGone()

                }
                if (titles[1].isNotEmpty()) {
                    titleTwo.viewVisible()
                    titleTwo?.text = titles[1]
                } else {
                    titleTwo.viewGone()

                }

                // The strike flag is ORed into the view's current paint flags, so any flags
                // already set on it are kept.
                if (titles[2].isNotEmpty()) {
                    titleThree.viewVisible()
                    titleThree?.text = titles[2]
                    //Strike through the title three
                    titleThree?.setPaintFlags(titleThree.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                } else {
                    titleThree.viewGone()
                }
            }
            // With four titles the third is struck through and the fourth is plain. For example,
            // titles "A", "B", "", "D" show views one, two and four, and view three stays hidden.
            titles.size == 4 -> {
                if (titles[0].isNotEmpty()) {
                    titleOne.viewVisible()
                    titleOne?.text = titles[0]
                } else {
                    titleOne.viewGone()

                }
                if (titles[1].isNotEmpty()) {
                    titleTwo.viewVisible()
                    titleTwo?.text = titles[1]
                } else {
                    titleTwo.viewGone()

                }

                if (titles[2].isNotEmpty()) {
                    titleThree.viewVisible()
                    titleThree?.text = titles[2]
                    //Strike through the title three
                    titleThree?.setPaintFlags(titleThree.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                } else {
                    titleThree.viewGone()

                }
                if (titles[3].isNotEmpty()) {
                    titleFour.viewVisible()
                    titleFour?.text = titles[3]
                } else {
                    titleFour.viewGone()

                }
            }
        }


    }


}
