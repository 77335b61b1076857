/*
 * View contract for the bill-sync issue screen, with only BaseView's methods.
 */
package com.elnezo.crm.feature.billSyncIssue

import com.elnezo.crm.feature.shared.base.BaseView

interface BillSyncIssueView: BaseView {
}
