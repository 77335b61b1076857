/*
 * Shows offer categories as tabs. onCreate reads the requested offer code, prepares the screen and
 * asks OffersPresenter for categories. setAdapter then builds one OfferDetailFragment page per
 * category and selects the page whose code matches. Without a network, or on an empty list,
 * placeholder layouts are shown instead, and the try-again button repeats the request. Opening and
 * closing the screen are logged as page visits.
 */
package com.elnezo.crm.feature.offers

import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.elnezo.crm.R
import com.elnezo.crm.feature.offerDetails.OfferDetailFragment
import com.elnezo.crm.feature.shared.adapter.OffersFragmentPagerAdapter
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.feature.shared.model.response.offersCategory.OfferCategoryData
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import kotlinx.android.synthetic.main.activity_offer_list.*

class OffersActivity : BaseActivity<OffersView, OffersPresenter>(), OffersView, View.OnClickListener {

    override fun createPresenter(): OffersPresenter = OffersPresenter()

    private var offersFragmentPagerAdapter: OffersFragmentPagerAdapter? = null
    // Filled by getIntentData, and becomes the text "null" when the extra or bundle is absent,
    // because toString is called on a nullable value.
    var offerCode: String = ""
    // Index of the tab to open. It stays 0 unless a category code equals offerCode, and when
    // several match the last one wins.
    var matchIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_list)
        // offerCode must be read before the request, since setAdapter compares category codes
        // against it.
        getIntentData()
        setUp()
        initToolbar()
        callCategoryApi()
        GlobalUtils.saveLogEvents(
            this,
            "open",
            "pageVisit",
            getString(R.string.text_elnezo_offers)
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Pairs with the open event logged in onCreate.
        GlobalUtils.saveLogEvents(
            this,
            "close",
            "pageVisit",
            getString(R.string.text_elnezo_offers)
        )

    }

    override fun setAdapter(categoryList: List<OfferCategoryData>) {
        if (categoryList.isNotEmpty()) {
            rllNoData?.viewGone()
            hideNoInternetLayout()
            // A new adapter is made on each non-empty result, so a retry replaces the earlier
            // pages.
            offersFragmentPagerAdapter = OffersFragmentPagerAdapter(supportFragmentManager)
            for (i in 0 until categoryList.size) {
                val offerDetailFragment = OfferDetailFragment()
                offerDetailFragment.categoryCode = categoryList[i].code
                offersFragmentPagerAdapter?.addFragment(offerDetailFragment, categoryList[i].title)

                if (offerCode == categoryList[i].code) {
                    matchIndex = i
                }
            }
            viewPagerOffers?.adapter = offersFragmentPagerAdapter
            tabLayoutOffers?.setupWithViewPager(viewPagerOffers)
            // For example, with codes A, B, C and offerCode B, matchIndex is 1 and the second page
            // opens.
            viewPagerOffers?.currentItem = matchIndex
            // Keeps every other page alive; for example, 4 categories give a limit of 3.
            viewPagerOffers?.offscreenPageLimit = categoryList.size - 1
        } else {
            rllNoData?.viewVisible()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun callCategoryApi() {
        // The network is checked here first, so the presenter is not called while offline.
        if (NetworkUtil.isNetworkAvailable(this)) {
            presenter.getCategoryData(
                GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this)
            )
        } else {
            showNoInternet()
        }
    }

    private fun initToolbar() {
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        toolBar?.title = resources?.getString(R.string.text_elnezo_offers)
    }

    private fun getIntentData() {
        val bundle: Bundle? = intent?.extras
        offerCode = bundle?.getString(BundleConstants.offerCode).toString()

    }

    private fun setUp() {
        GlobalUtils.setStatusBarColorWhite(this)
        // The activity itself handles the try-again click; see onClick.
        rllTryAgain?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            rllTryAgain -> {
                callCategoryApi()
            }
        }
    }
}
