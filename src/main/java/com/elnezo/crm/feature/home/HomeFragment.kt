/*
 * Home screen that loads dashboard sections through the presenter, shows them in a vertical
 * RecyclerView, and turns taps on a section or on one of its items into navigation chosen by the
 * "type" query parameter of that entry's link. The order is fixed: onViewCreated builds the list
 * and adapter, wires the listeners, then requests data. The presenter answers through the HomeView
 * callbacks (setHomeAdapter, showMaintenanceMode, logoutUser, showNoInternet). itemListHome is the
 * list passed to the adapter, and setHomeAdapter clears and refills it, so its indices are the
 * positions the click handlers receive. Several calls cast the host to MainActivity.
 */
package com.elnezo.crm.feature.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthActivity
import com.elnezo.crm.feature.ecommerce.ECommerceActivity
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.offers.OffersActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.adapter.HomeAdapter
import com.elnezo.crm.feature.shared.base.BaseFragment
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocationsData
import com.elnezo.crm.feature.shared.model.response.home.HomeData
import com.elnezo.crm.feature.shared.model.response.home.SeeMoreData
import com.elnezo.crm.feature.webview.WebViewActivity
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.FileFunctions
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import java.net.URL
import kotlin.text.substringAfter
import kotlin.text.substringBefore

class HomeFragment : BaseFragment<HomeView,HomePresenter>() , HomeView,
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener {


    /**
     * Built in initRecyclerView; every later use goes through safe calls, so updates are skipped
     * while it is null.
     */
    private var homeAdapter : HomeAdapter? = null
     var layoutManager: LinearLayoutManager? =null
    /**
     * Updated on every scroll; setVideoPause compares it with the position of the "M" section.
     */
    var firstVisibleItemPosition = 0
    /**
     * Its contents are replaced in setHomeAdapter; the click handlers use it to turn adapter
     * positions back into HomeData.
     */
    private var itemListHome : MutableList<HomeData>? =null
    /**
     * Passed to the presenter. onRefresh sets it to true, and a non-empty result or
     * callDashBoardApi sets it back to false.
     */
    private var isSwipeToRefresh : Boolean = false
    /**
     * Passed as the maintenance argument of getHomeData; the shown code never changes it from
     * false.
     */
    var maintenanceMode =false

    /**
     * Kept across onCreateView calls so the fragment inflates its layout once.
     */
    private lateinit var myView : View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        if(!::myView.isInitialized){
            myView = inflater.inflate(
                R.layout.fragment_home, container,
                false
            )
        }

        return myView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initRecyclerView and setUp look up views with requireView, so they must run after
        // onCreateView has returned the view. The adapter must also exist before callDashBoardApi,
        // or the first result is dropped by setHomeAdapter's safe calls.
        initRecyclerView()
        setUp()
        callDashBoardApi()

    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter()
    }

    override fun onRefresh() {
        // Set before the request so the presenter knows the load comes from a pull-to-refresh.
        isSwipeToRefresh = true
        if(NetworkUtil.isNetworkAvailable(context)) {
            val userToken = AuthPreference.getToken(context)
            // The hard cast throws ClassCastException if the host is not MainActivity, unlike the
            // safe casts in callDashBoardApi.
            presenter.getHomeData(isSwipeToRefresh,maintenanceMode,userToken,GlobalUtils.getDeviceInfo((context as MainActivity).currentLocation,context))

        }else{
            // Stops the spinner, which would otherwise keep running with no request in flight.
            disableSwipeToRefresh()
            requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewVisible()
        }
    }



    override fun setHomeAdapter(itemList: List<HomeData>, elnezoLocations: List<ElneZoLocationsData>) {
        // An empty result leaves the previous sections on screen and shows the empty-data error
        // layout over them.
        if(itemList.isNotEmpty()) {
            isSwipeToRefresh = false
            requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewGone()
            hideErrorLayout()
            // Clear and refill instead of replacing the reference, so the adapter keeps working on
            // the same list.
            itemListHome?.clear()
            itemListHome?.addAll(itemList)
            homeAdapter?.elnezoLocationData?.clear()
            homeAdapter?.elnezoLocationData?.addAll(elnezoLocations)
            // Sections and locations change together, so the whole list is redrawn at once.
            homeAdapter?.notifyDataSetChanged()

        }else{
            showErrorLayout(R.string.text_no_home_data,R.string.text_no_data_empty)

        }


    }


    override fun disableSwipeToRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)?.isRefreshing = false
    }



    private fun setUp() {
        // The fragment handles both the pull gesture and the try-again tap itself, as the listener
        // for each.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)?.setOnRefreshListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rllTryAgain)?.setOnClickListener(this)
    }


    private fun initRecyclerView() {
        itemListHome = mutableListOf()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvHome)?.layoutManager = layoutManager

        // Two callbacks: section-level taps give (viewType, position), and item-level taps give
        // three ints, of which the first is ignored and the others are the section index and the
        // item index.
        homeAdapter =
            HomeAdapter(context, itemListHome ?: mutableListOf(), lifecycle, {
                    viewType: Int, position: Int ->
                 handleOnClickListener(viewType,position)
                },{_:Int,parent:Int,itemIndex:Int->
                handleItemsOnClickListener(parent,itemIndex)
            })
        requireView().findViewById<RecyclerView>(R.id.rcvHome)?.adapter = homeAdapter

        requireView().findViewById<RecyclerView>(R.id.rcvHome).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // On every scroll step: record the first visible row, let MainActivity adjust the
            // toolbar, then pause the video if its section has moved off the top.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                    Log.d("y", dy.toString())

                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) on an
                    // empty list; 0 is used only when layoutManager is null.
                    firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()?:0
                    (context as MainActivity).setToolBarStatus(firstVisibleItemPosition)
                    setVideoPause()
                }
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    Log.d("jp", newState.toString())
                }
            })

        }

    private fun handleItemsOnClickListener(parentSection: Int, itemIndex: Int) {
        // parentSection indexes itemListHome and itemIndex indexes that section's titleItems.
        // List.get throws IndexOutOfBoundsException for an index out of range.
        val listData = itemListHome?.get(parentSection)
        val item =
            if (itemListHome != null && listData != null && listData.titleItems != null)
                listData.titleItems?.get(itemIndex)
            else null

        // A null or empty link does nothing. The URL constructor throws MalformedURLException for
        // a link it cannot parse.
        if (!item?.link.isNullOrEmpty()) {
            val query =
                GlobalUtils.splitQuery(URL(item?.link))

            // splitQuery gives the link's query parameters keyed by name. A type with no matching
            // branch does nothing.
            when (query["type"]) {
                "applink" -> {
                    var logUrl = query["url"]

                    // A click is logged only when the item has at least one title and a non-empty
                    // url; the first title becomes the log label.
                    if (item != null && !item.titles.isNullOrEmpty() && !logUrl.isNullOrEmpty() && logUrl.length > 0) {
                        var logTitle = item.titles!![0]
                        val obj = GlobalUtils.getLogData(
                            context,
                            PreferenceUtils.getSessionId(context),
                            "click",
                            logTitle,
                            GlobalUtils.getCurrentDateForLog(),
                            query["type"]
                        )
                        FileFunctions.saveToLog(GlobalUtils.buildJsonString(obj), context)
                    }
                    // Opened even when logging was skipped for lack of titles.
                    if (!query["url"].isNullOrEmpty()) {
                        GlobalUtils.openLink(query["url"], context)
                    }
                }
                "web" -> {
                    Router.navigateActivityToWebView(
                        context, false, WebViewActivity::class.java,

                        query["url"], ""
                    )
                }
                "daraz" -> {

                    // For "daraz" the whole url parameter is the offer code.
                    val offerCode = query["url"]
                    var intent = Intent(context, ECommerceActivity::class.java)
                    intent.putExtra(BundleConstants.offerCode, offerCode)
                    intent.putExtra(BundleConstants.eCommerceType, "daraz")
                    startActivity(intent)
                }

                "eCommerce" -> {
                    // The url is split at its first slash: "store/42" gives type "store" and offer
                    // code "42". With no slash, both calls return the whole string, so "42" gives
                    // type "42" and code "42".
                    val type = query["url"]?.substringBefore("/")
                    val offerCode = query["url"]?.substringAfter("/")
                    var intent = Intent(context, ECommerceActivity::class.java)
                    intent.putExtra(BundleConstants.offerCode, offerCode)
                    intent.putExtra(BundleConstants.eCommerceType, type)
                    startActivity(intent)
                }

                "seemore" -> {

                    // The url parameter goes to OffersActivity under the offer-code key.
                    Router.navigateActivityWithData(context, false, OffersActivity::class.java,BundleConstants.offerCode,query["url"])

                }
            }
        }
    }


    override fun logoutUser(msg:String) {
        // The user is terminated and MainActivity updates its login state only from the dialog's
        // listener, after the message is shown.
        DialogUtil.showMessageDialogWithListener(context, msg) {
            AuthPreference.terminateUser(context)
            (context as MainActivity).setLoginStatus()
        }
    }

    override fun showMaintenanceMode(title: String, description: String) {

        (context as? MainActivity)?.showMaintenanceMode(title,description)
        // Hidden so the sections and the pull gesture are not available while MainActivity shows
        // the maintenance screen.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).visibility = View.GONE

    }

    override fun hideMaintenanceMode() {
        (context as? MainActivity)?.hideMaintenanceMode()
       // Reverses showMaintenanceMode.
       requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).visibility = View.VISIBLE
    }

    override fun showNoInternet() {
        requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewVisible()
    }
    override fun onClick(v: View?) {
        // The match is by identity against the try-again layout looked up on each click.
        when (v) {

            requireView().findViewById<RelativeLayout>(R.id.rllTryAgain) ->{
                if(NetworkUtil.isNetworkAvailable(context)) {
                    val userToken = AuthPreference.getToken(context)
                    // Passes true for the maintenance argument here, where the other requests pass
                    // the maintenanceMode field.
                    presenter.getHomeData(isSwipeToRefresh,true,userToken,GlobalUtils.getDeviceInfo((context as MainActivity).currentLocation,context))
                }else{
                   requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewVisible()
                }
            }
        }
    }

    private fun handleOnClickListener(viewType: Int, position: Int) {

        // B asks guests to log in, D opens the map; other sections follow their "see more" link
        when (viewType) {
            Constants.viewTypeBValue -> {
                // Logged-in users get no action from a B-section tap.
                if (!AuthPreference.getUserLoggedIn(context))
                    Router.navigateActivity(context, false, AuthActivity::class.java)
            }
            Constants.viewTypeDValue ->{
                GlobalUtils.openGoogleMap(context)
            }
            else -> {
                    // position indexes itemListHome; List.get throws IndexOutOfBoundsException if
                    // the adapter reports a position past its end.
                    val listData = itemListHome?.get(position)
                    val seeMore: SeeMoreData? = listData?.seeMore

                    if (!seeMore?.link.isNullOrEmpty()) {
                        val query =
                            GlobalUtils.splitQuery(URL(seeMore?.link))

                        when (query["type"]) {
                            "applink" -> {
                                // Section "applink" links only open the url and write no log
                                // entry, unlike item taps.
                                if (!query["url"].isNullOrEmpty()) {
                                    GlobalUtils.openLink(query["url"], context)
                                }
                            }
                            "web" -> {
                                Router.navigateActivityToWebView(
                                    context,
                                    false,
                                    WebViewActivity::class.java,
                                    query["url"],
                                    ""
                                )
                            }
                            "daraz" -> {
                                // "daraz" writes its log entry before navigating, with the fixed
                                // label "seemore" and the type "daraz".
                                val obj = GlobalUtils.getLogData(
                                    context,
                                    PreferenceUtils.getSessionId(context),
                                    "click",
                                    "seemore",
                                    GlobalUtils.getCurrentDateForLog(),
                                    "daraz"
                                )

                                FileFunctions.saveToLog(
                                    GlobalUtils.buildJsonString(obj),
                                    context
                                )
                                val offerCode = query["url"]
                                var intent = Intent(context, ECommerceActivity::class.java)
                                intent.putExtra(BundleConstants.offerCode, offerCode)
                                intent.putExtra(
                                    BundleConstants.eCommerceType,
                                    "daraz"
                                )
                                startActivity(intent)
                            }
                            "eCommerce" -> {
                                // Same first-slash split as item taps; here the log entry is
                                // written after startActivity, using the parsed store type as its
                                // last field.
                                val type = query["url"]?.substringBefore("/")
                                val offerCode = query["url"]?.substringAfter("/")
                                var intent = Intent(context, ECommerceActivity::class.java)
                                intent.putExtra(BundleConstants.offerCode, offerCode)
                                intent.putExtra(BundleConstants.eCommerceType, type)
                                startActivity(intent)

                                val obj = GlobalUtils.getLogData(
                                    context,
                                    PreferenceUtils.getSessionId(context),
                                    "click",
                                    "seemore",
                                    GlobalUtils.getCurrentDateForLog(),
                                    type
                                )

                                FileFunctions.saveToLog(
                                    GlobalUtils.buildJsonString(obj),
                                    context
                                )
                            }
                            "seemore" -> {

                                // Same destination as an item "seemore" link.
                                Router.navigateActivityWithData(
                                    context,
                                    false,
                                    OffersActivity::class.java,
                                    BundleConstants.offerCode,
                                    query["url"]
                                )

                            }
                        }
                    }

            }

        }
    }

    /**
     * Pauses only if an "M" section exists and is not the first visible row. With "M" at position
     * 3, a first visible row of 3 keeps the video playing, and scrolling so that 4 is first pauses
     * it.
     */
    private fun setVideoPause() {
        if (homeAdapter?.hasSection("M") == true) {
            if (homeAdapter?.getSectionPosition("M") != firstVisibleItemPosition) {
                homeAdapter?.pauseVideo()
            }
        }

    }

    fun callDashBoardApi(){
        // Skipped when the fragment is not attached. The safe casts pass null instead of throwing
        // when the host is not MainActivity.
        if(context!= null) {
            if(NetworkUtil.isNetworkAvailable(context  as? MainActivity)) {
                // A fresh load is never sent as a pull-to-refresh.
                isSwipeToRefresh = false
                val userToken =
                    AuthPreference.getToken(context  as? MainActivity)
                presenter.getHomeData(isSwipeToRefresh,maintenanceMode,userToken,GlobalUtils.getDeviceInfo((context as? MainActivity)?.currentLocation,context))
            }else {
                // Shows the no-internet layout and stops any spinner left running.
                requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewVisible()
                disableSwipeToRefresh()
            }
        }
    }

    fun pauseVideo(){
        // Public entry point that pauses the video unconditionally, unlike the position check in
        // setVideoPause.
        homeAdapter?.pauseVideo()
    }

    fun swipeToRefreshInvisible(){
        // Public counterparts of the visibility changes made in the maintenance callbacks.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).visibility = View.GONE
    }

    fun swipeToRefreshVisible(){
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).visibility = View.VISIBLE
    }


}
