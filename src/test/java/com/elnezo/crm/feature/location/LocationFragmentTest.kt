/*
 * Drives the Location tab of MainActivity under Robolectric against the rule's backend.
 * mainWithLocation reads the private locationCallback field by reflection, hands it one fused fix,
 * then selects the Location tab, so store distances are measured from that point. The first test
 * waits for six stores and checks their order and distances. It then taps the call icon, a dialog
 * row, the map icon and refresh, and last removes the active network. The second test finishes the
 * screen while the stores may still be loading and checks that RxJava reports no undeliverable
 * errors.
 */
package com.elnezo.crm.feature.location

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.notification.mainIntent
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Location tab: the backend's stores nearest first from the device's location, with call and map. */
@RunWith(RobolectricTestRunner::class)
class LocationFragmentTest {
    /**
     * The rule owns the backend; the getter below reads it from the rule on each use rather than
     * holding a copy.
     */
    @get:Rule val host = HostRule()
    private val backend get() = host.backend

    /** The main screen, with a fix 200 m north of the Jawalakhel store handed in as the location service would. */
    private fun mainWithLocation(): MainActivity {
        val main = Host.launch<MainActivity>(mainIntent())
        // The field is private, so reflection with isAccessible set is needed; renaming it in
        // MainActivity breaks this helper at run time, not at compile time.
        val callback = MainActivity::class.java.getDeclaredField("locationCallback").apply { isAccessible = true }.get(main)
        (callback as LocationCallback).onLocationResult(LocationResult.create(listOf(Location("fused").apply {
            latitude = 27.6745; longitude = 85.3140 })))
        // The fix is delivered before the tab is selected, so it is already on hand when the
        // Location tab is chosen.
        main.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuLocation
        return main
    }

    /**
     * The !! fails the test if the row is not laid out yet, which is why callers let the list run
     * before reading rows.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    @Test fun listsStoresNearestFirstAndCallsAndMapsAStore() {
        val main = mainWithLocation()
        val stores = main.locationFragment
        assertTrue(Host.runUntil { stores.locationList?.size == 6 })
        assertEquals(listOf("Jawalakhel Store", "New Baneshwor Store", "Lazimpat Store", "Maharajgunj Store", "Bhaktapur Store",
            "Pokhara Lakeside Store"), stores.locationList!!.map { it.displayName })
        // Every store must carry a distance; comparing a sorted copy with the list itself checks
        // the nearest-first order.
        val km = stores.locationList!!.map { it.distance!! }
        assertEquals(km.sorted(), km)
        // Worked number: the fix is 0.0018° of latitude from the nearest store (27.6745 against
        // 27.6727, same longitude), and at about 111 km per degree that is 0.2 km.
        assertEquals(0.2f, km[0])
        val list = stores.view!!.findViewById<RecyclerView>(R.id.rcvElneZoLocation)
        Host.runUntil(1) { false }
        assertEquals("0.2 km", row(list, 0).findViewById<TextView>(R.id.txvDistanceValue).text.toString())
        // The status line reads either open with a closing time or closed with an opening time;
        // the regex accepts both, so the test holds whatever the clock says.
        assertTrue(row(list, 0).findViewById<TextView>(R.id.txvStoreCloseOpen).text.matches(Regex("(Open now · closes|Closed · opens) .*")))

        // Drains intents already started, so the next nextStarted() returns the one caused by the
        // dial tap.
        while (Host.nextStarted() != null) Unit
        row(list, 1).findViewById<View>(R.id.imvPhoneCall).performClick()
        // The call icon opens a dialog listing the store's numbers; the second-nearest store has a
        // second number in it.
        val numbers = ShadowDialog.getLatestDialog()
        assertEquals("01-4780102", numbers.findViewById<TextView>(R.id.txvPhoneNo2).text.toString())
        numbers.findViewById<View>(R.id.rllPhoneNo2).performClick()
        val dial = Host.nextStarted()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:01-4780102", dial.dataString)
        // Jawalakhel has one number: its dialog offers no second row to tap
        row(list, 0).findViewById<View>(R.id.imvPhoneCall).performClick()
        assertFalse(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rllPhoneNo2).isShown)

        row(list, 0).findViewById<View>(R.id.imvLocation).performClick()
        val map = Host.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, map.action)
        // The map query carries the store's own coordinates, not the device's fix.
        assertTrue(map.dataString!!.endsWith("query=27.6727,85.3140"))

        // Counting store requests before the refresh lets the check below require exactly one
        // more.
        val before = backend.requests().count { it.contains("/api/v1/stores") }
        stores.onRefresh()
        assertTrue(Host.runUntil { backend.requests().count { it.contains("/api/v1/stores") } == before + 1 })
        Host.runUntil(1) { false }
        assertEquals(6, list.adapter!!.itemCount)

        // Clearing the active network makes the next refresh take the no-connection path, shown by
        // rllNoInternet.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        stores.onRefresh()
        assertTrue(stores.view!!.findViewById<View>(R.id.rllNoInternet).isShown)
    }

    @Test fun leavingWhileTheStoresLoadDropsTheirAnswer() {
        val errors = mutableListOf<Throwable>()
        // RxJava sends errors it cannot deliver, such as a failure arriving after its subscriber
        // is disposed, to this handler instead of throwing; the list must stay empty.
        RxJavaPlugins.setErrorHandler { errors += it }
        val screen = Robolectric.buildActivity(MainActivity::class.java, mainIntent()).setup()
        Host.runUntil(2) { false }
        screen.get().findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuLocation
        // Finishing and then driving pause, stop and destroy ends the screen while the store
        // request may still be pending; the following run lets any late answer arrive.
        screen.get().finish()
        screen.pause().stop().destroy()
        Host.runUntil(2) { false }
        // Reset comes before the assertion, so the handler is removed even when the assertion
        // fails and later tests get RxJava's default handling.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), errors)
    }
}
