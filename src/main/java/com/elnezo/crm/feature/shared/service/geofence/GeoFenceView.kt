/*
 * View type parameter for GeoFencePresenter; it adds nothing to BaseView.
 */
package com.elnezo.crm.feature.shared.service.geofence

import com.elnezo.crm.feature.shared.base.BaseView

interface GeoFenceView : BaseView
