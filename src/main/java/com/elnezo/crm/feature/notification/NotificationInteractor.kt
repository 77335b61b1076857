/*
 * Passes notification category and notification page requests straight to a NotificationRepository
 * it creates itself. It returns the repository's RxJava Singles unchanged, so callers handle
 * threading and errors.
 */
package com.elnezo.crm.feature.notification

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.notification.NotificationCategoryData
import com.elnezo.crm.feature.shared.model.response.notification.NotificationResponse
import com.elnezo.crm.feature.shared.repository.NotificationRepository

import io.reactivex.Single

class NotificationInteractor {
    /**
     * Each interactor instance has its own repository.
     */
    val notificationRepository: NotificationRepository = NotificationRepository()

    fun getNotificationCategory(
        accessToken: String,
        metaData: DeviceInfo
    ): Single<List<NotificationCategoryData>> {
        return notificationRepository.getNotificationCategory(accessToken, metaData)
    }

    fun getNotification(
        token: String,
        category: String,
        metaData: DeviceInfo,
        pageNo: Int
    ): Single<NotificationResponse> {
        // pageNo is passed through as given; any paging rules belong to the repository.
        return notificationRepository.getNotification(
            token,
            category,
            metaData,
            pageNo
        )
    }
}
