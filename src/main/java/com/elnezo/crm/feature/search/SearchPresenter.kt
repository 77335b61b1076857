/*
 * Drives the product search screen by sending each request through SearchInteractor and passing
 * its result or error back to the attached SearchView. The first-page call shows one of two
 * loading indicators and hides the same one in both callbacks. The pagination call shows no
 * indicator and calls paginationFailed before showing the error. Both methods map errors the same
 * way, and each subscription is kept in the disposables collection shared with BasePresenter.
 */
package com.elnezo.crm.feature.search

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class SearchPresenter : BasePresenter<SearchView>() {
    /**
     * Public and mutable, so another interactor can be assigned before a request; both methods use
     * whichever one is set when they are called.
     */
    var searchInteractor: SearchInteractor = SearchInteractor()

    /*
    * Get product search data
    */
    fun getProductSearchData(ecommerce: String?, key: String?,pageNo: Int, deviceInfo: DeviceInfo, showLoading: Boolean) {
        // The showLoading flag picks the indicator here and must pick the matching hide call in
        // both callbacks below: true uses the text_loading dialog, false the progress bar.
        ifViewAttached { view ->
            if(showLoading){
                view.showLoading(R.string.text_loading)
            }else{
                view.showProgressBar()
            }
            // The subscription is kept in disposables rather than dropped; on success the whole
            // Search result goes to setAdapter.
            disposables.add(searchInteractor.getProductSearchData(ecommerce, key,pageNo, deviceInfo).subscribe({
                    searchData ->
                if(showLoading){
                    view.hideLoading()
                }else{
                    view.hideProgressBar()
                }
                view.setAdapter(searchData)
            }, { throwable ->
                if(showLoading){
                    view.hideLoading()
                }else{
                    view.hideProgressBar()
                }
                // The indicator is hidden before the error is mapped. The fallback text is used
                // whenever the chosen message is null.
                when (throwable) {
                    is MaintenanceModeException -> {
                        view.showDialogPopUp(throwable.subtitleMsg
                            ?: "Unexpected error occurred. Please try again later.")
                    }
                    is UserBlockedException -> {
                        // The logout lambda is passed along with false, so whether logout runs
                        // depends on how the view invokes this callback.
                        view.showDialogPopUp(throwable.titleMessage
                            ?: "Unexpected error occurred. Please try again later.", false) {
                            view.logout()
                        }
                    }
                    is IoExceptionThrowable -> {
                        view.showNoInternetView()
                    }
                    else -> {
                        view.showDialogPopUp(
                            throwable?.localizedMessage
                                ?: "Unexpected error occurred. Please try again later."
                        )
                    }
                }
            }))
        }
    }

    /**
     * Gets product search data for pagination
     */
    fun getProductSearchDataPagination(ecommerce: String?, key: String?, pageNo: Int, deviceInfo: DeviceInfo) {
        // Used for later pages. No loading indicator is shown or hidden; a failure lets the view
        // ask for the page again, and is otherwise handled the same way as in the first-page load.
        ifViewAttached { view ->
            disposables.add(searchInteractor.getProductSearchData(ecommerce, key, pageNo, deviceInfo).subscribe({ searchData ->
                view.setAdapter(searchData)
            }, { throwable ->
                view.paginationFailed()
                // Same mapping as the first-page load; paginationFailed has already been called
                // whichever branch runs.
                when (throwable) {
                    is MaintenanceModeException -> {
                        view.showDialogPopUp(throwable.subtitleMsg
                            ?: "Unexpected error occurred. Please try again later.")
                    }
                    is UserBlockedException -> {
                        view.showDialogPopUp(throwable.titleMessage
                            ?: "Unexpected error occurred. Please try again later.", false) {
                            view.logout()
                        }
                    }
                    is IoExceptionThrowable -> {
                        view.showNoInternetView()
                    }
                    else -> {
                        view.showDialogPopUp(
                            throwable?.localizedMessage
                                ?: "Unexpected error occurred. Please try again later."
                        )
                    }
                }
            }))
        }
    }
}
