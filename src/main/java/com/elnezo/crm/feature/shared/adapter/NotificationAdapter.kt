/*
 * Feeds a notification RecyclerView from one mixed list, typing each row by the runtime type of
 * its element. A String becomes a title row, and any other element becomes a NotificationData card
 * with title, body, timestamp and an optional image loaded through Glide. While isLoaderVisible is
 * set, the last element is shown as the pagination loader; addLoading adds an empty
 * NotificationData for that slot. Results are appended with add or addAll. removeLoading drops the
 * last element, so it needs to run before new results are added.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.notification.NotificationData
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.feature.shared.viewHolder.NotificationHeaderViewHolder
import com.elnezo.crm.feature.shared.viewHolder.NotificationViewHolder
import com.elnezo.crm.feature.shared.viewHolder.PaginationFooterViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewEmptyViewHolder
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.GlobalUtils
import com.bumptech.glide.Glide

class NotificationAdapter(
    var context: Context?, private val notificationList: MutableList<Any>,
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * True while the last element is the loading placeholder added by addLoading; getItemViewType
     * reads it.
     */
    private var isLoaderVisible = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // getItemViewType returns only the three constants matched here; the else branch inflates
        // an empty view for any other type.
        return when (viewType) {
            Constants.viewTypeNotification -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_notification_body, parent, false)
                NotificationViewHolder(view)
            }

            Constants.notificationHeaderViewTypeValue -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_notification_title, parent, false)
                NotificationHeaderViewHolder(view)
            }

            Constants.viewTypeLoading -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_pagination_loading, parent, false)
                PaginationFooterViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.type_empty_view, parent, false)
                ViewEmptyViewHolder(view)
            }
        }
    }

    override fun getItemCount() = notificationList.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val singleData = notificationList[position]
        when (holder) {
            is NotificationViewHolder -> {
                // The cast matches the typing in getItemViewType: only non-String rows outside the
                // loader slot get this holder type.
                val notificationData = singleData as NotificationData
                holder.txvNotificationTitle?.text = notificationData.title
                holder.txvNotificationSubTitle?.text = notificationData.body
                // Builds the date, then the text_at resource, a space and the time, with the date
                // and time both derived from the same createdAt value.
                holder.txvNotificationTime?.text =
                    "${GlobalUtils.getNotificationDate(notificationData.createdAt)}${context?.resources?.getString(R.string.text_at)} ${
                        GlobalUtils.getNotificationTime(notificationData.createdAt)
                    }"
                // The card is shown only for a non-null, non-empty image; the else branch hides it
                // again, so a recycled holder that last showed an image does not keep its card
                // visible.
                if (notificationData.image?.isNotEmpty() == true) {
                    viewVisible(holder.crdNotificationImage)
                    // Glide loads the image into the holder's ImageView only when both the
                    // adapter's context and that view are present.
                    context?.let { context ->
                        holder.imvNotificationImage?.let {
                            Glide.with(context).load(notificationData.image).into(it)
                        }
                    }
                } else {
                    viewGone(holder.crdNotificationImage)
                }
            }

            is NotificationHeaderViewHolder -> {
                // Header rows are exactly the String elements outside the loader slot, so this
                // cast matches their type.
                holder.txvNotificationTitle?.text = singleData as String
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val singleData = notificationList[position]
        // Only the last position is forced to the loader while the flag is on; all other rows are
        // typed as a String title or as a notification.
        return if (isLoaderVisible) {
            when (position) {
                notificationList.size - 1 -> Constants.viewTypeLoading
                else -> when (singleData) {
                    is String -> Constants.notificationHeaderViewTypeValue
                    else -> Constants.viewTypeNotification
                }
            }
        } else {
            when (singleData) {
                is String -> Constants.notificationHeaderViewTypeValue
                else -> Constants.viewTypeNotification
            }
        }
    }

    /**
     * Appends and notifies a single insertion at the new last index.
     */
    fun add(response: NotificationData) {
        notificationList.add(response)
        notifyItemInserted(notificationList.size - 1)
    }

    /**
     * Adds one element at a time, sending an insert notification per element.
     */
    fun addAll(postItems: ArrayList<NotificationData>) {
        for (notificationData in postItems) {
            add(notificationData)
        }
    }

    /**
     * Removes the first element equal to the argument, or does nothing when indexOf finds none.
     */
    private fun remove(postItems: Any?) {
        val position = notificationList.indexOf(postItems)
        if (position > -1) {
            notificationList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun addLoading() {
        // Set before the insert so the new last row is typed as the loader from the start.
        isLoaderVisible = true
        // An empty NotificationData is the loader element; it is not bound as a notification while
        // its slot is typed as the loader.
        add(NotificationData())
    }

    /**
     * Removes the last element whatever it is; if results were appended after addLoading, the
     * newest of them is removed and the placeholder stays.
     */
    fun removeLoading() {
        isLoaderVisible = false
        val position: Int = notificationList.size - 1
        val item = getItem(position)
        if (item != null) {
            notificationList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun clear() {
        // Drops rows from the front one by one, each with its own removal notification, until
        // itemCount reaches zero.
        while (itemCount > 0) {
            remove(getItem(0))
        }
    }

    /**
     * Turns the flag off without touching the list or notifying; a placeholder still present would
     * then be typed as a notification row.
     */
    fun setLoaderVisibleFalse() {
        isLoaderVisible = false
    }

    /**
     * Reads the element at the position directly; internal visibility lets other code in the
     * module read rows by position.
     */
    internal fun getItem(position: Int): Any? {
        return notificationList[position]
    }
}
