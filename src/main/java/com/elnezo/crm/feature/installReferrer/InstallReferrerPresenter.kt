/*
 * Presenter for the install-referrer view, adding nothing to BasePresenter.
 */
package com.elnezo.crm.feature.installReferrer

import com.elnezo.crm.feature.shared.base.BasePresenter

class InstallReferrerPresenter : BasePresenter<InstallReferrerView>()
