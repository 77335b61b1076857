/*
 * Shows store locations in a swipe-to-refresh RecyclerView. It loads them through
 * LocationPresenter the first time the page is visible with its view, and again on swipe or on the
 * try-again button. Every request sends the saved token and device info built from MainActivity's
 * current location, so the fragment must be hosted by MainActivity. The presenter answers through
 * the LocationView methods. Lists are copied into the shared locationList in place. No-internet,
 * maintenance and logout answers change this layout or hand off to MainActivity.
 */
package com.elnezo.crm.feature.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.adapter.LocationFragmentAdapter
import com.elnezo.crm.feature.shared.base.BaseFragment
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocationsData
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil

class LocationFragment : BaseFragment<LocationView, LocationPresenter>(), LocationView,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Kept across onCreateView calls so the same inflated layout is returned each time.
     */
    private lateinit var myView: View
    var locationAdapter: LocationFragmentAdapter? = null
    /**
     * Null until initRecyclerView. The adapter holds this same list, so it must be refilled in
     * place, never replaced.
     */
    var locationList: MutableList<ElneZoLocationsData>? = null
    /**
     * Cleared after the first load and never set back in this class.
     */
    var isFirstTime: Boolean = true
    /**
     * Set by onRefresh and cleared only when a non-empty list arrives. An empty result or a failed
     * swipe therefore leaves it true for the next request, including try-again.
     */
    var isSwipeToRefresh: Boolean = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (!::myView.isInitialized) {
            myView = inflater.inflate(R.layout.fragment_location, container, false)
        }
        return myView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps use requireView(), so they run here once the view exists, not in
        // onCreateView.
        setUp()
        initRecyclerView()
        // A page that the pager showed before its view existed loads now.
        if (userVisibleHint) setUserVisibleHint(true)
    }

    override fun createPresenter(): LocationPresenter {
        return LocationPresenter()
    }

    /**
     * Offline, the spinner stops at once and the no-internet layout shows even when stores are
     * already listed.
     */
    override fun onRefresh() {
        isSwipeToRefresh = true
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The second argument is false here and on first load, and true only from the
            // try-again button.
            presenter.getElneZoLocations(
                isSwipeToRefresh,
                false,
                AuthPreference.getToken(context),
                GlobalUtils.getDeviceInfo((context as MainActivity).currentLocation, context)
            )
        } else {
            disableSwipeToRefresh()
            requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewVisible()
        }
    }

    override fun disableSwipeToRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshElneZoLocation)?.isRefreshing =
            false
    }

    /**
     * An empty result shows the error layout but leaves the old stores in locationList and
     * isSwipeToRefresh unchanged.
     */
    override fun setElneZoLocationAdapter(elnezoLocation: List<ElneZoLocationsData>) {
        if (elnezoLocation.isNotEmpty()) {
            isSwipeToRefresh = false
            hideErrorLayout()
            requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewGone()
            locationList?.clear()
            locationList?.addAll(elnezoLocation)
            locationAdapter?.notifyDataSetChanged()
        } else {
            showErrorLayout(R.string.text_no_data_stores_tiltle, R.string.text_no_data_empty)
        }
    }

    override fun hideMaintenanceMode() {
    }

    /**
     * Orders the stores with GlobalUtils.sortLocationData against MainActivity's current location,
     * then shows them through the normal adapter path.
     */
    override fun sortDistance(elneZoLocation: List<ElneZoLocationsData>) {
        setElneZoLocationAdapter(
            GlobalUtils.sortLocationData(
                elneZoLocation,
                (context as MainActivity).currentLocation
            )
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads only on the first time the page is visible with its view; later visibility changes
        // don't refetch.
        if (isVisibleToUser && isFirstTime && view != null) {
            // The view check keeps a call that comes before onViewCreated from using requireView()
            // too early.
            getElneZoLocationData()
            isFirstTime = false
        }
    }

    /**
     * When the dialog's listener fires, the stored user is cleared, the dashboard is fetched again
     * and the host returns to the home page.
     */
    override fun logoutUser(msg: String) {
        DialogUtil.showMessageDialogWithListener(context, msg) {
            AuthPreference.terminateUser(context)
            (context as MainActivity).callDashBoardApi()
            (context as MainActivity).setHomeFragment()
        }
    }

    /**
     * The safe cast skips the call when the host is not MainActivity.
     */
    override fun showMaintenanceMode(title: String, description: String) {
        (context as? MainActivity)?.showMaintenanceMode(title, description)
    }

    override fun noInternetLayout() {
        requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewVisible()
    }

    /**
     * The clicked view is compared with rllTryAgain as looked up now, so only that view starts a
     * retry.
     */
    override fun onClick(view: View?) {
        when (view) {
            requireView().findViewById<RelativeLayout>(R.id.rllTryAgain) -> {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    presenter.getElneZoLocations(
                        isSwipeToRefresh,
                        true,
                        AuthPreference.getToken(context),
                        GlobalUtils.getDeviceInfo((context as MainActivity).currentLocation, context)
                    )
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewVisible()
                }
            }
        }
    }

    private fun getElneZoLocationData() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            presenter.getElneZoLocations(
                isSwipeToRefresh,
                false,
                AuthPreference.getToken(context),
                GlobalUtils.getDeviceInfo((context as MainActivity).currentLocation, context)
            )
        } else {
            // Offline with nothing loaded, the no-internet layout shows. Offline with stores
            // already listed, they stay visible and a dialog reports the lost connection instead.
            if (locationList == null || locationList?.isEmpty()!!) {
                requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewVisible()
                disableSwipeToRefresh()
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewGone()
                DialogUtil.showMessageDialog(context, getString(R.string.text_no_Internet))
            }
        }
    }

    private fun setUp() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshElneZoLocation)
            ?.setOnRefreshListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rllTryAgain)?.setOnClickListener(this)
    }

    private fun initRecyclerView() {
        // This list is handed to the adapter and later refilled in place; a recreated view keeps
        // the stores already loaded.
        locationList = locationList ?: mutableListOf()
        val layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter reports an action type and row position. For "locationView", the map opens
        // only when both coordinates are non-empty, e.g. latitude "30.05" and longitude "31.23"
        // pass "30.05,31.23".
        locationAdapter = LocationFragmentAdapter(
            context, locationList ?: mutableListOf()
        ) { type, pos ->
            when (type) {
                "phoneCall" -> {
                    DialogUtil.showPhoneNumberDialog(context, locationList?.get(pos))
                }

                "locationView" -> {
                    if (!locationList?.get(pos)?.latitude.isNullOrEmpty() && !locationList?.get(pos)?.longitude.isNullOrEmpty()) {
                        GlobalUtils.openGoogleMapWithLocation(
                            context,
                            locationList?.get(pos)?.latitude.toString() + "," + locationList?.get(pos)?.longitude.toString()
                        )
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rcvElneZoLocation)?.layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.rcvElneZoLocation)?.adapter = locationAdapter
    }
}
