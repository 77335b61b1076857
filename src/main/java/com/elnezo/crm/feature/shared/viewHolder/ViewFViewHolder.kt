/*
 * Shows a titled section with a background image and a horizontal nested list backed by
 * ViewFAdapter. The adapter shares itemsList, and setAdapter swaps that list's contents in place
 * before a full refresh. Tapping anywhere on the row reports the constructor's viewType and the
 * row position. Taps on inner items report Constants.viewTypeFValue, the row position and the
 * inner adapter's value.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.ViewFAdapter
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.utils.constant.Constants

class ViewFViewHolder(view: View, context: Context, onItemClicked: (Int, Int) -> Unit, onLastItemClicked: (Int, Int,Int) -> Unit, viewType: Int) :
    BaseViewHolder(view) {

    /**
     * This is declared above the init block, so it is already set when the adapter is built.
     * Kotlin runs property initializers and init blocks in the order they are written.
     */
    var itemsList: MutableList<Items>? = ArrayList()


    private var viewFAdapter: ViewFAdapter? = null

    init {
        view.findViewById<RecyclerView>(R.id.rcvTypeF)?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        viewFAdapter = ViewFAdapter(context, itemsList ?: ArrayList()) {
            onLastItemClicked(Constants.viewTypeFValue, adapterPosition,it)
        }
        view.findViewById<RecyclerView>(R.id.rcvTypeF)?.adapter = viewFAdapter
    }

    val txvTitle1F: TextView? = view.findViewById(R.id.txvTitle1F)
    val txvTitle2F: TextView? = view.findViewById(R.id.txvTitle2F)
    val rllViewF: RelativeLayout? = view.findViewById(R.id.rllViewF)
    val imvTypeFBackground: ImageView? =view.findViewById(R.id.imvTypeFBackground)
    val txvSeeMoreFView: TextView? = view.findViewById(R.id.txvSeeMoreF)
    /**
     * The listener is on the whole itemView, not the "see more" text. txvSeeMoreF holds only the
     * Unit result.
     */
    val txvSeeMoreF = itemView.setOnClickListener {
        onItemClicked(viewType, adapterPosition)
    }

    fun setAdapter(itemsList: List<Items>?) {
        // Null or empty input empties the row, so no earlier items remain. Otherwise the contents
        // are replaced and the adapter fully refreshed.
        if (!itemsList.isNullOrEmpty()) {
            this.itemsList?.clear()
            this.itemsList?.addAll(itemsList)
            viewFAdapter?.notifyDataSetChanged()
        } else {
            this.itemsList?.clear()
            viewFAdapter?.notifyDataSetChanged()
        }

    }
}
