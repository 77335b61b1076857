/*
 * Passes bill-detail requests straight to BillDetailsRepository and returns its Single unchanged;
 * the caller supplies an access token it has already resolved, plus device info, bill number and
 * shop code.
 */
package com.elnezo.crm.feature.billsDetails

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.billDetails.BillDetailsList
import com.elnezo.crm.feature.shared.repository.BillDetailsRepository
import io.reactivex.Single

class BillsDetailsInteractor {

    val billDetailsRepository = BillDetailsRepository()

    fun getBillDetails(accessToken: String, metaInfo: DeviceInfo, billNumber: String, shopCode: String): Single<BillDetailsList> {
        return billDetailsRepository.getBillDetails(accessToken, metaInfo, billNumber, shopCode)
    }

}
