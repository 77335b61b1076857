/*
 * Loads the dashboard in two chained requests and hands the merged result to the view.
 * getUserPurchaseHistory fetches a token and then the purchase history, and on success passes that
 * history to getRecommendedProducts. The second stage fetches recommended products, and the two
 * filter methods turn both results into the list given to setPurchaseHistoryAdapter. Both stages
 * receive the same isSwipeToRefresh and showLoading flags, which decide which indicators are shown
 * and hidden, and both map failures to the same view reactions. Each subscription is added to the
 * inherited disposables.
 */
package com.elnezo.crm.feature.dashboard

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistoryData
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistoryItems
import com.elnezo.crm.feature.shared.model.response.recommendedProducts.RecommendedProducts
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class DashBoardPresenter : BasePresenter<DashBoardView>() {

    /**
     * One interactor per presenter, used for both network calls.
     */
    private var dashBoardInteractor: DashBoardInteractor = DashBoardInteractor()

    fun getUserPurchaseHistory(
        isSwipeToRefresh: Boolean,
        showLoading: Boolean,
        deviceInfo: DeviceInfo
    ) {
        // Nothing is requested while no view is attached. The callbacks below keep using the view
        // captured here, until the request is disposed with the presenter.
        this.let { presenter ->
            presenter.ifViewAttached(object : MvpBasePresenter.ViewAction<DashBoardView> {
                override fun run(view: DashBoardView) {
                    // A swipe refresh has its own indicator, so the progress bar is shown only for
                    // other loads; showLoading adds the loading message on top of either.
                    if (!isSwipeToRefresh) {
                        view.showProgressBar()
                    }
                    if (showLoading) {
                        view.showLoading(R.string.text_loading)
                    }
                    // The token request runs first and its result feeds the history call, so a
                    // token failure reaches the same error handler as a history failure.
                    disposables.add(getToken(deviceInfo)
                        .flatMap {
                            dashBoardInteractor.getUserPurchaseHistory(it, deviceInfo)
                        }
                        .subscribe(
                            {
                                // Indicators are cleared before the second stage starts, and that
                                // stage does not show them again.
                                if (!isSwipeToRefresh) {
                                    view.hideProgressBar()
                                } else {
                                    view.disableSwipeToRefresh()
                                }
                                if (showLoading) {
                                    view.hideLoading()
                                }
                                // The history is not shown yet; it is passed on so the recommended
                                // products can be merged into it before the adapter is set.
                                getRecommendedProducts(
                                    isSwipeToRefresh,
                                    showLoading,
                                    deviceInfo,
                                    it.userPurchaseHistoryData as MutableList<UserPurchaseHistoryData>
                                )
                            },
                            {
                                if (!isSwipeToRefresh) {
                                    view.hideProgressBar()
                                } else {
                                    view.disableSwipeToRefresh()
                                }
                                if (showLoading) {
                                    view.hideLoading()
                                }
                                // Nothing is given to the adapter here, so a failed history load
                                // leaves the list as it was. Blocked users get a dialog that
                                // cannot be dismissed and whose OK action logs out. Network
                                // failures get the offline view, and any other error shows its
                                // localized message or the generic text.
                                when (it) {
                                    is MaintenanceModeException -> {
                                        view.showMaintenanceMode(
                                            it.titleMessage
                                                ?: "Unexpected error occurred. Please try again later.",
                                            it.subtitleMsg
                                                ?: "Unexpected error occurred. Please try again later."
                                        )
                                    }
                                    is UserBlockedException -> {
                                        view.showDialogPopUp(
                                            it.titleMessage ?: "Unexpected error occurred. Please try again later.",
                                            isCancelable = false,
                                            okAction = {
                                                view.logout()
                                            }
                                        )
                                    }
                                    is IoExceptionThrowable -> {
                                        view.showNoInternetView()
                                    }
                                    else -> {
                                        view.showDialogPopUp(
                                            it?.localizedMessage
                                                ?: "Unexpected error occurred. Please try again later."
                                        )
                                    }
                                }
                            }
                        ))
                }
            })
        }
    }

    /**
     * Second stage, called from getUserPurchaseHistory once the history has loaded. Callers pass
     * the same flags as the first stage and a history list that filterStatusTrueItems may change.
     */
    fun getRecommendedProducts(
        isSwipeToRefresh: Boolean,
        showLoading: Boolean,
        deviceInfo: DeviceInfo,
        purchaseHistoryData: MutableList<UserPurchaseHistoryData>
    ) {
        this.let { presenter ->
            presenter.ifViewAttached(object : MvpBasePresenter.ViewAction<DashBoardView> {
                override fun run(view: DashBoardView) {
                    disposables.add(getToken(deviceInfo)
                        .flatMap {
                            dashBoardInteractor.getRecommendedProducts(it, deviceInfo)
                        }
                        .subscribe(
                            {
                                if (!isSwipeToRefresh) {
                                    view.hideProgressBar()
                                } else {
                                    view.disableSwipeToRefresh()
                                }
                                if (showLoading) {
                                    view.hideLoading()
                                }
                                // Example: history [A(true), J(true), B(false)] with two
                                // recommended products becomes [A, J], with J's items replaced by
                                // those two products.
                                view.setPurchaseHistoryAdapter(
                                    filterStatusTrueItemsWithRecommendedProducts(
                                        it,
                                        purchaseHistoryData
                                    )
                                )
                            },
                            {
                                if (!isSwipeToRefresh) {
                                    view.hideProgressBar()
                                } else {
                                    view.disableSwipeToRefresh()
                                }
                                if (showLoading) {
                                    view.hideLoading()
                                }
                                // The history still appears when recommendations fail, without the
                                // J section, and this happens before the error is reported.
                                view.setPurchaseHistoryAdapter(filterStatusTrueItems(purchaseHistoryData))
                                when (it) {
                                    is MaintenanceModeException -> {
                                        view.showMaintenanceMode(
                                            it.titleMessage
                                                ?: "Unexpected error occurred. Please try again later.",
                                            it.subtitleMsg
                                                ?: "Unexpected error occurred. Please try again later."
                                        )
                                    }
                                    is UserBlockedException -> {
                                        view.showDialogPopUp(
                                            it.titleMessage ?: "Unexpected error occurred. Please try again later.",
                                            isCancelable = false,
                                            okAction = {
                                                view.logout()
                                            }
                                        )
                                    }
                                    is IoExceptionThrowable -> {
                                        view.showNoInternetView()
                                    }
                                    else -> {
                                        view.showDialogPopUp(
                                            it?.localizedMessage
                                                ?: "Unexpected error occurred. Please try again later."
                                        )
                                    }
                                }
                            }
                        ))
                }
            })
        }
    }

    fun filterStatusTrueItemsWithRecommendedProducts(
        recommendedProducts: RecommendedProducts,
        purchaseHistoryData: MutableList<UserPurchaseHistoryData>
    ): MutableList<UserPurchaseHistoryData> {
        val mutableList: MutableList<UserPurchaseHistoryData> = mutableListOf()
        // status is checked against true, so entries with false or null status are dropped.
        // Copying into a new list keeps purchaseHistoryData itself from being reordered.
        mutableList.addAll(purchaseHistoryData.filter { it.status == true })
        val mutableRecommendedItems: MutableList<UserPurchaseHistoryItems> = mutableListOf()
        // If data is null, the J entry ends up with an empty item list.
        recommendedProducts.data?.forEach {
            mutableRecommendedItems.add(
                UserPurchaseHistoryItems().apply {
                    link = it.link
                    image = it.image
                    // There are always four titles. A null title becomes an empty text.
                    titles = mutableListOf(it.title ?: "", it.title1 ?: "", it.title2 ?: "", it.title3 ?: "")
                }
            )
        }
        // The "J" section carries the recommended products
        val filteredRecommendedProducts = mutableList.filter {
            it.section == "J"
        }
        // Only the first J entry that passed the status filter is updated. It is the same object
        // held in purchaseHistoryData, so that entry's items change there too.
        if (filteredRecommendedProducts.isNotEmpty()) {
            val updatedFilteredRecommendedProduct = filteredRecommendedProducts[0]
            updatedFilteredRecommendedProduct.items = mutableRecommendedItems
            // Removing and re-adding moves the J entry to the end; for example, [J, A] becomes [A,
            // J].
            mutableList.remove(filteredRecommendedProducts[0])
            mutableList.add(updatedFilteredRecommendedProduct)
        }
        return mutableList
    }

    fun filterStatusTrueItems(
        userPurchaseHistoryData: MutableList<UserPurchaseHistoryData>
    ): MutableList<UserPurchaseHistoryData> {
        val purchaseHistoryList: MutableList<UserPurchaseHistoryData> = mutableListOf()
        // The J section is checked before the status filter, so the first J entry is dropped even
        // when its status is false or null. A second J entry is kept if its status is true.
        val filteredRecommendedProducts = userPurchaseHistoryData.filter {
            it.section == "J"
        }
        if (filteredRecommendedProducts.isNotEmpty()) {
            // This removes the entry from the caller's list, not from a copy.
            userPurchaseHistoryData.remove(filteredRecommendedProducts[0])
        }
        // Example: [J(true), A(true), B(null)] gives [A].
        purchaseHistoryList.addAll(userPurchaseHistoryData.filter { it.status == true })
        return purchaseHistoryList
    }
}
