/*
 * Passes profile lookups and push-token removal straight to MoreRepository and returns its Single
 * streams unchanged, so callers choose threading and error handling.
 */
package com.elnezo.crm.feature.more

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.FcmTokenRegister
import com.elnezo.crm.feature.shared.model.response.profile.UserProfileData
import com.elnezo.crm.feature.shared.repository.MoreRepository
import com.google.gson.JsonElement
import io.reactivex.Single

class MoreInteractor {
  /**
   * Each MoreInteractor creates its own MoreRepository when constructed.
   */
  val moreRepository = MoreRepository()
  fun getProfile(accessToken: String, metaData: DeviceInfo): Single<UserProfileData> {
    return moreRepository.getMyProfile(accessToken, metaData)
  }

  fun unSubscribeFromFireBase(fcmTokenRegister: FcmTokenRegister): Single<JsonElement> {
    return moreRepository.unSubscribeFromFireBase(fcmTokenRegister)
  }
}
