/*
 * Shows one bill's full details, fetched by the presenter using a bill number and shop code read
 * from the launching intent. onCreate wires the click and scroll listeners, creates the item list
 * and adapter, sets up the toolbar, and only then reads the extras and starts the request, because
 * the request path reads billItems. The presenter answers through setAdapter, which fills the
 * header, totals, tax and payment fields via setBillDetails and replaces the line items, or shows
 * an error layout when the bill has no items. A stored feedback flag makes onResume reload the
 * bill, and setBillDetails clears that flag again. Without a network, the full no-internet layout
 * appears only when no items are loaded yet; otherwise the loaded bill stays and a dialog is
 * shown.
 */
package com.elnezo.crm.feature.billsDetails

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnezo.crm.R
import com.elnezo.crm.feature.feedBack.FeedBackActivity
import com.elnezo.crm.feature.shared.adapter.BillDetailsAdapter
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.feature.shared.model.response.billDetails.BillDetailsData
import com.elnezo.crm.feature.shared.model.response.billDetails.BillDetailsList
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.EnglishNumberToWords
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import kotlinx.android.synthetic.main.activity_bills_details.*

@SuppressLint("SetTextI18n")
class BillsDetailsActivity : BaseActivity<BillsDetailsView, BillsDetailsPresenter>(),
    BillsDetailsView, View.OnClickListener, View.OnScrollChangeListener {

    // The same list instance is handed to BillDetailsAdapter, so changing it and calling
    // notifyDataSetChanged is what refreshes the rows; it is assigned in initRecyclerView, and
    // reading it earlier throws for an uninitialized lateinit property.
    private lateinit var billItems: MutableList<BillDetailsData>
    private lateinit var billDetailsAdapter: BillDetailsAdapter

    // Stays empty if the intent has no bill number extra; it is also passed on to the feedback
    // screen.
    var billNumber: String = ""
    private var shopCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bills_details)

        GlobalUtils.setStatusBarGradient(this)

        // initRecyclerView must come before getIntentData, because getIntentData calls
        // callBillDetailsApi, which reads billItems.
        setUp()
        initRecyclerView()
        initToolbar()
        getIntentData()
        // Records an "open" page-visit event; the matching "close" event is sent from
        // onDetachedFromWindow.
        GlobalUtils.saveLogEvents(
            this,
            "open",
            getString(R.string.history_details),
            "pageVisit"
        )
    }

    override fun createPresenter(): BillsDetailsPresenter {
        return BillsDetailsPresenter()
    }

    // Clears the old items first so a reload replaces the list instead of appending to it; when
    // the new bill has no items, the card and sub-toolbar are hidden and the header fields are
    // left untouched.
    override fun setAdapter(billDetails: BillDetailsList) {
        if (billItems.isNotEmpty()) {
            billItems.clear()
        }

        if (billDetails.billDetailsdata.billDetailsDataList.isNotEmpty()) {
            setBillDetails(billDetails)
            rllNoInternet.viewGone()
            crdViewBillDetails?.visibility = View.VISIBLE
            rllSubToolbar?.visibility = View.VISIBLE
            billItems.addAll(billDetails.billDetailsdata.billDetailsDataList)
            billDetailsAdapter.notifyDataSetChanged()
        } else {
            crdViewBillDetails?.visibility = View.GONE
            rllSubToolbar?.visibility = View.GONE
            showErrorLayout(R.string.text_no_bill_data, R.string.text_no_data_empty)
        }
    }

    override fun showNoInternet() {
        rllNoInternet.viewVisible()
    }

    override fun onClick(view: View?) {
        // Matches the clicked view against the synthetic layout views by equality.
        when (view) {
            rllLeaveFeedback -> Router.navigateActivityToBillDetails(
                this,
                false,
                FeedBackActivity::class.java,
                billNumber,
                shopCode
            )
            // Retries with true as the presenter's first argument, while callBillDetailsApi passes
            // false; offline, it only toggles the no-internet layout and shows no dialog.
            rllTryAgain -> {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    val deviceInfo = GlobalUtils.getDeviceInfo(null, this)
                    presenter.getBillDetails(true, deviceInfo, billNumber, shopCode)
                } else {
                    if (billItems.isEmpty()) {
                        rllNoInternet?.viewVisible()
                    } else {
                        rllNoInternet?.viewGone()
                    }
                }
            }
        }
    }

    private fun setUp() {
        this.rllLeaveFeedback?.setOnClickListener(this)
        this.scrBillDetails?.setOnScrollChangeListener(this)
        this.rllTryAgain?.setOnClickListener(this)
    }

    // Binds every header and summary field from billDetailsdata; optional rows such as store, bill
    // number, customer and date are hidden when their value is empty.
    private fun setBillDetails(billDetails: BillDetailsList) {

        // Resets the feedback flag so that onResume does not fetch again until something sets the
        // flag back to true.
        PreferenceUtils.setFeedBackStatus(this, false)

        // A true responseStatus switches the button to the "view previous feedback" label and the
        // request-code background; false gives the "leave feedback" style.
        if (billDetails.responseStatus) {
            txvFeedBack?.text = getString(R.string.text_view_previous_feedback)
            this.rllLeaveFeedback?.background =
                getDrawable(R.drawable.ic_background_request_code_button)
        } else {
            txvFeedBack?.text = getString(R.string.text_leave_feedback)
            this.rllLeaveFeedback?.background =
                getDrawable(R.drawable.ic_feed_back_button_background)
        }

        if (billDetails.billDetailsdata.storeName.isNotEmpty()) {
            rllStoreLocationInfo?.visibility = View.VISIBLE
            txvElneZoLocation?.text = billDetails.billDetailsdata.storeName
        } else {
            rllStoreLocationInfo?.visibility = View.GONE
        }

        if (billDetails.billDetailsdata.billNumber.isNotEmpty()) {
            rllBillNo.visibility = View.VISIBLE
            txvBillNoValue.text = billDetails.billDetailsdata.billNumber
        } else {
            rllBillNo?.visibility = View.GONE
        }

        if (!billDetails.billDetailsdata.customerName.isNullOrEmpty()) {
            rllCustomer?.visibility = View.VISIBLE
            txvCustomerName?.text = billDetails.billDetailsdata.customerName
        } else {
            rllCustomer?.visibility = View.GONE
        }

        if (billDetails.billDetailsdata.billdate.isNotEmpty()) {
            txvBillDateValue?.visibility = View.VISIBLE
            txvBillDateValue?.text =
                GlobalUtils.getFormattedDateForBillDetails(billDetails.billDetailsdata.billdate)
        } else {
            txvBillDateValue?.visibility = View.GONE
        }

        txvGrossValue?.text = billDetails.billDetailsdata.grossTotal
        txvTotalAmount?.text = billDetails.billDetailsdata.netpayable.toString()

        // Builds the amount in words from netpayable converted with toLong, placed between the
        // text_rs and text_only strings.
        txvTotalAmountInWords?.text =
            "${getString(R.string.text_rs)} ${EnglishNumberToWords.convert(
                billDetails.billDetailsdata.netpayable.toLong()
            )} ${getString(R.string.text_only)}"

        txvSavingAmounts?.text = billDetails.billDetailsdata.saving

        txvGrandTotalAmount?.text = billDetails.billDetailsdata.grandTotal.toString()

        txvRoundOffAmount?.text = billDetails.billDetailsdata.roundOff

        txvTotalQuantity?.text = billDetails.billDetailsdata.totalCount

        // The comparison is on the text, so only the exact string "0" hides the promo rows; a
        // value such as "0.00" would still be shown.
        if (billDetails.billDetailsdata.promoDiscountTotal != "0") {
            txvGrossPromoDiscountValue?.text = billDetails.billDetailsdata.promoDiscountTotal
        } else {
            txvGrossPromoDiscountValue?.visibility = View.GONE
            txvGrossPromoDiscount?.visibility = View.GONE
        }

        // Unlike the promo rows, the loyalty rows are made visible again explicitly when a
        // discount is present.
        if (billDetails.billDetailsdata.loyaltyDiscountTotal != "0") {
            txvLoyaltyDiscount?.viewVisible()
            txvLoyaltyDiscountValue?.viewVisible()
            txvLoyaltyDiscountValue?.text = billDetails.billDetailsdata.loyaltyDiscountTotal
        } else {
            txvLoyaltyDiscountValue?.visibility = View.GONE
            txvLoyaltyDiscount?.visibility = View.GONE
        }

        // Only bills of type "TAX" show the taxable and tax-collected rows and the tax detail
        // block; tax collected and the VAT-on-tax value both display vatwithPercentTotal.
        if (billDetails.billDetailsdata.billtype == "TAX") {
            txvTaxable.visibility = View.VISIBLE
            txvTaxableAmounts.visibility = View.VISIBLE
            txvTaxableAmounts.text = "${billDetails.billDetailsdata.taxableamtTotal}"
            txvTaxCollected.visibility = View.VISIBLE
            txvTaxCollectedAmounts.visibility = View.VISIBLE
            txvTaxCollectedAmounts.text = "${billDetails.billDetailsdata.vatwithPercentTotal}"
            rllTaxDetails.visibility = View.VISIBLE
            txtTaxableAmtValue?.text = "${billDetails.billDetailsdata.exemtedTotal}"
            txtVatOnTaxableAmtValue?.text = "${billDetails.billDetailsdata.vatTotal}"
            txtVatOnTaxAmtValue?.text = "${billDetails.billDetailsdata.vatwithPercentTotal}"
        } else {
            txvTaxable.visibility = View.GONE
            txvTaxableAmounts.visibility = View.GONE
            txvTaxCollected.visibility = View.GONE
            txvTaxCollectedAmounts.visibility = View.GONE
            rllTaxDetails.visibility = View.GONE
        }

        // The tender amount fills both the bank amount and the customer-paid field, and change is
        // shown as the refund.
        txtBank?.text = billDetails.billDetailsdata.mop
        txtBankAmount.text = "${billDetails.billDetailsdata.tender}"
        txtCustomerPaidValue.text = "${billDetails.billDetailsdata.tender}"
        txtRefundValue.text = "${billDetails.billDetailsdata.change}"

        txtUserName?.text = billDetails.billDetailsdata.createdby
        // The time is formatted from the same billdate string that feeds the date field above.
        txtTimeValue?.text = GlobalUtils.getFormattedBillTime(billDetails.billDetailsdata.billdate)
    }

    // The toolbar's home arrow behaves like the back button, and the event is still passed on to
    // super.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reload after feedback was submitted so the feedback button state is refreshed
        if (PreferenceUtils.getFeedBackStatus(this)) {
            callBillDetailsApi()
        }
    }

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Only logs the vertical scroll offset and has no other effect on the screen.
        Log.d("jp", scrollY.toString())
    }

    // Makes ctlToolbar the action bar and shows a white up arrow in place of the default icon.
    private fun initToolbar() {
        setSupportActionBar(this.ctlToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_white)
        this.ctlToolbar.title = getString(R.string.history_details)
    }

    private fun getIntentData() {
        // Missing extras fall back to empty strings, which are still sent to the presenter.
        billNumber = this.intent?.getStringExtra(BundleConstants.billNumber) ?: ""
        shopCode = this.intent?.getStringExtra(BundleConstants.shopCode) ?: ""
        callBillDetailsApi()
    }

    // Online, the card and sub-toolbar are hidden until setAdapter shows them again with the
    // result; offline, an empty screen gets the full no-internet layout, while an already loaded
    // bill stays visible and a dialog is shown.
    private fun callBillDetailsApi() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            crdViewBillDetails?.visibility = View.GONE
            rllSubToolbar?.visibility = View.GONE
            val deviceInfo = GlobalUtils.getDeviceInfo(null, this)
            presenter.getBillDetails(false, deviceInfo, billNumber, shopCode)
        } else {
            if (billItems.isEmpty()) {
                rllNoInternet?.viewVisible()
            } else {
                rllNoInternet?.viewGone()
                val alertMessage = getString(R.string.text_no_Internet)
                DialogUtil.showMessageDialog(this, alertMessage)
            }
        }
    }

    private fun initRecyclerView() {
        // The list must exist before the adapter is built, since the adapter keeps this same
        // instance.
        this.billItems = mutableListOf()
        crdViewBillDetails?.visibility = View.GONE
        rllSubToolbar?.visibility = View.GONE
        rcvBillsDetails?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        billDetailsAdapter = BillDetailsAdapter(this, billItems)
        rcvBillsDetails?.adapter = billDetailsAdapter
        // With nested scrolling off, the list moves along with the enclosing scroll view instead
        // of scrolling by itself.
        rcvBillsDetails?.isNestedScrollingEnabled = false
    }

    // Sends the "close" page-visit event that pairs with the "open" event logged in onCreate.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        GlobalUtils.saveLogEvents(
            this, "close", getString(R.string.history_details),
            "pageVisit"
        )
    }
}
