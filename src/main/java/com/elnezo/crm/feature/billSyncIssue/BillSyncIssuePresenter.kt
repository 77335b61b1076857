/*
 * Presenter for the bill-sync issue screen; it adds nothing to BasePresenter.
 */
package com.elnezo.crm.feature.billSyncIssue

import com.elnezo.crm.feature.shared.base.BasePresenter

class BillSyncIssuePresenter:BasePresenter<BillSyncIssueView>() {
}
