/*
 * Abstract install-referrer view type that declares no members of its own beyond BaseView.
 */
package com.elnezo.crm.feature.installReferrer

import com.elnezo.crm.feature.shared.base.BaseView

abstract class InstallReferrerView : BaseView
