/*
 * Shows the user's stored card numbers in a vertical list. It uses the codes saved in
 * AuthPreference when there are any, and otherwise asks the presenter to fetch the profile over
 * the network. The activity owns codeMutableList and hands it to QrAndBarCodeShakeAdapter once, in
 * initRecyclerView. Later results from the presenter arrive through setAdapter, which refills that
 * same list and notifies the adapter, and saveLpCardNo stores them so the next visit can skip the
 * request. When there is no network or the request fails with an IO error, the no-internet view
 * and its try-again button form the retry loop.
 */
package com.elnezo.crm.feature.generateQrBarShake

import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.adapter.QrAndBarCodeShakeAdapter
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import kotlinx.android.synthetic.main.activity_code_generate_for_shake.*

class GenerateQrAndBarCodeWhenShake : BaseActivity<GenerateQrAndBarCodeWhenShakeView, GenerateQrAndBarCodeWhenShakePresenter>(),
        GenerateQrAndBarCodeWhenShakeView, View.OnClickListener {

    // Stays null until the end of initRecyclerView, which runs after any profile request there has
    // already been started.
    private var qrCodeBarCodeAdapter: QrAndBarCodeShakeAdapter? = null
    // Single backing list given to the adapter; it is cleared and refilled but never reassigned,
    // so the adapter keeps the instance it was built with.
    private val codeMutableList = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_generate_for_shake)
        initToolbar()
        initRecyclerView()
        setUp()
        GlobalUtils.setStatusBarColorWhite(this)
        GlobalUtils.saveLogEvents(this,"open", "pageVisit","Purchase QR Page")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Matches the open event logged in onCreate, so each page visit gets a close record.
        GlobalUtils.saveLogEvents(this,"close", "pageVisit","Purchase QR Page")
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!=null) {
            when (item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                    return true
                }
                else -> {
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    //Init toolbar
    private fun initToolbar(){
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        toolBar?.title= resources?.getString(R.string.text_qr_and_bar_code)
    }

    override fun onClick(view: View?) {
        // A retry only sends a new request when no card number is stored yet; with stored codes
        // the tap does nothing.
        if (view == rllTryAgain) {
            callProfileApiForLpCard()
        }
    }

    override fun createPresenter() = GenerateQrAndBarCodeWhenShakePresenter()

    override fun setAdapter(codeMutableList: MutableList<String>) {
        // An empty result is ignored, which leaves the current list and any visible no-internet
        // view unchanged.
        if (codeMutableList.isNotEmpty()) {
            rllNoInternet?.viewGone()
            this.codeMutableList.clear()
            this.codeMutableList.addAll(codeMutableList)
            qrCodeBarCodeAdapter?.notifyDataSetChanged()
        }
    }

    override fun logoutUser(msg:Int) {
        DialogUtil.showMessageDialogWithListener(this,getString(msg)){
            AuthPreference.terminateUser(this)
            finish()
        }
    }

    override fun terminateActivity(msg: String) {
        DialogUtil.showMessageDialogWithListener(this,msg){
            finish()
        }
    }

    override fun saveLpCardNo(lpCard: MutableList<String>) {
        AuthPreference.setLpCardNumber(this,lpCard)
    }

    override fun showNoInternetView() {
        rllNoInternet?.viewVisible()
    }

    //Recycler View for lp Card
    private fun initRecyclerView(){
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvBarCodeQrCodeForShake?.layoutManager=layoutManager

        //Check Lp Card is present in Prefernce
        val lpcard= AuthPreference.getUserLpCard(this)
        // Stored codes fill the list directly with no request. Only an empty store starts a
        // profile fetch, or shows the no-internet view when offline.
        if (lpcard.isNotEmpty()) {
            for (lpNo in lpcard) {
                codeMutableList.add(lpNo)
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                presenter.getUserProfile(GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this))
            } else {
                rllNoInternet?.viewVisible()
            }

        }
        qrCodeBarCodeAdapter = QrAndBarCodeShakeAdapter(codeMutableList,this)
        rcvBarCodeQrCodeForShake?.adapter=qrCodeBarCodeAdapter
    }

    //Set up the try again click listener
    private fun setUp(){
        rllTryAgain?.setOnClickListener(this)
    }

    //Called Api if lp card is empty
    private fun callProfileApiForLpCard(){
        val lpcard= AuthPreference.getUserLpCard(this)
        if (lpcard.isEmpty()) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                presenter.getUserProfile(GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this))
            } else {
                rllNoInternet?.viewVisible()
            }
        }
    }
}
