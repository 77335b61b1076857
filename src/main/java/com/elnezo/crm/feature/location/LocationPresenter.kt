/*
 * Loads location data for an attached LocationView through LocationInteractor and turns the one
 * result into view calls. A progress bar is shown unless the load came from swipe-to-refresh, and
 * a loading indicator is added when asked. Both the success and failure callbacks undo these same
 * indicators before doing anything else. The subscription goes into the inherited disposables
 * collection. Failures are sorted by exception type into a maintenance screen, a blocked-user
 * dialog with logout, an offline layout or a generic message dialog.
 */
package com.elnezo.crm.feature.location

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class LocationPresenter : BasePresenter<LocationView>() {

    private val locationInteractor = LocationInteractor()

    /**
     * Both flags default to false, so a plain call shows the progress bar but no loading text.
     * Each callback checks the flags again, so whatever was shown at the start is what gets
     * hidden.
     */
    fun getElneZoLocations(isSwipeRefresh: Boolean = false, showLoading: Boolean = false, accessToken: String, metaInfo: DeviceInfo) {

        ifViewAttached { view ->
            if (!isSwipeRefresh)
                view.showProgressBar()
            if (showLoading)
                view.showLoading(R.string.text_loading)
            disposables.add(locationInteractor.getElneZoLocationData(accessToken, metaInfo).subscribe({
                if (isSwipeRefresh)
                    view.disableSwipeToRefresh()
                if (showLoading)
                    view.hideLoading()

                view.hideErrorLayout()
                view.hideProgressBar()
                view.sortDistance(it.data)
            }, {
                if (isSwipeRefresh)
                    view.disableSwipeToRefresh()
                if (showLoading)
                    view.hideLoading()

                view.hideProgressBar()
                // A missing title or subtitle falls back to the same fixed text, so the view
                // always gets non-null strings.
                if (it is MaintenanceModeException) {
                    view.showMaintenanceMode(it.titleMessage
                            ?: "Unexpected error occurred. Please try again later.", it.subtitleMsg
                            ?: "Unexpected error occurred. Please try again later.")
                } else if (it is UserBlockedException) {
                    view.showDialogPopUp(it.titleMessage
                            ?: "Unexpected error occurred. Please try again later.", false) {
                        // Logout is passed as the dialog's callback instead of being called here,
                        // so the view's dialog decides when it runs.
                        view.logout()
                    }
                } else if (it is IoExceptionThrowable) {
                    // Network failures show the offline layout instead of a dialog.
                    view.noInternetLayout()
                } else {
                    view.showDialogPopUp(it?.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                }
            }))
        }
    }
}
