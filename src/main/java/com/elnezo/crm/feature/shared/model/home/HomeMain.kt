/*
 * Bundles one HomeM and one HistoryData into a single mutable value so both can travel together.
 */
package com.elnezo.crm.feature.shared.model.home

import com.elnezo.crm.feature.shared.model.response.history.HistoryData
import com.elnezo.crm.feature.shared.model.response.home.HomeM

data class HomeMain(
    var homeM: HomeM,
    var historyData: HistoryData
)
