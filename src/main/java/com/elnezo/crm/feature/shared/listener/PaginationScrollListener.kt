/*
 * Calls loadMoreItems after a scroll once the list's last item is visible, unless the subclass
 * reports that it is loading or on the last page.
 */
package com.elnezo.crm.feature.shared.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener constructor(
    linearLayoutManager: LinearLayoutManager?
) :
    RecyclerView.OnScrollListener() {
    var layoutManager: LinearLayoutManager? = linearLayoutManager


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager?.childCount ?: 0
        val totalItemCount = layoutManager?.itemCount ?: 0
        val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        // For example, 5 visible children starting at position 15 with 20 items gives 5+15=20,
        // which is not below 20, so the next page loads if 20 is at least getPageLimit(). A list
        // with fewer items than one page, or position -1 for an empty list, never loads more.
        if (isLoading() || isLastPage() || (visibleItemCount + firstVisibleItemPosition) < totalItemCount || (firstVisibleItemPosition < 0) || totalItemCount < getPageLimit()) {
            return
        } else {
            loadMoreItems()
        }
    }

    abstract fun getPageLimit(): Int

    abstract fun loadMoreItems()
    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean
}
