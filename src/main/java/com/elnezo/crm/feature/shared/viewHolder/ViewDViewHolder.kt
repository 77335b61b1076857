/*
 * Shows a list row with three titles, a store-listing card and a small map of store locations that
 * does not respond to gestures. The constructor finds the views, passes onCreate and onResume to
 * the MapView itself and requests the map. When the map is ready, onMapReady places a marker for
 * each location that has coordinates and then moves the camera. A click on the card reports the
 * view type and adapter position to onItemClicked. The location list comes only from the
 * constructor, while currentLocation is a public var that can be reassigned before the map
 * callback runs.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.location.Location
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocationsData
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class ViewDViewHolder(
    itemView: View,
    onItemClicked: (Int, Int) -> Unit,
    viewType: Int,
    elnezoLocationData: List<ElneZoLocationsData>,
    currentLocation: Location?
) : BaseViewHolder(itemView), OnMapReadyCallback {
    val txvViewDTitle1: TextView?
    val crdViewAllStoresD: CardView?
    val txvViewDTitle2: TextView?
    val txvViewDTitle3: TextView?
    val mapTypeDView: com.google.android.gms.maps.MapView?
    private var elnezoLocationData: List<ElneZoLocationsData>
    var rllViewMainD: RelativeLayout? = null
    private var mapView: com.google.android.gms.maps.MapView? = null
    private var mapCurrent: GoogleMap? = null
    var currentLocation: Location? = null
    var crdViewAllStores: Unit

    init {
        this.elnezoLocationData = elnezoLocationData
        this.currentLocation = currentLocation
        rllViewMainD = itemView.findViewById(R.id.rllViewMainD)
        crdViewAllStoresD = itemView.findViewById(R.id.crdViewAllStores)
        mapTypeDView = itemView.findViewById(R.id.mapTypeDView)
        txvViewDTitle1 = itemView.findViewById(R.id.txvViewDTitle1)
        txvViewDTitle2 = itemView.findViewById(R.id.txvViewDTitle2)
        txvViewDTitle3 = itemView.findViewById(R.id.txvViewDTitle3)
        // mapView and mapTypeDView point to the same view. A MapView used outside a fragment needs
        // its lifecycle calls passed to it, so onCreate and onResume run before getMapAsync to let
        // the map render.
        mapView = itemView.findViewById(R.id.mapTypeDView)
        if (mapView != null) {
            mapView?.onCreate(null)
            mapView?.onResume()
            mapView?.getMapAsync(this)
        }

        crdViewAllStores = itemView.findViewById<CardView>(R.id.crdViewAllStores).setOnClickListener {
            onItemClicked(viewType, adapterPosition)
        }

    }

    override fun onMapReady(map: GoogleMap) {
        MapsInitializer.initialize(itemView.context)
        // If this holder already had a map, its markers are removed before the new map replaces
        // it.
        if (mapCurrent != null) {
            mapCurrent?.clear()
        }
        mapCurrent = map

        mapCurrent?.uiSettings?.setAllGesturesEnabled(false)
        if (elnezoLocationData.isNotEmpty()) {
            for (item in elnezoLocationData) {
                if(!item.latitude.isBlank() && !item.longitude.isBlank()) {
                    mapCurrent?.addMarker(MarkerOptions().position(
                        LatLng(item.latitude.toDouble(),
                            item.longitude.toDouble())
                    ))
                }
            }
        }

        // The camera targets the current location when it is known. Otherwise it targets the first
        // list entry, if that entry's coordinates are non-blank, and in any other case the camera
        // is not moved. The 0.0 fallbacks are needed because currentLocation is a mutable
        // property, so Kotlin cannot smart-cast it after the null check.
        if (currentLocation != null) {
            val cameraPosition = CameraPosition.Builder().target(
                LatLng(
                    currentLocation?.latitude ?: 0.0,
                    currentLocation?.longitude ?: 0.0
                )
            ).zoom(15f).bearing(12f) .tilt(12f) .build()
            mapCurrent?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        } else {
            if (elnezoLocationData.isNotEmpty()) {
                if (!elnezoLocationData[0].latitude.isBlank() && !elnezoLocationData[0].longitude.isBlank()) {
                    val cameraPosition = CameraPosition.Builder().target(
                        LatLng(
                            elnezoLocationData[0].latitude.toDouble(),
                            elnezoLocationData[0].longitude.toDouble()
                        )
                    ).zoom(15f).bearing(12f) .tilt(12f) .build()
                    mapCurrent?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                }
            }
        }
    }
}
