/*
 * View contract for the bill-details screen; the presenter passes the fetched list to setAdapter.
 */
package com.elnezo.crm.feature.billsDetails

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.billDetails.BillDetailsList

interface BillsDetailsView: BaseView {

    fun setAdapter(billDetails: BillDetailsList)

}
