/*
 * Shows a feedback form as a RecyclerView list with one row per FeedBack entry. getItemViewType
 * maps each entry's type string to a view-type constant, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the row and attaches its listeners. Rating and yes/no answers
 * go into feedBackDataList through addToResponseList, and callers read them through
 * formFeedBackList. setPreviousResponse switches rows into a read-only mode that restores earlier
 * answers, so it must be called before rows are bound. Customer-care choices are not stored in
 * that list; they go to onCustomerFeedBackClicked, and revertRadioButtonStatus can undo the last
 * one.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.request.feedback.FeedBackData
import com.elnezo.crm.feature.shared.model.response.feedback.FeedBack
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.feature.shared.viewHolder.CustomerCareViewHolder
import com.elnezo.crm.feature.shared.viewHolder.FeedBackFooterViewHolder
import com.elnezo.crm.feature.shared.viewHolder.FeedBackHeaderViewHolder
import com.elnezo.crm.feature.shared.viewHolder.FeedBackRadioButtonViewHolder
import com.elnezo.crm.feature.shared.viewHolder.FeedBackRatingViewHolder
import com.elnezo.crm.feature.shared.viewHolder.FeedBackYesNoViewHolder
import com.elnezo.crm.feature.shared.viewHolder.PreviousFeedBackViewHolder
import com.elnezo.crm.utils.constant.Constants

/**
 * onSubmitClicked is handed only to the footer row. onCustomerFeedBackClicked receives a status
 * string from the customer-care row.
 */
class FeedBackAdapter(
    var context: Context,
    var feedBackList: List<FeedBack>,
    var onSubmitClicked: () -> Unit,
    var onCustomerFeedBackClicked: (String) -> Unit
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Holds at most one answer per feedback id, in the order each question was last answered.
     */
    private val feedBackDataList: MutableList<FeedBackData> = arrayListOf()
    /**
     * Only the adapter of the most recently bound option row is kept, because binding replaces it.
     */
    private var feedBackOptionAdapter: FeedBackOptionAdapter? = null
    /**
     * Read at bind time, so changing it affects only rows bound afterwards.
     */
    private var hasPreviousResponse: Boolean = false
    /**
     * Set only by customer-care selections.
     */
    private var lastSelectRadioButton: RadioButton? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View
        return when (viewType) {
            Constants.feedBackRatingViewTypeValue -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rating_feedback_layout, parent, false)
                FeedBackRatingViewHolder(view)
            }

            Constants.feedBackBooleanViewTypeValue -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.yes_no_feedback_layout, parent, false)
                FeedBackYesNoViewHolder(view)
            }

            Constants.customerCareTypeValue -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_customer_care_response, parent, false)
                CustomerCareViewHolder(view)
            }

            Constants.feedBackOptionalViewTypeValue -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.radio_button_feedback, parent, false)
                FeedBackRadioButtonViewHolder(view)
            }

            Constants.feedBackPreviousValue -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_your_previous_feedback, parent, false)
                PreviousFeedBackViewHolder(view)
            }

            Constants.feedBackFooterTypeValue -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.feedback_footer_layout, parent, false)
                FeedBackFooterViewHolder(view, onSubmitClicked)
            }

            else -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.feedback_header, parent, false)
                FeedBackHeaderViewHolder(view)
            }
        }

    }

    /**
     * Header and footer entries are items in feedBackList too, so they count as rows.
     */
    override fun getItemCount(): Int {
        return feedBackList.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val data = feedBackList[position]
        if (holder is FeedBackHeaderViewHolder) {
            // The header title holds "title,subtitle"
            val title = data.title
            // If the title has no comma, substringBefore and substringAfter both return the whole
            // string, so the title and subtitle show the same text. For example, "Thanks,Rate us"
            // gives "Thanks" and "Rate us".
            val header = title.substringBefore(",")
            val subTitle = title.substringAfter(",")
            with(holder) {
                txtFeedBackTitle?.text = header
                txtFeedBackSubTitle?.text = subTitle
            }
        } else if (holder is FeedBackRadioButtonViewHolder) {
            holder.txvRadionButtonFeedBackTitle?.text = data.title
            // A new layout manager and option adapter are created on every bind, including binds
            // of recycled holders.
            val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            holder.rcvRadionButtonFeedBacks?.layoutManager = linearLayoutManager
            feedBackOptionAdapter = FeedBackOptionAdapter(context, data.options, data, hasPreviousResponse)
            holder.rcvRadionButtonFeedBacks?.adapter = feedBackOptionAdapter

        } else if (holder is FeedBackRatingViewHolder) {
            if (hasPreviousResponse) {
                if (data.responseValue.isNotEmpty()) {
                    // responseValue must parse as a float. For example, "4" restores 4 stars and
                    // the label for 4.0.
                    holder.ratingBarFeedBack?.rating = data.responseValue.toFloat()
                    setRatingStatus(data.responseValue.toFloat(), holder.txvRatingStatus)
                }
                // Makes the bar display-only, so a previous answer cannot be changed.
                holder.ratingBarFeedBack?.setIsIndicator(true)
            }
            holder.txvRatingFeedBackTitle?.text = data.title
            holder.ratingBarFeedBack?.setOnRatingBarChangeListener { ratingBar, rating, _ ->
                // A rating never goes below one star
                if (rating <= 1.0f) {
                    holder.ratingBarFeedBack?.rating = 1.0f
                }
                setRatingStatus(rating, holder.txvRatingStatus)
                // Stores ratingBar.rating instead of the listener argument, so the clamped value
                // is saved. For example, a drag to 0.5 is reset to 1.0, labelled extremely bad,
                // and stored as "1.0".
                addToResponseList(data.id, data.type, ratingBar.rating.toString())
            }
        } else if (holder is FeedBackYesNoViewHolder) {
            if (hasPreviousResponse) {
                if (data.responseValue.isNotEmpty()) {
                    when (data.responseValue) {
                        "true" -> holder.rBtnYes?.isChecked = true
                        "false" -> holder.rBtnNo?.isChecked = true
                    }
                }

                // Disables every radio button in the group, so a previous answer stays fixed even
                // though the listener below is still attached.
                for (i in 0 until (holder.rGrpYesNo?.childCount ?: 0)) {
                    holder.rGrpYesNo?.getChildAt(i)?.isEnabled = false
                }

            }
            holder.txvYesNoFeedBackTitle?.text = data.title
            holder.rGrpYesNo?.setOnCheckedChangeListener { _, checkId ->
                when (checkId) {
                    holder.rBtnYes?.id -> {
                        // The stored value comes from a string resource, not a literal.
                        addToResponseList(
                            data.id, data.type, context.getString(
                                R.string.text_true
                            )
                        )
                    }

                    holder.rBtnNo?.id -> {
                        addToResponseList(
                            data.id, data.type, context.getString(
                                R.string.text_false
                            )
                        )
                    }
                }
            }

        } else if (holder is CustomerCareViewHolder) {
            if (hasPreviousResponse){
                if (data.responseValue.isNotEmpty()) {
                    when (data.responseValue) {
                        "yes" -> holder.rBtnCustomerCareYes?.isChecked = true
                        "no" -> holder.rBtnCustomerCareNo?.isChecked = true
                    }
                }
                // Unlike the yes/no row, this group is disabled only when a previous value exists,
                // so an empty previous answer leaves the buttons usable.
                if (data.responseValue.isNotEmpty()){
                    for (i in 0 until (holder.rGrpCustomerCare?.childCount ?: 0)) {
                        holder.rGrpCustomerCare?.getChildAt(i)?.isEnabled = false
                    }
                }


            }
            holder.txvCustomerFeedBackText?.text = data.title
            holder.rGrpCustomerCare?.setOnCheckedChangeListener { _, checkId ->
                when (checkId) {
                    holder.rBtnCustomerCareYes?.id -> {
                        // The isChecked guard means the callback runs only when the button has
                        // actually become checked.
                        if (holder.rBtnCustomerCareYes.isChecked) {
                            // Remembered so revertRadioButtonStatus can uncheck this button later.
                            lastSelectRadioButton = holder.rBtnCustomerCareYes
                            onCustomerFeedBackClicked("cust_yes_res")
                        }
                    }

                    holder.rBtnCustomerCareNo?.id -> {
                        if (holder.rBtnCustomerCareNo.isChecked) {
                            lastSelectRadioButton = holder.rBtnCustomerCareNo
                            onCustomerFeedBackClicked("closed")
                        }
                    }
                }
            }
        } else if (holder is FeedBackFooterViewHolder) {

        }
    }

    /**
     * Type codes are matched exactly and are case-sensitive: "s" is a star rating, "o" is a list
     * of options and "b" is yes/no. The remaining codes are spelled out in full.
     */
    override fun getItemViewType(position: Int): Int {
        val viewItem = feedBackList[position]
        if (viewItem.type == "s") {
            return Constants.feedBackRatingViewTypeValue
        }
        if (viewItem.type == "o") {
            return Constants.feedBackOptionalViewTypeValue
        }
        if ("b" == viewItem.type) {
            return Constants.feedBackBooleanViewTypeValue
        }
        if ("header" == viewItem.type) {
            return Constants.feedBackHeaderTypeValue
        }
        if ("footer" == viewItem.type) {
            return Constants.feedBackFooterTypeValue
        }
        if ("customerCareType" == viewItem.type) {
            return Constants.customerCareTypeValue
        }
        if ("feedBackPrevious" == viewItem.type) {
            return Constants.feedBackPreviousValue
        }
        // Unknown types fall back to the position and get a header view
        return position
    }

    /**
     * An existing answer is removed and the new one is appended, so re-answering moves the entry
     * to the end. For example, answering q1 with "3.0" and then "5.0" leaves a single q1 entry
     * holding "5.0".
     */
    fun addToResponseList(feedBackId: String, type: String, value: String) {
        // Keeps only the latest answer for each question
        val feedBackData = feedBackDataList.find { it.feedbackId == feedBackId }
        feedBackData?.let {
            feedBackDataList.remove(it)
        }
        feedBackDataList.add(FeedBackData(feedBackId, type, value))
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller also change the
     * stored answers.
     */
    val formFeedBackList: MutableList<FeedBackData>
        get() = feedBackDataList

    /**
     * Does not notify the adapter. Rows that are already bound keep their old mode until they are
     * rebound.
     */
    fun setPreviousResponse(responseStatus: Boolean) {
        hasPreviousResponse = responseStatus
    }

    /**
     * Unchecks only the last customer-care button that was selected. It does nothing if none has
     * been selected, and it does not clear the stored reference.
     */
    fun revertRadioButtonStatus() {
        if (lastSelectRadioButton != null) {
            if (lastSelectRadioButton != null) {
                lastSelectRadioButton!!.isChecked = false
            }
        }
    }

    /**
     * Only the whole values 2, 3 and 4 have their own labels. Any value at or below 1 is extremely
     * bad, and every other value, including 5 and any fraction above 1, falls through to
     * excellent.
     */
    private fun setRatingStatus(ratingNumber: Float, txvRatingStatus: TextView?) {
        if (ratingNumber <= 1.0f) {
            txvRatingStatus?.text = context.getString(R.string.text_extremely_bad)
        } else if (ratingNumber == 2.0f) {
            txvRatingStatus?.text = context.getString(R.string.text_bad)
        } else if (ratingNumber == 3.0f) {
            txvRatingStatus?.text = context.getString(R.string.text_good)
        } else if (ratingNumber == 4.0f) {
            txvRatingStatus?.text = context.getString(R.string.text_very_good)
        } else {
            txvRatingStatus?.text = context.getString(R.string.text_excellent)
        }
    }
}
