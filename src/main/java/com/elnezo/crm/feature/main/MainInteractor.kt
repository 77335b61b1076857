/*
 * Gives MainPresenter a pass-through to AppLinkRepository. Each method hands back the repository's
 * Single unchanged, so any scheduling and error types come from the repository.
 */
package com.elnezo.crm.feature.main

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.FcmTokenRegister
import com.elnezo.crm.feature.shared.model.response.popup.PopUpData
import com.elnezo.crm.feature.shared.repository.AppLinkRepository
import com.google.gson.JsonElement
import io.reactivex.Single

class MainInteractor {
    /**
     * Each interactor builds its own repository, and the property is public.
     */
    val appLinkRepository: AppLinkRepository = AppLinkRepository()
    fun registerFcmToken(fcmTokenRegister: FcmTokenRegister): Single<JsonElement> {
        return appLinkRepository.subscribeToFireBase(fcmTokenRegister)
    }

    fun getPopUpData(deviceInfo: DeviceInfo): Single<PopUpData> {
        return appLinkRepository.getPopUpData(deviceInfo)
    }
}
