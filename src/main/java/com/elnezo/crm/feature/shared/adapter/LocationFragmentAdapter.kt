/*
 * Binds a list of store locations to rows showing name, opening times, distance, and phone and map
 * icons. Each row part is shown or hidden from the location's data. Clicks are not handled here:
 * the onItemClicked callback is passed to every LocationViewHolder, which reports an action name
 * and the row position back to the caller.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocationsData
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible

class LocationFragmentAdapter(var context: Context?, private val locationList: List<ElneZoLocationsData>,
                              var onItemClicked: ((String,Int) -> Unit)) :  RecyclerView.Adapter<LocationViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val viewContent = LayoutInflater.from(parent.context)
                .inflate(R.layout.my_location_header_layout, parent, false)
        // The same callback instance goes to every holder, so one handler receives clicks from all
        // rows.
        return LocationViewHolder(viewContent,onItemClicked)
    }
    override fun getItemCount(): Int {
        return locationList.size
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val location = locationList[position]

        // Every optional view is set to visible or gone on each bind, because a recycled row still
        // holds the previous location's state.
        if(location.displayName.isNotEmpty()){
            viewVisible(holder.txvStoreName)
            holder.txvStoreName?.text = location.displayName
        }
        else{
            viewGone(holder.txvStoreName)
        }

        if(location.timing.isNotEmpty()){
            viewVisible(holder.txvStoreCloseOpen)
            holder.txvStoreCloseOpen?.text = location.timing
        }
        else{
            viewGone(holder.txvStoreCloseOpen)
        }

        // Only the phone icon is toggled here. The numbers stay in phoneList for the click handler
        // to use.
        if(location.phoneList.isNotEmpty()){
            viewVisible(holder.imvPhoneCallView)
        }
        else{
            viewGone(holder.imvPhoneCallView)
        }

        // A null distance and a distance of exactly 0.00f are both treated as unknown, and the
        // distance block is hidden.
        if(location.distance != null && location.distance != 0.00f){
            viewVisible(holder.rllStoreDistance)
            holder.txvDistanceValue?.let {
                // The raw float is printed before the unit string. For example, 2.5 becomes "2.5 "
                // followed by the text_km resource.
                it.text = "${location.distance} ${context?.getString(R.string.text_km)}"
            }
        }else{
            viewGone(holder.rllStoreDistance)
        }
        // The map icon needs both coordinates. A null or empty latitude or longitude hides it.
        if(location.latitude.isNullOrEmpty() || location.longitude.isNullOrEmpty()){
            viewGone(holder.imvLocationView)
        }else{
            viewVisible(holder.imvLocationView)
        }
    }
}
