/*
 * Passes a feedback submission straight through to GeneralFeedBackRepository and returns its
 * Single unchanged, so nothing runs until the presenter subscribes.
 */
package com.elnezo.crm.feature.generalFeedback

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.generalFeedBack.GeneralFeedBack
import com.elnezo.crm.feature.shared.repository.GeneralFeedBackRepository

import io.reactivex.Single

import java.io.File

class GeneralFeedBackInteractor {

    /**
     * Each interactor builds its own repository here; as a var it can be reassigned before
     * postFeedBackData is called.
     */
    var generalRepository = GeneralFeedBackRepository()

    fun postFeedBackData(  accessToken: String,
                         feedBackType: String,
                         imageFile: File?,
                         feedBack: String,
                         phoneNo: String,
                         metaData: DeviceInfo
    ): Single<GeneralFeedBack> {

        return generalRepository.postGeneralFeedBack(
            accessToken,
            feedBackType,
            imageFile,
            feedBack,
            phoneNo,
            metaData
        )
    }


}
