/*
 * Fetches the user profile for the shake screen by flatMapping getToken into
 * MoreInteractor.getProfile, then pushes the card-number list to the view and saves it. The
 * progress bar is shown before the request and hidden on both success and failure. Errors are
 * mapped by type: maintenance and other failures show a dialog, a blocked user gets a dialog whose
 * action logs out, and an IoExceptionThrowable shows the retry view instead.
 */
package com.elnezo.crm.feature.generateQrBarShake

import com.elnezo.crm.feature.more.MoreInteractor
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class GenerateQrAndBarCodeWhenShakePresenter : BasePresenter<GenerateQrAndBarCodeWhenShakeView>() {

    val moreInteractor= MoreInteractor()

    fun getUserProfile(metaData: DeviceInfo) {
        ifViewAttached { view ->
            view.showProgressBar()
           getToken(metaData)
                    .flatMap {
                        moreInteractor.getProfile(it, metaData)
                    }
                    .subscribe({ result ->
                        view.hideProgressBar()
                        // toMutableList builds a new list for each call, so the list shown on
                        // screen and the list saved are separate objects.
                        view.setAdapter(result.userProfileData.lpcardno.toMutableList())
                     // saving lpCardNo
                        view.saveLpCardNo(result.userProfileData.lpcardno.toMutableList())
                       }, {
                        view.hideProgressBar()
                        // Each message falls back to a fixed text when the exception carries none.
                        when (it) {
                            is MaintenanceModeException ->
                                view.showDialogPopUp(it.subtitleMsg?:"Unexpected error occurred. Please try again later.")
                            is UserBlockedException ->
                                view.showDialogPopUp(it.titleMessage?:"Unexpected error occurred. Please try again later.", false) {
                                    view.logout()
                                }
                            is IoExceptionThrowable ->
                                view.showNoInternetView()
                            else ->
                                view.showDialogPopUp(it?.localizedMessage?:"Unexpected error occurred. Please try again later.")
                        }
                    })
        }
    }
}
