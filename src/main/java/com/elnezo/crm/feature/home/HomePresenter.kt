/*
 * Drives the home screen through a two-step load: the dashboard request runs first, and only its
 * success starts the location request, whose outcome decides the final view state. Both
 * subscriptions are added to the disposables container inherited from the base presenter. Each
 * step talks to the view only inside ifViewAttached. Both steps map the same four kinds of failure
 * to a maintenance screen, a blocked-user dialog, the offline screen or a generic dialog.
 */
package com.elnezo.crm.feature.home

import com.elnezo.crm.R
import com.elnezo.crm.feature.location.LocationInteractor
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.home.HomeM

class HomePresenter : BasePresenter<HomeView>() {
    private val homeInteractor = HomeInteractor()
    private val locationInteractor = LocationInteractor()


    /**
     * Loads the dashboard, then chains the location fetch; the success UI is handled only in
     * getElnezoLocations, once both requests have settled.
     */
    fun getHomeData(
        isSwipeRefresh: Boolean,
        maintenance: Boolean,
        accessToken: String,
        metaInfo: DeviceInfo
    ) {
        ifViewAttached { view ->
            if (!isSwipeRefresh)
                // A swipe refresh has its own indicator, so the full progress bar is shown only
                // for non-swipe loads, yet every ending branch still calls hideProgressBar.
                view.showProgressBar()

            if (maintenance)
                // The maintenance loading overlay is hidden again under the same flag on every
                // path that ends the load.
                view.showLoading(R.string.text_loading)
            // On success no indicator is cleared here; homeM is passed on and held until
            // getElnezoLocations settles.
            disposables.add(homeInteractor.getDashBoardData(accessToken, metaInfo)
                .subscribe({ homeM ->
                    getElnezoLocations(
                        accessToken,
                        maintenance,
                        isSwipeRefresh,
                        metaInfo,
                        homeM
                    )
                }, { e ->
                    if (isSwipeRefresh)
                        // A dashboard failure ends the whole load here, so the location request is
                        // never made in this case.
                        view.disableSwipeToRefresh()
                    if (maintenance)
                        view.hideLoading()
                    view.hideProgressBar()

                    // Each branch falls back to a fixed English message when the exception carries
                    // no text, e.g. a MaintenanceModeException with a null titleMessage and
                    // subtitleMsg "X" shows the fallback title over "X".
                    when (e) {
                        is MaintenanceModeException -> {
                            view.showMaintenanceMode(
                                e.titleMessage
                                    ?: "Unexpected error occurred. Please try again later.",
                                e.subtitleMsg
                                    ?: "Unexpected error occurred. Please try again later."
                            )
                        }

                        is UserBlockedException -> {
                            // The callback given to the dialog calls logout, so a blocked user is
                            // signed out through the dialog rather than at once.
                            view.showDialogPopUp(
                                e.titleMessage
                                    ?: "Unexpected error occurred. Please try again later.",
                                false
                            ) {
                                view.logout()
                            }
                        }

                        is IoExceptionThrowable -> {
                            // Network failures show the offline screen instead of a dialog.
                            view.showNoInternet()
                        }

                        else -> {
                            // Any other throwable shows its localized message, or the fixed
                            // fallback when that is null.
                            view.showDialogPopUp(
                                e?.localizedMessage
                                    ?: "Unexpected error occurred. Please try again later."
                            )
                        }
                    }
                }))
        }
    }

    /**
     * Second step, called from the dashboard success callback: it requests locations and then ends
     * the load, rendering homeM's data whether locations succeed or fail.
     */
    fun getElnezoLocations(
        accessToken: String, maintenance: Boolean, isSwipeRefresh: Boolean,
        metaInfo: DeviceInfo,
        homeM: HomeM
    ) {
        ifViewAttached { view ->
            disposables.add(locationInteractor.getElneZoLocationData(accessToken, metaInfo)
                .subscribe({ elneZoLocationsM ->
                    if (maintenance)
                        // Only full success hides maintenance mode and the error layout; the
                        // failure branch leaves both as they were.
                        view.hideMaintenanceMode()
                    if (isSwipeRefresh)
                        view.disableSwipeToRefresh()
                    if (maintenance)
                        view.hideLoading()
                    view.hideErrorLayout()
                    view.hideProgressBar()
                    // The adapter receives both lists together, so dashboard items are not
                    // rendered before location data arrives.
                    view.setHomeAdapter(homeM.data, elneZoLocationsM.data)
                }, { locationError ->
                    view.setHomeAdapter(homeM.data, ArrayList())

                    if (isSwipeRefresh)
                        view.disableSwipeToRefresh()

                    if (maintenance)
                        view.hideLoading()
                    view.hideProgressBar()

                    // Same error mapping as the dashboard step, applied to the location failure.
                    when (locationError) {
                        is MaintenanceModeException -> {
                            view.showMaintenanceMode(
                                locationError.titleMessage
                                    ?: "Unexpected error occurred. Please try again later.",
                                locationError.subtitleMsg
                                    ?: "Unexpected error occurred. Please try again later."
                            )
                        }

                        is UserBlockedException -> {
                            view.showDialogPopUp(
                                locationError.titleMessage
                                    ?: "Unexpected error occurred. Please try again later.",
                                false
                            ) {
                                view.logout()
                            }
                        }

                        is IoExceptionThrowable -> {
                            view.showNoInternet()
                        }

                        else -> {
                            view.showDialogPopUp(
                                locationError?.localizedMessage
                                    ?: "Unexpected error occurred. Please try again later."
                            )
                        }
                    }
                }))
        }
    }
}
