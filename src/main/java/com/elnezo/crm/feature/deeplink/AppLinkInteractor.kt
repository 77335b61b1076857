/*
 * Passes login calls on to AppLinkRepository and returns its Single unchanged. The presenter
 * subscribes to it.
 */
package com.elnezo.crm.feature.deeplink

import com.elnezo.crm.feature.shared.model.Login
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.login.GenerateAccessToken
import com.elnezo.crm.feature.shared.repository.AppLinkRepository

import io.reactivex.Single

class AppLinkInteractor {
    var appLinkRepository = AppLinkRepository()

    fun doLogin(
        userId: String?, deepLinkToken: String?, phoneNo: String?, code: String?, metaData: DeviceInfo
    ): Single<Login> {
        return appLinkRepository.doLogin(userId, deepLinkToken, phoneNo, code, metaData)
    }
    /**
     * The refresh token is wrapped in a GenerateAccessToken request before it is sent with the
     * device info.
     */
    fun doRefresh(refreshToken: String, metaData: DeviceInfo): Single<Login> {
        return appLinkRepository.doLoginToGenerateAccessToken(GenerateAccessToken(refreshToken),metaData)
    }
}
