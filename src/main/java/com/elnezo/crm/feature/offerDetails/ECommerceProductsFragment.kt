/*
 * Shows the offers for one category and e-commerce type in two recyclers: a two-column staggered
 * grid for items whose type is anything but "list", and a vertical list for items whose type is
 * "list". onViewCreated wires adapters over two backing lists, asks the presenter for data when
 * the network is available, and fills the description banner. The presenter then calls setAdapter,
 * which splits the response, refills both lists in place and toggles visibility. categoryCode,
 * eCommerceType and descriptionText are read in onViewCreated, so they must be set before the view
 * is created.
 */
package com.elnezo.crm.feature.offerDetails

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.elnezo.crm.R
import com.elnezo.crm.feature.ecommerce.ECommerceActivity
import com.elnezo.crm.feature.shared.adapter.OfferDetailsListAdapter
import com.elnezo.crm.feature.shared.adapter.OffersDetailAdapter
import com.elnezo.crm.feature.shared.base.BaseFragment
import com.elnezo.crm.feature.shared.model.response.offers.OffersData
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.FileFunctions
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils

class ECommerceProductsFragment : BaseFragment<ECommerceProductsView, ECommerceProductsPresenter>(),
    ECommerceProductsView {

    /**
     * Sent to the presenter as the offer code. It may be null, and it is passed on unchanged.
     */
    private var categoryCode: String? = null
    private var offersDetailAdapter : OffersDetailAdapter? = null
    private var offersDetailsListAdapter: OfferDetailsListAdapter? = null
    /**
     * The grid adapter holds this exact list instance, so refills must clear and add to it rather
     * than reassign it.
     */
    private var offersDataList : MutableList<OffersData> = mutableListOf<OffersData>()
    /**
     * Backs the vertical adapter under the same in-place rule as the grid list.
     */
    private var offersDataListVertical : MutableList<OffersData> = mutableListOf<OffersData>()
    var descriptionText : String = ""
    /**
     * Sent with the offers request and also recorded in the click log entries from the grid.
     */
    var eCommerceType : String = ""


    lateinit var myView : View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated view is kept, so a later onCreateView returns the same View instead of
        // inflating the layout again.
        if(!::myView.isInitialized)  myView = inflater.inflate(R.layout.offers_tab_contain_layout, container, false)
        return myView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        setUp()
        callCategoryApi()
        setDescriptionTextValue(descriptionText)
    }

    private fun callCategoryApi() {
        // When offline, no request is made and only the activity's no-internet view is shown.
        if (NetworkUtil.isNetworkAvailable(context)) {
            presenter.getOffersData(
                eCommerceType,
                categoryCode,
                GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(context)), context)
            )
        } else {
            showNoInternetView()
        }
    }



    override fun createPresenter(): ECommerceProductsPresenter {
        return ECommerceProductsPresenter()
    }


    /**
     * Called by the presenter with the response data after a successful load.
     */
    override fun setAdapter(offersDataList: List<OffersData>) {

         // An empty response shows the no-data layout and hides both recyclers, so no earlier
         // item stays on screen.
         if(offersDataList.isNotEmpty()) {
             (requireView().findViewById(R.id.rllNoData) as RelativeLayout?)
                 ?.let { viewGone(it) }
             // Any earlier offline state is cleared once non-empty data arrives.
             hideNoInternetView()

             // The split is by exact match on "list". For example, types "banner", "list", "list"
             // give one grid item and two list items.
             val gridOffers : List<OffersData> = offersDataList.filter {
                     list : OffersData ->  list.type != "list"
             }

             if(gridOffers.isNotEmpty()){
                 (requireView().findViewById(R.id.rcvOfferDetails) as RecyclerView).visibility = View.VISIBLE

                 // Clearing before adding replaces the old contents. A whole-list notify then
                 // redraws the grid.
                 this.offersDataList.clear()
                 this.offersDataList.addAll(gridOffers)
                 offersDetailAdapter?.notifyDataSetChanged()
             }else{
                 (requireView().findViewById(R.id.rcvOfferDetails) as RecyclerView).visibility = View.GONE

             }

             // This is the complement of the grid filter, so every item lands in exactly one of
             // the two recyclers.
             val listOffers : List<OffersData> = offersDataList.filter {
                     list : OffersData ->  list.type == "list"
             }

             if(listOffers.isNotEmpty()){
                 (requireView().findViewById(R.id.rcvOffersList) as RecyclerView).visibility = View.VISIBLE

                 this.offersDataListVertical.clear()
                 this.offersDataListVertical.addAll(listOffers)
                 offersDetailsListAdapter?.notifyDataSetChanged()
             }else{
                 (requireView().findViewById(R.id.rcvOffersList) as RecyclerView).visibility = View.GONE

             }

         }else{
             (requireView().findViewById(R.id.rllNoData) as RelativeLayout?)
                 ?.let { viewVisible(it) }
             (requireView().findViewById(R.id.rcvOfferDetails) as RecyclerView).visibility = View.GONE
             (requireView().findViewById(R.id.rcvOffersList) as RecyclerView).visibility = View.GONE
         }
    }

    override fun showNoInternetView() {
        // The cast is safe: if the host is not an ECommerceActivity, nothing is shown.
        val act = context as? ECommerceActivity
        act?.showNoInternetView()
    }

    override fun hideNoInternetView() {
        val act = context as? ECommerceActivity
        act?.hideNoInternetView()
    }


    private fun setUp() {

    }
    private fun initRecyclerView() {
        // Two columns, with items stacked vertically at their own heights.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        (requireView().findViewById(R.id.rcvOfferDetails) as RecyclerView).layoutManager =
            staggeredGridLayoutManager
        // The click callback gets a position into offersDataList, the same list the adapter
        // displays.
        offersDetailAdapter =
            OffersDetailAdapter(context, offersDataList) { pos: Int ->
                val link : String? = offersDataList[pos].link
                // A null or empty link makes the click do nothing, so no log entry is written
                // either.
                link?.let {
                    if (it.isNotEmpty()) {
                        GlobalUtils.openLink(link, context)
                        // A log entry is written only when the offer also has a non-empty title.
                        // It records the session id, the "click" action, the title, the current
                        // time and eCommerceType.
                        offersDataList[pos].title?.let { it1 ->
                            if (it1.isNotEmpty())
                                FileFunctions.saveToLog(
                                    GlobalUtils.buildJsonString(
                                        GlobalUtils.getLogData(
                                            context,
                                            PreferenceUtils.getSessionId(
                                                context
                                            ),
                                            "click",
                                            offersDataList[pos].title,
                                            GlobalUtils.getCurrentDateForLog(),
                                            eCommerceType
                                        )
                                    ), context
                                )
                        }
                    }
                }
            }
        (requireView().findViewById(R.id.rcvOfferDetails) as RecyclerView).adapter = offersDetailAdapter
        (requireView().findViewById(R.id.rcvOfferDetails) as RecyclerView).isNestedScrollingEnabled = false

        val layoutManagerVertical = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        (requireView().findViewById(R.id.rcvOffersList) as RecyclerView).layoutManager =
            layoutManagerVertical
        // Clicks on the vertical list open the link the same way but write no log entry.
        offersDetailsListAdapter = OfferDetailsListAdapter(context, offersDataListVertical) { pos: Int ->
            val link : String? = offersDataListVertical[pos].link
            link?.let {
                if (it.isNotEmpty()) {
                    GlobalUtils.openLink(link, context)
                }
            }

        }
        (requireView().findViewById(R.id.rcvOffersList) as RecyclerView).adapter = offersDetailsListAdapter
        (requireView().findViewById(R.id.rcvOffersList) as RecyclerView).isNestedScrollingEnabled = false
    }

    fun getCategoryCode(): String? {
        return categoryCode
    }

    /**
     * Must be called before the view is created, because callCategoryApi reads the code in
     * onViewCreated.
     */
    fun setCategoryCode(categoryCode : String?) {
        this.categoryCode = categoryCode
    }

    /**
     * A non-empty value shows the banner, and an empty one hides it. The banner text is taken from
     * the descriptionText field, which is also the value the only caller passes.
     */
    private fun setDescriptionTextValue(descriptionTextDetails : String){
        if(descriptionTextDetails.isNotEmpty()){
            (requireView().findViewById(R.id.rllTextDescription) as RelativeLayout?)?.let { viewVisible(it) }
            (requireView().findViewById(R.id.txvCategoryDescription) as TextView?)?.text = descriptionText
        }else{
            (requireView().findViewById(R.id.rllTextDescription) as RelativeLayout?)?.let { viewGone(it) }
        }
    }

}
