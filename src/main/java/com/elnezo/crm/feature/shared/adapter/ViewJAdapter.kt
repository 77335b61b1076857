/*
 * Feeds a ViewPager with pages that each show up to four image-and-text cards. getCount gives one
 * page per outer entry. instantiateItem inflates the page, reads that entry's inner itemsList and
 * fills slot n from inner index n−1, hiding the cards it has no data for. The inflated view is
 * both added to the container and returned as the page key, and destroyItem and isViewFromObject
 * rely on that key being the view itself.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.ItemsList
import com.bumptech.glide.Glide

/**
 * Both fields are var, so if either is reassigned, the pager only picks up the new data after
 * notifyDataSetChanged, as with any PagerAdapter.
 */
class ViewJAdapter(var context: Context?, var itemsList: List<ItemsList>) : PagerAdapter() {

    /**
     * Picks a branch by how many inner items the entry holds. For example, 3 inner items fill
     * slots 1 to 3 and set crdViewItem4 to GONE. 0 inner items skip all binding, and 5 or more
     * match no branch, so in both cases the four cards keep whatever the layout gives them.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because addView attaches the page below. With true, inflate would
        // return the container instead of the page, and the key returned at the end would not be
        // the page.
        val view = LayoutInflater.from(context).inflate(R.layout.type_j_adapter_layout, container, false)
        // position comes from the pager and stays below getCount, so it indexes itemsList
        // directly.
        val response = itemsList[position]

        if (response.itemsList.isNotEmpty()) {

            // Every size branch repeats the same per-slot binding, and slot n always takes inner
            // index n−1, so the order of the inner list decides the order of the cards.
            if (response.itemsList.size == 4) {

                context?.let {
                    // With a null context no image loads and the slot stays empty.
                    Glide.with(it).load(response.itemsList[0].image)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(view.findViewById<ImageView>(R.id.imvViewJ1))
                }

                // Index 0 goes to the first text line and index 1, when there is one, to the
                // second.
                if (response.itemsList[0].titles.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.txvTitle1JItem1)?.text = response.itemsList[0].titles[0]
                    // For an item with one title, getOrNull gives null instead of throwing, and a
                    // TextView given null text shows nothing.
                    view?.findViewById<TextView>(R.id.txvTitle2JItem1)?.text = response.itemsList[0].titles.getOrNull(1)
                }

                context?.let {
                    Glide.with(it).load(response.itemsList[1].image)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(view.findViewById<ImageView>(R.id.imvViewJ2))
                }

                if (response.itemsList[1].titles.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.txvTitle1JItem2)?.text = response.itemsList[1].titles[0]
                    view?.findViewById<TextView>(R.id.txvTitle2JItem2)?.text = response.itemsList[1].titles.getOrNull(1)
                }

                context?.let {
                    Glide.with(it).load(response.itemsList[2].image)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(view.findViewById<ImageView>(R.id.imvViewJ3))
                }

                if (response.itemsList[2].titles.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.txvTitle1JItem3)?.text = response.itemsList[2].titles[0]
                    view?.findViewById<TextView>(R.id.txvTitle2JItem3)?.text = response.itemsList[2].titles.getOrNull(1)
                }

                context?.let {
                    Glide.with(it).load(response.itemsList[3].image)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(view.findViewById<ImageView>(R.id.imvViewJ4))
                }

                if (response.itemsList[3].titles.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.txvTitle1JItem4)?.text = response.itemsList[3].titles[0]
                    view?.findViewById<TextView>(R.id.txvTitle2JItem4)?.text = response.itemsList[3].titles.getOrNull(1)
                }
            } else if (response.itemsList.size == 3) {

                context?.let {
                    Glide.with(it).load(response.itemsList[0].image)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(view.findViewById<ImageView>(R.id.imvViewJ1))
                }

                if (response.itemsList[0].titles.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.txvTitle1JItem1)?.text = response.itemsList[0].titles[0]
                    view?.findViewById<TextView>(R.id.txvTitle2JItem1)?.text = response.itemsList[0].titles.getOrNull(1)
                }

                context?.let {
                    Glide.with(it).load(response.itemsList[1].image)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(view.findViewById<ImageView>(R.id.imvViewJ2))
                }

                if (response.itemsList[1].titles.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.txvTitle1JItem2)?.text = response.itemsList[1].titles[0]
                    view?.findViewById<TextView>(R.id.txvTitle2JItem2)?.text = response.itemsList[1].titles.getOrNull(1)
                }

                context?.let {
                    Glide.with(it).load(response.itemsList[2].image)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(view.findViewById<ImageView>(R.id.imvViewJ3))
                }

                if (response.itemsList[2].titles.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.txvTitle1JItem3)?.text = response.itemsList[2].titles[0]
                    view?.findViewById<TextView>(R.id.txvTitle2JItem3)?.text = response.itemsList[2].titles.getOrNull(1)
                }

                // Only four cards exist, so with three items the fourth is set to GONE, which also
                // removes its space from the layout.
                view?.findViewById<CardView>(R.id.crdViewItem4)?.visibility = View.GONE
            } else if (response.itemsList.size == 2) {

                // This branch sets no placeholder, so both image slots stay blank until Glide
                // finishes, unlike the other branches that show ic_placeholder.
                context?.let {
                    Glide.with(it).load(response.itemsList[0].image)
                        .into(view.findViewById<ImageView>(R.id.imvViewJ1))
                }

                if (response.itemsList[0].titles.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.txvTitle1JItem1)?.text = response.itemsList[0].titles[0]
                    view?.findViewById<TextView>(R.id.txvTitle2JItem1)?.text = response.itemsList[0].titles.getOrNull(1)
                }

                context?.let {
                    Glide.with(it).load(response.itemsList[1].image)
                        .into(view.findViewById<ImageView>(R.id.imvViewJ2))
                }

                if (response.itemsList[1].titles.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.txvTitle1JItem2)?.text = response.itemsList[1].titles[0]
                    view?.findViewById<TextView>(R.id.txvTitle2JItem2)?.text = response.itemsList[1].titles.getOrNull(1)
                }

                // A two-item entry keeps cards 1 and 2; cards 3 and 4 are removed.
                view?.findViewById<CardView>(R.id.crdViewItem3)?.visibility = View.GONE
                view?.findViewById<CardView>(R.id.crdViewItem4)?.visibility = View.GONE

            } else if (response.itemsList.size == 1) {
                context?.let {
                    Glide.with(it).load(response.itemsList[0].image)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(view.findViewById<ImageView>(R.id.imvViewJ1))
                }

                if (response.itemsList[0].titles.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.txvTitle1JItem1)?.text = response.itemsList[0].titles[0]
                    view?.findViewById<TextView>(R.id.txvTitle2JItem1)?.text = response.itemsList[0].titles.getOrNull(1)
                }

                // A single item keeps only the first card; cards 2 to 4 are removed.
                view?.findViewById<CardView>(R.id.crdViewItem2)?.visibility = View.GONE
                view?.findViewById<CardView>(R.id.crdViewItem3)?.visibility = View.GONE
                view?.findViewById<CardView>(R.id.crdViewItem4)?.visibility = View.GONE
            }
        }

        // The pager can only show the page once it is in the container, and the same object is
        // returned so isViewFromObject can match it.
        container.addView(view)
        return view
    }

    /**
     * The key is the view returned by instantiateItem, so the cast holds; removing it lets the
     * pager drop pages it no longer keeps.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * Identity works as the match because instantiateItem returns the inflated view as its own
     * key.
     */
    override fun isViewFromObject(view: View, objectAny: Any): Boolean {
        return view == objectAny
    }

    /**
     * One page per outer entry; the inner items do not add pages.
     */
    override fun getCount(): Int {
        return itemsList.size
    }
}
