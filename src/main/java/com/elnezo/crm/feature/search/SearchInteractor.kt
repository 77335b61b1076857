/*
 * Forwards a product search to SearchRepository and returns its Single<Search> as is. The
 * repository takes the device info before the keyword and page number, unlike this method's
 * parameter order.
 */
package com.elnezo.crm.feature.search

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.search.Search
import com.elnezo.crm.feature.shared.repository.SearchRepository

import io.reactivex.Single

class SearchInteractor {
    fun getProductSearchData(
        ecommerce: String?,
        key: String?,
        pageNo: Int,
        deviceInfo: DeviceInfo
    ): Single<Search> {
        return SearchRepository.getProductSearchData(
            ecommerce,
            deviceInfo,
            key,
            pageNo
        )

    }
}
