/*
 * Shows the signed-in user's card numbers in a horizontal list and logs when the page opens and
 * closes. Cards saved in AuthPreference are used first. If none are saved, the presenter fetches
 * the user profile over the network and calls back setAdapter to fill the list and saveLpCardNo to
 * store the numbers. Other presenter callbacks close the screen after a dialog, and logoutUser
 * also ends the user's session first.
 */
package com.elnezo.crm.feature.generateQrAndBarCode

import android.content.res.Configuration
import android.location.Location
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.adapter.QrAndBarCodeAdapter
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils

class GenerateQrAndBarCodeActivity : BaseActivity<GenerateQrAndBarCodeView, GenerateQrAndBarPresenter>(),
    GenerateQrAndBarCodeView, View.OnClickListener {
    /**
     * Stays null until initRecyclerView assigns it, so setAdapter's safe call skips the refresh if
     * results arrive before that.
     */
    var qrCodeBarCodeAdapter: QrAndBarCodeAdapter? = null
    /**
     * The list object handed to the adapter; later updates change its contents in place instead of
     * replacing it.
     */
    var codeMutableList: MutableList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_qr_bar_code)
        initRecyclerView()
        GlobalUtils.setStatusBarColorWhite(this)
        GlobalUtils.saveLogEvents(this, "open", "pageVisit", "Purchase QR Page")
    }

    override fun createPresenter(): GenerateQrAndBarPresenter {
        return GenerateQrAndBarPresenter()
    }

    /**
     * An empty result is ignored, so the current entries are kept. Otherwise the list is cleared
     * and refilled rather than reassigned, so the object the adapter holds still reflects the new
     * cards.
     */
    override fun setAdapter(codeMutableList: List<String>) {
        if (!codeMutableList.isEmpty()) {
            this.codeMutableList.clear()
            this.codeMutableList.addAll(codeMutableList)
            qrCodeBarCodeAdapter?.notifyDataSetChanged()
        }
    }

    // Closes the screen when turned back to portrait while a user is logged in
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AuthPreference.getUserLoggedIn(this)) finish()
        }
    }

    /**
     * The session is ended only after the user dismisses the dialog, and then the screen closes.
     */
    override fun logoutUser(msg: Int) {
        DialogUtil.showMessageDialogWithListener(this, getString(msg)) {
            AuthPreference.terminateUser(this)
            finish()
        }
    }

    override fun terminateActivity(msg: String) {
        DialogUtil.showMessageDialogWithListener(this, msg) {
            finish()
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * Saving the numbers lets the next visit read them in initRecyclerView and skip the network
     * request.
     */
    override fun saveLpCardNo(lpCard:  List<String>) {
        AuthPreference.setLpCardNumber(this, lpCard)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rcvBarCodeQrCode)?.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL,
            false
        )
        // Saved cards win: with two saved numbers, both are listed and no profile request is made.
        val lpCard = AuthPreference.getUserLpCard(this)
        if (lpCard.isNotEmpty()) {
            for (card in lpCard)
                codeMutableList.add(card)
        } else {
            // With no connection a dialog is shown and the list stays empty for this visit.
            if (NetworkUtil.isNetworkAvailable(this@GenerateQrAndBarCodeActivity))
                getPresenter()
                    .getUserProfile(GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)),this))
            else
                DialogUtil.showMessageDialog(
                    this@GenerateQrAndBarCodeActivity,
                    getString(R.string.text_no_Internet)
                )
        }
        // The adapter is created in both branches, after any profile request has started.
        qrCodeBarCodeAdapter =
            QrAndBarCodeAdapter(codeMutableList, this)
        findViewById<RecyclerView>(R.id.rcvBarCodeQrCode)?.adapter = qrCodeBarCodeAdapter
    }

    /**
     * Writes the closing log entry that pairs with the opening entry written in onCreate.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        GlobalUtils.saveLogEvents(this, "close", "pageVisit", "Purchase QR Page")
    }
}
