package com.elnezo.crm.feature.search

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.search.Search

interface SearchView : BaseView {
    fun setAdapter(searchList: Search)
    /**
     * Shown for IoExceptionThrowable failures instead of an error dialog.
     */
    fun showNoInternetView()
    /**
     * A later page failed, so paging may ask for it again.
     */
    fun paginationFailed()
}
