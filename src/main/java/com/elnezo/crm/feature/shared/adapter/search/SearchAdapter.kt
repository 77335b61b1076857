/*
 * Displays search results with infinite-scroll paging, and while a further page is fetched a
 * loading footer fills the last list slot. The footer is a blank SearchData that addLoading
 * appends and removeLoading takes away. getItemViewType treats the last position as the footer
 * only while isLoaderVisible is true, so the flag and the placeholder must change together. Item
 * rows show a title, a discounted and an original price and a product image loaded with Glide, and
 * taps reach onClickItem as a position.
 */
package com.elnezo.crm.feature.shared.adapter.search

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.search.SearchData
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.feature.shared.viewHolder.PaginationFooterViewHolder
import com.elnezo.crm.feature.shared.viewHolder.SearchViewHolder
import com.bumptech.glide.Glide

import java.util.ArrayList

class SearchAdapter(
    val context: Context?, val searchList: MutableList<SearchData>, val onClickItem: (Int) -> Unit
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * True while the last entry of searchList is the loading placeholder; getItemViewType reads it
     * on every bind.
     */
    var isLoaderVisible = false

    /**
     * Every view type other than VIEW_TYPE_ITEM gets the pagination footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.adapter_search_layout, parent, false)
                return SearchViewHolder(view, onClickItem)
            }

            else -> {
                //for loader
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_pagination_loading, parent, false)
                return PaginationFooterViewHolder(view)
            }
        }

    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    /**
     * Only item rows are bound, because the footer row shows no data.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            val data = searchList[position]
            val viewHolder = holder as SearchViewHolder
            viewHolder.txvProductName?.text = data.title
            viewHolder.txvDiscountedPrice?.text = data.title1

            viewHolder.txvOriginalPrice.apply {
                this?.text = data.title2
                // OR-ing in the strike-through flag keeps the other paint flags, and it does no
                // harm when a recycled view already has it set.
                this?.paintFlags = this?.paintFlags?.or(Paint.STRIKE_THRU_TEXT_FLAG) ?: 0
            }

            context?.let {
                // The return inside let leaves onBindViewHolder when there is no image view; when
                // context is null no image is loaded.
                Glide.with(it).load(data.image).into(viewHolder.imvProduct ?: return)
            }
        }

    }

    /**
     * Example: with 11 entries and the loader visible, position 10 is the footer and positions 0
     * to 9 are items.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible && position == searchList.size - 1) {
            VIEW_TYPE_LOADING
        } else VIEW_TYPE_ITEM
    }

    fun add(response: SearchData) {
        searchList.add(response)
        // Only the new last position is notified, so the existing rows are not rebound.
        notifyItemInserted(searchList.size - 1)
    }

    /**
     * Each element is added and notified on its own, one insert per item.
     */
    fun addAll(postItems: ArrayList<SearchData>) {
        for (response in postItems) {
            add(response)
        }
    }


    /**
     * indexOf matches by equality, so the first equal entry is removed, and an item that is not in
     * the list is ignored.
     */
    private fun remove(postItems: SearchData?) {
        val position: Int = searchList.indexOf(postItems)
        if (position > -1) {
            searchList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * The flag is set before the add so that the new last row binds as a footer.
     */
    fun addLoading() {
        isLoaderVisible = true
        add(SearchData())
    }


    /**
     * Always drops the last entry, which should be the placeholder from addLoading, so it must not
     * be called on an empty list because getItem would throw.
     */
    fun removeLoading() {
        isLoaderVisible = false
        val position = searchList.size - 1
        val item = getItem(position)
        if (item != null) {
            searchList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Removes from the front until itemCount reaches zero, and each removal is notified on its
     * own.
     */
    fun clear() {
        while (itemCount > 0) {
            remove(getItem(0))
        }
    }

    /**
     * Clears the flag but keeps the last entry, which then binds as an ordinary item.
     */
    fun setLoaderVisibleFalse() {
        isLoaderVisible = false
    }

    private fun getItem(position: Int): SearchData {
        return searchList[position]
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 1051
        private const val VIEW_TYPE_LOADING = 1018

    }
}
