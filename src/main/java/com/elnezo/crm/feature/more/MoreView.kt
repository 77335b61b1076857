/*
 * Screen callbacks MorePresenter calls for profile data, offline and maintenance states, and
 * logout; logoutUser is overloaded with an error-message variant.
 */
package com.elnezo.crm.feature.more

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.profile.UserProfile

interface MoreView : BaseView {
  fun setProfileData(userProfile: UserProfile)
  fun showNoInternetView()

  fun showMaintenanceMode(title: String, description: String)

  fun hideMaintenanceMode()

  fun logoutUser()

  fun logoutUser(error: String)
}
