package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.feedBack.FeedBackActivity
import com.elnezo.crm.feature.shared.model.response.feedback.FeedBack
import com.elnezo.crm.feature.shared.model.response.feedback.FeedBackOption
import com.elnezo.crm.feature.shared.viewHolder.FeedBackOptionViewHolder

/**
 * Shows the choices for one feedback question as radio buttons; each click records the chosen
 * option id for feedBack through the host activity's adapter.
 */
class FeedBackOptionAdapter(var context: Context, var optionList: List<FeedBackOption>, var feedBack: FeedBack, var hasPreviousResponse: Boolean) : RecyclerView.Adapter<FeedBackOptionViewHolder>() {

    /**
     * Keeps the button from the previous click so it can be unchecked, which gives single
     * selection across separate item views.
     */
    var lastClickedRadioButton: RadioButton? = null

    /** The option clicked in a fresh form, so a recycled view is checked only for that option. */
    private var clickedOptionId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedBackOptionViewHolder {
        val viewContent = LayoutInflater.from(parent.context)
                .inflate(R.layout.feedback_radio_button_adapter, parent, false)
        return FeedBackOptionViewHolder(viewContent)
    }

    override fun getItemCount(): Int {
        return optionList.size
    }

    override fun onBindViewHolder(holder: FeedBackOptionViewHolder, position: Int) {
        val option = optionList[position]

        // With an earlier answer, the stored choice is shown checked and every button is disabled,
        // so the answer can't be changed here. A fresh form checks only the clicked option. Either
        // way the check is set on every bind, as a recycled view still holds its last option's.
        if(hasPreviousResponse){
            holder.rdbFeedback?.isChecked = feedBack.responseValue.isNotEmpty() && feedBack.responseValue.equals(option.id)
            holder.rdbFeedback?.isEnabled = false
        } else {
            holder.rdbFeedback?.isChecked = option.id == clickedOptionId
            if (holder.rdbFeedback?.isChecked == true) lastClickedRadioButton = holder.rdbFeedback
        }

        holder.txvFeedBackTitle?.text = option.optiontitle
        holder.rdbFeedback?.setOnClickListener{
            // On the first click this is null, and a second click on the same button keeps it
            // checked, so nothing is unchecked.
            if (lastClickedRadioButton != holder.rdbFeedback) lastClickedRadioButton?.isChecked = false
            setDataInFeedBackList(feedBack.id, feedBack.type, option.id)
            clickedOptionId = option.id
            lastClickedRadioButton = holder.rdbFeedback
        }
    }

    private fun setDataInFeedBackList(feedBackId: String, type: String, value: String) {
        val activity = context
        // The answer is recorded only when the context is a FeedBackActivity; with any other
        // context the click is dropped.
        if (activity is FeedBackActivity) {
            activity.feedBackAdapter?.addToResponseList(feedBackId, type, value)
        }
    }


}
