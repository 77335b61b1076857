/*
 * Loads notifications for one category and pushes either the result or an error state into a
 * NotificationCategoryView. Both public methods branch on the logged-in flag from AuthPreference.
 * For a logged-in user, getToken runs first and flatMap feeds its value into
 * NotificationInteractor.getNotification. For a logged-out user, the interactor is called directly
 * with a fixed string as the token. getNotification also drives the progress bar or the
 * swipe-to-refresh indicator, while getNotificationDataPagination only delivers data or errors.
 * Every subscription is added to disposables, and errors are sorted into maintenance,
 * blocked-user, offline and generic cases.
 */
package com.elnezo.crm.feature.notificationCategory

import android.content.Context
import com.elnezo.crm.feature.notification.NotificationInteractor
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

/**
 * The Context is kept so the login flag can be read from AuthPreference on each call, which means
 * the branch taken can change from one call to the next.
 */
class NotificationCategoryPresenter(var context: Context): BasePresenter<NotificationCategoryView>() {

    /**
     * A single interactor instance serves every request this presenter makes.
     */
    private val notificationInteractor = NotificationInteractor()

    /**
     * Loads a first or refreshed page, and isSwipeRefresh chooses the indicator. For example,
     * false shows the progress bar and hides it when the request ends; true skips the bar and ends
     * the swipe indicator instead.
     */
    fun getNotification(
        isSwipeRefresh: Boolean, category: String,
        metaData: DeviceInfo,
        pageNo: Int
    ) {
        // Login state is read at call time rather than cached, so a user who has logged out gets
        // the token-free request on the next call.
        if (AuthPreference.getUserLoggedIn(context)) {
            ifViewAttached(object : ViewAction<NotificationCategoryView> {
                override fun run(view: NotificationCategoryView) {

                    if (!isSwipeRefresh) {
                        view.showProgressBar()
                    }

                    // If getToken fails, the flatMap step never runs and the error reaches the
                    // same error handler as a failed notification request.
                    disposables.add(getToken(metaData)
                        .flatMap {
                            notificationInteractor.getNotification(it, category, metaData, pageNo)
                        }
                        .subscribe({
                            // The indicator is cleared before the adapter is set, and the error
                            // path does the same, so neither outcome leaves a loading indicator
                            // running.
                            if (isSwipeRefresh) {
                                view.disableSwipeToRefresh()
                            } else {
                                view.hideProgressBar()
                            }
                            view.setNotificationAdapter(it)
                        }, {
                            if (isSwipeRefresh) {
                                view.disableSwipeToRefresh()
                            } else {
                                view.hideProgressBar()
                            }

                            // Each error takes exactly one branch, and a null title or subtitle
                            // falls back to the generic message.
                            if (it is MaintenanceModeException) {
                                view.showMaintenanceMode(
                                    it.titleMessage
                                        ?: "Unexpected error occurred. Please try again later.",
                                    it.subtitleMsg
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            } else if (it is UserBlockedException) {
                                // The callback passed with this dialog calls view.logout() for a
                                // blocked user.
                                view.showDialogPopUp(
                                    it.titleMessage
                                        ?: "Unexpected error occurred. Please try again later.",
                                    false
                                ) {
                                    view.logout()
                                }
                            } else if (it is IoExceptionThrowable) {
                                // Network failures switch to the offline layout instead of showing
                                // a dialog.
                                view.showNoInternetLayout()
                            } else {
                                // Any other error shows its localized message, or the generic text
                                // when that message is null.
                                view.showDialogPopUp(
                                    it?.localizedMessage
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            }
                        }))
                }
            })
        } else {
            // The logged-out branch has the same indicator and error handling, but it calls the
            // interactor directly with a fixed string in place of a fetched token.
            ifViewAttached(object : ViewAction<NotificationCategoryView> {
                override fun run(view: NotificationCategoryView) {

                    if (!isSwipeRefresh) {
                        view.showProgressBar()
                    }

                    disposables.add(notificationInteractor.getNotification(" ", category, metaData, pageNo)
                        .subscribe({
                            if (isSwipeRefresh) {
                                view.disableSwipeToRefresh()
                            } else {
                                view.hideProgressBar()
                            }
                            view.setNotificationAdapter(it)
                        }, {
                            if (isSwipeRefresh) {
                                view.disableSwipeToRefresh()
                            } else {
                                view.hideProgressBar()
                            }

                            if (it is MaintenanceModeException) {
                                view.showMaintenanceMode(
                                    it.titleMessage
                                        ?: "Unexpected error occurred. Please try again later.",
                                    it.subtitleMsg
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            } else if (it is UserBlockedException) {
                                view.showDialogPopUp(
                                    it.titleMessage
                                        ?: "Unexpected error occurred. Please try again later.",
                                    false
                                ) {
                                    view.logout()
                                }
                            } else if (it is IoExceptionThrowable) {
                                view.showNoInternetLayout()
                            } else {
                                view.showDialogPopUp(
                                    it?.localizedMessage
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            }
                        }))
                }
            })


        }
    }

    /**
     * Loads a further page. It never shows or hides the progress bar or swipe indicator, so the
     * screen's loading state is left untouched, and only data or an error is delivered.
     */
    fun getNotificationDataPagination(
        category: String,
        metaData: DeviceInfo,
        pageNo: Int
    ) {
        if (AuthPreference.getUserLoggedIn(context)) {
            ifViewAttached(object : ViewAction<NotificationCategoryView> {
                override fun run(view: NotificationCategoryView) {

                    // The token is fetched again for every page, so each page request waits for
                    // getToken to finish before the interactor is called.
                    disposables.add(getToken(metaData)
                        .flatMap {
                            notificationInteractor.getNotification(it, category, metaData, pageNo)
                        }
                        .subscribe({
                            // Each page's response goes straight to setNotificationAdapter, and
                            // how pages are combined is left to the view.
                            view.setNotificationAdapter(it)
                        }, {

                            // Error handling matches getNotification except that there is no
                            // indicator to clear first.
                            if (it is MaintenanceModeException) {
                                view.showMaintenanceMode(
                                    it.titleMessage
                                        ?: "Unexpected error occurred. Please try again later.",
                                    it.subtitleMsg
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            } else if (it is UserBlockedException) {
                                view.showDialogPopUp(
                                    it.titleMessage
                                        ?: "Unexpected error occurred. Please try again later.",
                                    false
                                ) {
                                    view.logout()
                                }
                            } else if (it is IoExceptionThrowable) {
                                view.showNoInternetLayout()
                            } else {
                                view.showDialogPopUp(
                                    it?.localizedMessage
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            }
                        }))
                }
            })


        } else {
            ifViewAttached(object : ViewAction<NotificationCategoryView> {
                override fun run(view: NotificationCategoryView) {


                    // The logged-out page request also skips getToken and hands the interactor a
                    // fixed string as the token.
                    disposables.add(notificationInteractor.getNotification("", category, metaData, pageNo)
                        .subscribe({
                            view.setNotificationAdapter(it)
                        }, {
                            if (it is MaintenanceModeException) {
                                view.showMaintenanceMode(
                                    it.titleMessage
                                        ?: "Unexpected error occurred. Please try again later.",
                                    it.subtitleMsg
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            } else if (it is UserBlockedException) {
                                view.showDialogPopUp(
                                    it.titleMessage
                                        ?: "Unexpected error occurred. Please try again later.",
                                    false
                                ) {
                                    view.logout()
                                }
                            } else if (it is IoExceptionThrowable) {
                                // An offline failure while paging replaces the screen with the
                                // no-internet layout, just as it does for a first load.
                                view.showNoInternetLayout()
                            } else {
                                view.showDialogPopUp(
                                    it?.localizedMessage
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            }
                        }))
                }
            })


        }
    }

}
