/*
 * Runs a product search screen: each edit of the search field starts a new first-page request
 * through the presenter, and further pages are requested as the list scrolls toward its end.
 * Results come back through setAdapter, which either replaces or extends searchList, the list the
 * adapter was built over, and adds or removes a loading footer. The scroll listener, setAdapter
 * and paginationFailed share currentPage, isLoading, isLastPage and isPagination. callSearchApi
 * resets them for each new keyword.
 */
package com.elnezo.crm.feature.search

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.search.SearchAdapter
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.feature.shared.listener.PaginationScrollListener
import com.elnezo.crm.feature.shared.model.response.search.Search
import com.elnezo.crm.feature.shared.model.response.search.SearchData
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity<SearchView, SearchPresenter>(), SearchView, View.OnClickListener {

    private val pageStart: Int = 1
    private var currentPage: Int = pageStart
    // True only while a next-page request is pending, so that setAdapter appends rows instead of
    // replacing them.
    private var isPagination = false
    private var isLoading = false
    private var isLastPage = false
    var ecommerce: String? = null
    var key: String? = null
    // Page size reported by the last non-empty result; a page at least this long is taken to mean
    // more rows may follow.
    var pageLimit = 0
    // Backing list handed to SearchAdapter; it is changed in place and never reassigned after
    // initRecyclerView, so the adapter keeps seeing the same list.
    var searchList: MutableList<SearchData>? = null
    var searchAdapter: SearchAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        getIntentData()
        setUp()
        initRecyclerView()
        // Shown until the first result arrives, because the list starts empty.
        showErrorLayout(R.string.text_no_items_searched_yet, R.string.text_empty)
        openSoftKeyBoard()

    }

    override fun createPresenter(): SearchPresenter {
        return SearchPresenter()
    }

    private fun getIntentData() {
        // A missing extra becomes an empty string rather than null.
        ecommerce =
            intent?.getStringExtra(BundleConstants.eCommerceType) ?: ""
    }

    private fun setUp() {
        GlobalUtils.setStatusBarColorWhite(this)
        imvSearch?.setOnClickListener(this)
        imvClear?.setOnClickListener(this)
        txvSearchResults?.setOnClickListener(this)
        imvBackIcon?.setOnClickListener(this)
        rllTryAgain?.setOnClickListener(this)
        edtSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A footer left over from paging the previous keyword is removed before the list
                // is replaced.
                if (searchAdapter?.isLoaderVisible == true) searchAdapter?.removeLoading()
                // Every change, including clearing the field to empty, starts a new first-page
                // search without the loading indicator.
                callSearchApi(s.toString(),false)
            }


        })
    }

    private fun initRecyclerView() {
        searchList = mutableListOf()
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvSearch?.layoutManager = linearLayoutManager
        // The click callback opens the tapped item's link only when it is non-empty; tapping an
        // item without a link does nothing.
        searchAdapter = searchList?.let({
            SearchAdapter(this, it)
            { position ->
                if (searchList?.get(position)
                        ?.let { it1 -> it1.link.isNullOrEmpty().not()
                                && searchList?.get(position)?.link?.length!! > 0
                        } == true)
                    GlobalUtils.openLink(
                        searchList?.get(position)?.link,
                        this
                    )
            }
        })

        rcvSearch?.adapter = searchAdapter
        initPaginationListener(linearLayoutManager)
    }

    private fun initPaginationListener(linearLayoutManager: LinearLayoutManager) {
        // These overrides return the activity's fields directly, so the listener gets their
        // current values whenever it asks.
        rcvSearch?.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {
            override fun getPageLimit(): Int {
                return pageLimit
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun loadMoreItems() {
                // isLoading is reported back to the scroll listener, so it is set before the
                // request goes out and cleared later by setAdapter or paginationFailed.
                isLoading = true
                currentPage++
                isPagination = true
                presenter.getProductSearchDataPagination(
                    ecommerce,
                    key,
                    currentPage,
                    deviceInfo = GlobalUtils.getDeviceInfo(
                        Location(
                            PreferenceUtils.getLocation(this@SearchActivity)
                        ), this@SearchActivity
                    )
                )

            }

        })
    }

    override fun setAdapter(search: Search) {
        val data = search.data
        if (!data.isNullOrEmpty()) {
            viewVisible(rcvSearch)
            viewGone(rllNoInternet)
            viewVisible(txvSearchResults)
            hideErrorLayout()
            // A missing page limit becomes 0, which makes every non-empty page count as full.
            pageLimit = search.pageLimit ?: 0
            // A paged result appends to the list; a fresh search replaces it.
            if (isPagination) {
                if (currentPage != pageStart)
                    // Drops the footer that was added after the previous page before the new rows
                    // are appended.
                    searchAdapter?.removeLoading()
                searchList?.addAll(data)
                isPagination = false
            } else {
                searchList?.clear()
                searchList?.addAll(data)
            }
            searchAdapter?.notifyDataSetChanged()
            // Example: with pageLimit 10, a page of 10 rows adds a footer and keeps paging open,
            // while a page of 7 rows marks the last page.
            if (data.size >= pageLimit) {
                searchAdapter?.addLoading()
                isLastPage = false
            } else {
                isLastPage = true
            }
            isLoading = false
        } else if (currentPage != pageStart) {
            searchAdapter?.removeLoading()
            isLastPage = true
        } else {
            viewGone(rcvSearch)
            showErrorLayout(R.string.text_no_search_data_available, R.string.text_empty)
        }
    }

    override fun showNoInternetView() {
        viewVisible(rllNoInternet)
    }

    override fun paginationFailed() {
        // The failed page is asked for again on the next scroll to the end.
        if (isPagination) currentPage--
        isLoading = false
    }

    override fun onClick(v: View?) {
        when (v) {
            imvSearch -> {
                viewVisible(edtSearch)
                viewGone(imvSearch)
                edtSearch?.isSelected = true
                viewGone(txvTitle)
                openSoftKeyBoard()
            }
            // setText fires onTextChanged, so clearing the field also runs a search with an empty
            // keyword.
            imvClear -> {
                edtSearch?.setText("")
                viewGone(edtSearch)
                viewVisible(imvSearch)
                viewGone(imvClear)
                viewVisible(txvTitle)
            }
            imvBackIcon -> {
                finish()
            }
            // Retry repeats the stored keyword and shows the loading indicator.
            rllTryAgain -> callSearchApi(key, true)
        }
    }

    private fun openSoftKeyBoard() {
        // Any exception is ignored, and the keyboard simply stays hidden.
        try {
            edtSearch?.requestFocus()
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.showSoftInput(
                edtSearch,
                0
            )
        } catch (e: Exception) {
        }
    }

    private fun callSearchApi(keyWord: String?, showLoading: Boolean) {
        // With no network nothing happens, so key and the paging state keep their old values.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (keyWord.isNullOrEmpty().not() && keyWord?.length!! > 0) {
                viewVisible(imvClear)
                viewGone(imvSearch)
            } else {
                viewVisible(imvSearch)
                viewGone(imvClear)
            }
            // Stored so that paging and retry reuse the same keyword; a new search starts at page one.
            key = keyWord
            currentPage = pageStart; isLastPage = false; isPagination = false
            presenter.getProductSearchData(
                ecommerce, key,
                currentPage,
                deviceInfo = GlobalUtils.getDeviceInfo(
                    Location(PreferenceUtils.getLocation(this)),
                    this
                ),
                showLoading = showLoading
            )
        }
    }

}
