/*
 * Drives the More screen by loading the user's profile and removing the device's push token before
 * logout, reporting progress and failures through MoreView. Each flow runs only while a view is
 * attached and splits a Single from MoreInteractor into a success consumer and an error consumer.
 */
package com.elnezo.crm.feature.more

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.FcmTokenRegister
import com.elnezo.crm.feature.shared.model.response.profile.UserProfile
import com.elnezo.crm.feature.shared.model.response.profile.UserProfileData
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.google.gson.JsonElement
import io.reactivex.functions.Consumer

class MorePresenter : BasePresenter<MoreView>() {
  val moreInteractor = MoreInteractor()
  fun getUserProfile(
    showLoading: Boolean, metaData: DeviceInfo
  ) {
    // When no view is attached, the action is skipped and no request starts.
    ifViewAttached(object : MvpBasePresenter.ViewAction<MoreView> {
      override fun run(view: MoreView) {
        view.showProgressBar()
        if (showLoading) {
          view.showLoading(R.string.text_loading)
        }

        // flatMap feeds the token emitted by getToken into the profile request; if getToken fails,
        // the profile call never runs and the error consumer handles it.
        disposables.add(getToken(metaData).flatMap {
          moreInteractor.getProfile(it, metaData)
        }.subscribe(object : Consumer<UserProfileData> {
          override fun accept(userProfileData: UserProfileData) {
            view.hideProgressBar()
            if (showLoading) {
              view.hideLoading()
            }

            view.setProfileData(userProfileData.userProfileData)
          }
        }, object : Consumer<Throwable> {
          override fun accept(throwable: Throwable?) {
            if (showLoading) {
              view.hideLoading()
            }
            // Any failure still hands the view a default UserProfile, so setProfileData runs on
            // both paths.
            view.setProfileData(UserProfile())
            view.hideProgressBar()
            // Errors are checked most specific first: maintenance, then blocked user, then network
            // loss, with every other error shown as its localized message or the generic text.
            if (throwable is MaintenanceModeException) {
              view.showMaintenanceMode(
                throwable.titleMessage ?: "Unexpected error occurred. Please try again later.",
                throwable.subtitleMsg ?: "Unexpected error occurred. Please try again later."
              )
            } else if (throwable is UserBlockedException) {
              // For a blocked user, view.logout is handed to the popup as a callback rather than
              // called here.
              view.showDialogPopUp(
                throwable.titleMessage
                  ?: "Unexpected error occurred. Please try again later.", false
              ) {
                view.logout()
              }
            } else {
              // Network failures show the no-internet view instead of a popup.
              if (throwable is IoExceptionThrowable) {
                view.showNoInternetView()
              } else {
                view.showDialogPopUp(
                  throwable?.localizedMessage
                    ?: "Unexpected error occurred. Please try again later.")
              }
            }
          }
        }))
      }
    })
  }

  fun unsubscribeFcmToken(token: String, userId: String) {
    ifViewAttached(object : MvpBasePresenter.ViewAction<MoreView> {
      override fun run(view: MoreView) {
        view.showLoading(R.string.text_loading)
        moreInteractor.unSubscribeFromFireBase(
          FcmTokenRegister(
            token,
            "YOUR_APP_KEY",
            userId
          )
        ).subscribe(object : Consumer<JsonElement> {
          // Only a successful unsubscribe reaches logoutUser; on failure the user stays logged in.
          override fun accept(jsonElement: JsonElement?) {
            view.hideLoading()
            view.logoutUser()
          }
        }, object : Consumer<Throwable> {
          override fun accept(throwable: Throwable?) {
            view.hideLoading()
            // Network failures only hide the loading indicator, and no popup is shown for them.
            if (throwable !is IoExceptionThrowable) {
              view.showDialogPopUp(
                throwable?.localizedMessage
                  ?: "Unexpected error occurred. Please try again later."
              )
            }
          }
        })
      }
    })
  }
}
