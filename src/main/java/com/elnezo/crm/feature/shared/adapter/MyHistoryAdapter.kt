/*
 * Feeds a RecyclerView of bill history from one mixed list, choosing each row's layout from the
 * runtime type of its element. A String becomes a section header, an Int becomes the main header
 * that reports taps through onHeaderClicked, and any other element becomes a bill row read as
 * HistoryDataDetails that reports taps through onItemClicked. While isLoaderVisible is set, an
 * empty placeholder element at the end of the list is typed as the paging loader. removeLoading
 * drops whatever element is last, so it has to run before new results are appended with add or
 * addAll.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.history.HistoryDataDetails
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.feature.shared.viewHolder.MyHistoryFooterViewHolder
import com.elnezo.crm.feature.shared.viewHolder.MyHistoryHeaderViewHolder
import com.elnezo.crm.feature.shared.viewHolder.MyHistoryMainHeaderViewHolder
import com.elnezo.crm.feature.shared.viewHolder.PaginationFooterViewHolder
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.util.GlobalUtils

class MyHistoryAdapter(
    var context: Context?, private val itemList: MutableList<Any>,
    var onItemClicked: ((Int) -> Unit),
    var onHeaderClicked: (() -> Unit)
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * True while the last element of itemList is the loading placeholder; getItemViewType reads it
     * to type that last row as the loader instead of by its content.
     */
    private var isLoaderVisible = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Maps each type from getItemViewType to a layout and holder; the else branch inflates the
        // bill row for the footer type and for any type not matched above.
        return when (viewType) {
            Constants.myHistoryHeaderViewType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.my_history_header_layout, parent, false)
                MyHistoryHeaderViewHolder(view)
            }

            Constants.myHistoryMainHeader -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_history_header, parent, false)
                MyHistoryMainHeaderViewHolder(view, onHeaderClicked)
            }

            Constants.viewTypeLoading -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_pagination_loading, parent, false)
                PaginationFooterViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.my_history_footer_layout, parent, false)
                MyHistoryFooterViewHolder(view, onItemClicked)
            }
        }
    }

    override fun getItemCount() = itemList.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val singleData = itemList[position]
        // Main header and loader rows get no binding here; their holders only receive the layout
        // and, for the main header, the click callback.
        when (holder) {
            is MyHistoryHeaderViewHolder -> {
                // For the String rows that get this holder, toString is the string itself.
                holder.txvMyHistoryTitle?.text = singleData.toString()
            }

            is MyHistoryFooterViewHolder -> {
                // Only footer-typed rows reach this branch. Those are rows that are neither String
                // nor Int and not in the loader slot, so the cast throws for any other type.
                holder.txvBillAmount?.text = (singleData as HistoryDataDetails).netSales.toString()
                holder.txvBillNo?.text = singleData.billNumber
                // The location is the text between '[' and the following ']': "Main Store
                // [Downtown]" gives "Downtown]" and then "Downtown". A name with neither bracket
                // passes through both calls unchanged and shows in full, and a null name leaves
                // the text null.
                val storeName = singleData.storeName?.substringAfter("[")
                val storeLocation = storeName?.substringBefore("]")
                holder.txvStoreLocation?.text = storeLocation
                holder.txvBillDate?.text =
                    GlobalUtils.getFormattedDateForHistoryWithDays(singleData.billdate)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val singleData = itemList[position]
        // With the loader showing, only the last position is forced to the loader type; every
        // other row, and every row when the flag is off, is typed by content: String, then Int,
        // then anything else as a bill row.
        return if (isLoaderVisible) {
            when (position) {
                itemList.size - 1 -> Constants.viewTypeLoading
                else -> when (singleData) {
                    is String -> Constants.myHistoryHeaderViewType
                    is Int -> Constants.myHistoryMainHeader
                    else -> Constants.myHistoryFooterViewType
                }
            }
        } else {
            when (singleData) {
                is String -> Constants.myHistoryHeaderViewType
                is Int -> Constants.myHistoryMainHeader
                else -> Constants.myHistoryFooterViewType
            }
        }
    }

    /**
     * Appends at the end and announces just that one insertion, so rows already shown are not
     * rebound.
     */
    fun add(response: HistoryDataDetails) {
        itemList.add(response)
        notifyItemInserted(itemList.size - 1)
    }

    /**
     * Inserts one row at a time, sending a separate insert notification for each element.
     */
    fun addAll(postItems: ArrayList<HistoryDataDetails>) {
        for (historyDataDetails in postItems) {
            add(historyDataDetails)
        }
    }

    /**
     * Removes the first element equal to the argument; nothing happens when no element matches.
     */
    private fun remove(postItems: Any?) {
        val position = itemList.indexOf(postItems)
        if (position > -1) {
            itemList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun addLoading() {
        // Set before the insert so the new last row is already typed as the loader when RecyclerView asks
        // for its type.
        isLoaderVisible = true
        // An empty HistoryDataDetails is the placeholder element; it is not bound as a bill row
        // while its position is typed as the loader.
        add(HistoryDataDetails())
    }

    /**
     * Clears the flag and removes whatever element is last; if items were added after addLoading,
     * the newest of them is removed and the placeholder stays.
     */
    fun removeLoading() {
        isLoaderVisible = false
        val position: Int = itemList.size - 1
        val item = getItem(position)
        if (item != null) {
            itemList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun clear() {
        // Removes the front element until the list is empty, notifying one removal per row;
        // indexOf always finds getItem(0) at index 0.
        while (itemCount > 0) {
            remove(getItem(0))
        }
    }

    /**
     * Clears the flag without removing the placeholder or notifying, so a placeholder still in the
     * list is typed as a bill row the next time RecyclerView asks for its type.
     */
    fun setLoaderVisibleFalse() {
        isLoaderVisible = false
    }

    private fun getItem(position: Int): Any? {
        return itemList[position]
    }

}
