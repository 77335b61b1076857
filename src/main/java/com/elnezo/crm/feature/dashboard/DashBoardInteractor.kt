/*
 * Passes dashboard requests straight to PurchaseHistoryRepository. Each method forwards the access
 * token and device info, then returns the repository's Single with no mapping.
 */
package com.elnezo.crm.feature.dashboard

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistory
import com.elnezo.crm.feature.shared.model.response.recommendedProducts.RecommendedProducts
import com.elnezo.crm.feature.shared.repository.PurchaseHistoryRepository

import io.reactivex.Single

class DashBoardInteractor {

    /**
     * Each interactor creates its own repository instance.
     */
    private var purchaseHistoryRepository = PurchaseHistoryRepository()

    fun getUserPurchaseHistory(
        accessToken: String,
        deviceInfo: DeviceInfo
    ): Single<UserPurchaseHistory> {
        return purchaseHistoryRepository.getUserPurchaseHistory(accessToken, deviceInfo)
    }

    fun getRecommendedProducts(
        accessToken: String,
        deviceInfo: DeviceInfo
    ): Single<RecommendedProducts> {
        return purchaseHistoryRepository.getRecommendedProducts(accessToken, deviceInfo)
    }
}
