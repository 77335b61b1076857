/*
 * Shows a product screen with one tab per category for a given e-commerce type. onCreate reads the
 * category code and type from the intent, wires listeners and the toolbar, then asks the presenter
 * for categories when a network is available. The setAdapter view callback builds one
 * ECommerceProductsFragment per category and opens the tab whose code matches the intent's.
 * Try-again repeats the request, and the search icon opens SearchActivity with the same type.
 * Opening, tab selection and detaching are logged through GlobalUtils.saveLogEvents. getIntentData
 * must run before initToolbar and callCategoryApi, since both read eCommerceType.
 */
package com.elnezo.crm.feature.ecommerce

import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.elnezo.crm.R
import com.elnezo.crm.feature.offerDetails.ECommerceProductsFragment
import com.elnezo.crm.feature.offers.ECommercePresenter
import com.elnezo.crm.feature.offers.ECommerceView
import com.elnezo.crm.feature.search.SearchActivity
import com.elnezo.crm.feature.shared.adapter.OffersFragmentPagerAdapter
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.feature.shared.model.response.offersCategory.OfferCategoryData
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import kotlinx.android.synthetic.main.activity_offer_list.*

class ECommerceActivity : BaseActivity<ECommerceView, ECommercePresenter>(), ECommerceView,
    View.OnClickListener, ViewPager.OnPageChangeListener {

    // Category code from the intent. setAdapter compares it with each category code to pick the
    // starting tab.
    private var offerCode: String = ""

    var eCommerceType: String = " "

    private var offersFragmentPagerAdapter: OffersFragmentPagerAdapter? = null

    // Stays 0 when no category code matches, so the first tab opens.
    private var matchIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_list)
        getIntentData()
        setUp()
        initToolbar()
        callCategoryApi()
        GlobalUtils.saveLogEvents(this, "open", "pageVisit", eCommerceType)
    }

    override fun createPresenter(): ECommercePresenter {
        return ECommercePresenter()
    }

    override fun setAdapter(categoryList: List<OfferCategoryData>) {
        if (categoryList.isNotEmpty()) {
            viewGone(rllNoData)
            hideNoInternetView()
            // A fresh adapter on each call means a retried load replaces the tabs instead of
            // appending to them.
            offersFragmentPagerAdapter = OffersFragmentPagerAdapter(supportFragmentManager)
            for (i in categoryList.indices) {
                val offersFragment = ECommerceProductsFragment()
                offersFragment.setCategoryCode(categoryList[i].code)
                offersFragment.eCommerceType = eCommerceType
                offersFragment.descriptionText = categoryList[i].description
                offersFragmentPagerAdapter!!.addFragment(offersFragment, categoryList[i].title)
                // Open the tab of the category passed in through the intent
                if (offerCode == categoryList[i].code) {
                    matchIndex = i
                }

            }
            viewPagerOffers?.adapter = offersFragmentPagerAdapter
            tabLayoutOffers?.setupWithViewPager(viewPagerOffers)
            viewPagerOffers?.currentItem = matchIndex
            // Keeps every category page alive once created. For example, 4 categories give a limit
            // of 3. With one category the value is 0, which ViewPager raises to its minimum of 1.
            viewPagerOffers?.offscreenPageLimit = categoryList.size - 1
        } else {
            viewVisible(rllNoData)
        }

    }

    override fun showNoInternetView() {
        rllNoInternet?.let { viewVisible(it) }
    }

    override fun hideNoInternetView() {
        rllNoInternet?.let { viewGone(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            if (it.itemId == android.R.id.home) {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun callCategoryApi() {
        // Offline, no request is made and the no-internet view is shown. rllTryAgain reruns this
        // check.
        if (NetworkUtil.isNetworkAvailable(this)) {
            presenter.getCategoryData(
                eCommerceType,
                GlobalUtils.getDeviceInfo(
                    Location(PreferenceUtils.getLocation(this)),
                    this
                )
            )
        } else {
            showNoInternetView()
        }
    }

    private fun initToolbar() {
        setSupportActionBar(toolBarOfferList)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        // Title is the products string followed by the type with its first letter upper-cased,
        // e.g. "shoes" becomes "Shoes".
        txvTitleName?.text = "${resources?.getString(R.string.text_products)} ${eCommerceType.capitalize()}"
    }

    private fun getIntentData() {
        // Calling toString() on a missing extra gives the text "null" rather than an empty string.
        // That string then matches no category unless one has that exact code.
        offerCode = intent?.extras?.getString(BundleConstants.offerCode).toString()
        eCommerceType = intent?.extras?.getString(BundleConstants.eCommerceType).toString()

    }

    private fun setUp() {
        GlobalUtils.setStatusBarColorWhite(this)
        rllTryAgain.setOnClickListener(this)
        imvSearch?.setOnClickListener(this)
        viewPagerOffers?.addOnPageChangeListener(this)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against the two views registered in setUp. Clicks from any
        // other view are ignored.
        when (v) {
            rllTryAgain -> {
                callCategoryApi()
            }
            imvSearch -> {
                Router.navigateActivityWithData(this, false, SearchActivity::class.java, BundleConstants.eCommerceType, eCommerceType)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // The adapter is null until the first non-empty category list arrives, so no tab-click
        // event is logged before tabs exist.
        if (offersFragmentPagerAdapter != null) {
            GlobalUtils.saveLogEvents(
                this,
                "click",
                eCommerceType,
                offersFragmentPagerAdapter?.getPageTitle(position)
            )
        }
    }

    // Pairs with the "open" event logged in onCreate, marking the end of the page visit.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        GlobalUtils.saveLogEvents(this, "close", "pageVisit", eCommerceType)
    }
}
