/*
 * Forwards phone registration to its AuthRepository and returns that repository's Single of
 * SmartLinkResponse unchanged.
 */
package com.elnezo.crm.feature.auth

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.SmartLinkResponse
import com.elnezo.crm.feature.shared.repository.AuthRepository

import io.reactivex.Single

class AuthInteractor {
    var authRepository: AuthRepository = AuthRepository()

    fun registerPhoneNo(phoneNo: String, metaData: DeviceInfo): Single<SmartLinkResponse> {
        return authRepository.registerPhoneNo(phoneNo, metaData)
    }
}
