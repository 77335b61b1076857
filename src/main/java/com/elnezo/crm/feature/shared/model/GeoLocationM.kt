/*
 * Holds a mutable map coordinate together with a float radius around it.
 */
package com.elnezo.crm.feature.shared.model

import com.google.android.gms.maps.model.LatLng

data class GeoLocationM(var latLng: LatLng, var geoRadius : Float)
