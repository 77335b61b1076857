/*
 * Passes the device info straight to SplashRepository and returns its Single of app info
 * unchanged, for the presenter to subscribe to.
 */
package com.elnezo.crm.feature.splash

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.appInfo.AppInfo
import com.elnezo.crm.feature.shared.repository.SplashRepository

import io.reactivex.Single

class SplashInteractor {

    fun getAppInfo(metaData: DeviceInfo): Single<AppInfo> {
        return SplashRepository.getAppInfo(metaData)
    }

}
