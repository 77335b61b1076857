/*
 * Shows the offers for one category in two lists: a two-column staggered grid for items whose type
 * is not "list", and a vertical list for items whose type is "list". When the view is created, the
 * fragment attaches an adapter to each RecyclerView, giving each one of this fragment's own
 * mutable lists. It then asks the presenter to load offers, but only if the network is available.
 * The presenter reports back through setAdapter, which clears and refills those same lists and
 * notifies the adapters.
 */
package com.elnezo.crm.feature.offerDetails

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.OfferDetailsListAdapter
import com.elnezo.crm.feature.shared.adapter.OffersDetailAdapter
import com.elnezo.crm.feature.shared.base.BaseFragment
import com.elnezo.crm.feature.shared.model.response.offers.OffersData
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils

class OfferDetailFragment : BaseFragment<OfferDetailView, OfferDetailPresenter>(), OfferDetailView {

    /**
     * Null until initRecyclerView runs, and notified with ?. so a call before that still fills the
     * list but refreshes nothing.
     */
    private var offersDetailAdapter: OffersDetailAdapter? = null
    private var offersDetailsListAdapter: OfferDetailsListAdapter? = null
    /**
     * Inflated once and cached, so a later onCreateView returns the same View instead of inflating
     * a new layout.
     */
    lateinit var myView : View
    /**
     * This reference is handed to OffersDetailAdapter in initRecyclerView, and setAdapter refills
     * it in place rather than assigning a new list.
     */
    var offersDataList: MutableList<OffersData> = mutableListOf()
    var offersDataListVertical: MutableList<OffersData> = mutableListOf()
    /**
     * Sent to the presenter as the offer code; it stays null unless something sets it before
     * onViewCreated.
     */
    var categoryCode: String? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (::myView.isInitialized) {
            myView
        } else {
            myView = inflater.inflate(R.layout.offers_tab_contain_layout, container, false)
            myView
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()
        setUp()
        // Runs after initRecyclerView so that both adapters exist by the time results reach
        // setAdapter.
        callCategoryApi()
    }

    private fun callCategoryApi(){
        // When offline, no request is sent and only the no-internet layout is shown.
        if (NetworkUtil.isNetworkAvailable(context)){
            // The device info is built from a Location made from the location stored in
            // preferences.
            presenter.getOffersData(
                categoryCode,
                GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(context)), context)
            )
        } else {
            showNoInternet()
        }
    }

    override fun createPresenter(): OfferDetailPresenter {
        return OfferDetailPresenter()
    }

    override fun setAdapter(offersDataList: List<OffersData>) {
        // For example, types ["banner", "list", "grid"] put banner and grid in the staggered grid
        // and the single list item in the vertical list.
        if(offersDataList.isNullOrEmpty().not()) {
            hideNoInternetLayout()
            val rllNoData = requireView().findViewById<RelativeLayout>(R.id.rllNoData)
            rllNoData?.viewGone()
            // The match is exact and case-sensitive, so any other type, including null, goes to
            // the grid.
            val tempOffersDataList = offersDataList.filter { it.type != "list" }
            if (tempOffersDataList.isNullOrEmpty().not()) {
                requireView().findViewById<RecyclerView>(R.id.rcvOfferDetails)!!.visibility =
                    View.VISIBLE
                // Clearing and refilling keeps the list instance the adapter was given.
                this.offersDataList.clear()
                this.offersDataList.addAll(tempOffersDataList)
                offersDetailAdapter?.notifyDataSetChanged()
            } else {
                requireView().findViewById<RecyclerView>(R.id.rcvOfferDetails)!!.visibility =
                    View.GONE
            }

            val tempOffersDataListVertical = offersDataList.filter { it.type == "list" }
            if (tempOffersDataListVertical.isNullOrEmpty().not()) {
                requireView().findViewById<RecyclerView>(R.id.rcvOffersList)!!.visibility =
                    View.VISIBLE
                this.offersDataListVertical.clear()
                this.offersDataListVertical.addAll(tempOffersDataListVertical)
                offersDetailsListAdapter?.notifyDataSetChanged()
            } else {
                requireView().findViewById<RecyclerView>(R.id.rcvOffersList)!!.visibility =
                    View.GONE
            }
        }else{
            // An empty response shows the no-data layout and hides both RecyclerViews.
            val rllNoData = requireView().findViewById<RelativeLayout>(R.id.rllNoData)
            rllNoData?.viewVisible()
            requireView().findViewById<RecyclerView>(R.id.rcvOfferDetails)!!.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcvOffersList)!!.visibility = View.GONE
        }
    }

    private fun initRecyclerView() {
        // Two columns that scroll vertically, and each item keeps its own height.
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rcvOfferDetails)!!.layoutManager =
            staggeredGridLayoutManager

        offersDetailAdapter = OffersDetailAdapter(context, offersDataList) {

        }
        requireView().findViewById<RecyclerView>(R.id.rcvOfferDetails)!!.adapter =
            offersDetailAdapter

        // Turned off so that this RecyclerView does not take part in nested scrolling with its
        // parent.
        requireView().findViewById<RecyclerView>(R.id.rcvOfferDetails)!!.isNestedScrollingEnabled =
            false

        val linearLayoutManagerVertical =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvOffersList)!!.layoutManager =
            linearLayoutManagerVertical

        offersDetailsListAdapter = OfferDetailsListAdapter(context, offersDataListVertical) {

        }
        requireView().findViewById<RecyclerView>(R.id.rcvOffersList)!!.adapter =
            offersDetailsListAdapter

        requireView().findViewById<RecyclerView>(R.id.rcvOffersList)!!.isNestedScrollingEnabled =
            false
    }

    private fun setUp() {
    }

}
