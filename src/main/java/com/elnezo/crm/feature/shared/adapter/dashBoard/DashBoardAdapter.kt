/*
 * Builds a dashboard as a vertical list of cards, one per entry in the purchase-history list,
 * where each entry's section letter picks the card layout. getItemViewType turns the letter into a
 * view-type id, onCreateViewHolder inflates the matching holder, and onBindViewHolder branches on
 * the holder's class to fill text, charts or nested lists from that entry's titles, items and
 * chart values. Binding the bar-graph card stores its position, and binding the recent-visits card
 * stores a fresh inner adapter; animateSwipeAbleView later relies on both to play a one-time
 * open-and-close hint on the recent visits. The animate flag makes charts animate until the last
 * row has been bound.
 */
package com.elnezo.crm.feature.shared.adapter.dashBoard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistoryData
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewEmptyViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.DashBoardActiveOffersViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.DashBoardBarGraphViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.DashBoardBillHistoryViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.DashBoardHeaderViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.DashBoardLineGraphViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.DashBoardPieChartViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.DashBoardPromotionViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.DashBoardTotalSavingViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.DashBoardYourRecentVisitViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.TotalMonthAndYearSavingViewHolder
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.GraphUtils
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import java.util.TimerTask

/**
 * Adapter for the dashboard list; the click callback receives an event type, the outer row
 * position and, for nested lists, the inner item position.
 */
class DashBoardAdapter(var context: Context?, private val purchaseHistoryData: List<UserPurchaseHistoryData>, var onListItemClicked: (Int, Int, Int) -> Unit) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Becomes true once the recent-visit swipe hint has closed, so animateSwipeAbleView plays it
     * at most one full time.
     */
    var isShownOnce = false
    /**
     * Passed to every chart renderer; set by callers before a refresh and cleared after the last
     * row binds, so only the first pass animates.
     */
    var animate = false
    /**
     * Inner adapter of the most recently bound recent-visits card; replaced on every bind of that
     * card and used by animateSwipeAbleView.
     */
    var dashBoardRecentVisitAdapter: DashBoardRecentVisitAdapter? = null
    /**
     * Position of the bar-graph card, recorded when it binds; animateSwipeAbleView compares the
     * first fully visible row against it.
     */
    private var barGraphPosition = 0
    private var recentVisitPosition = 0

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; the two only
     * need to agree and stay distinct.
     */
    companion object {
        private const val TYPE_DASHBOARD_HEADER = 1003
        private const val TYPE_QUICK_SHOP = 1014
        private const val TYPE_DASHBOARD_TOTAL_SAVING = 1037
        private const val TYPE_DASHBOARD_ELNEZO_PROMOTION = 1038
        private const val TYPE_DASHBOARD_BILL_HISTORY = 1039
        private const val TYPE_DASHBOARD_MONTHLY_AND_YEARLY_SAVING = 1040
        private const val TYPE_DASHBOARD_LINE_GRAPH = 1041
        private const val TYPE_DASHBOARD_PIE_CHART = 1042
        private const val TYPE_DASHBOARD_BAR_GRAPH = 1043
        private const val TYPE_DASHBOARD_RECENT_VISITS = 1044
        private const val TYPE_ACTIVE_OFFERS = 1047
    }

    /**
     * Each known type inflates its own layout without attaching it to the parent, as RecyclerView
     * requires; the bill-history and active-offers holders also get the click callback to report
     * taps.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_DASHBOARD_HEADER -> DashBoardHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_dashboard_header, parent, false))

            TYPE_DASHBOARD_TOTAL_SAVING -> DashBoardTotalSavingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_total_saving, parent, false))

            TYPE_DASHBOARD_ELNEZO_PROMOTION -> DashBoardPromotionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_elnezo_promotions, parent, false))

            TYPE_DASHBOARD_BILL_HISTORY -> DashBoardBillHistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_bill_history, parent, false), onListItemClicked)

            TYPE_DASHBOARD_MONTHLY_AND_YEARLY_SAVING -> TotalMonthAndYearSavingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_total_month_year_saving, parent, false))

            TYPE_DASHBOARD_LINE_GRAPH -> DashBoardLineGraphViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_dashboard_line_graph, parent, false))

            TYPE_DASHBOARD_PIE_CHART -> DashBoardPieChartViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_dashboard_pie_chart, parent, false))

            TYPE_DASHBOARD_BAR_GRAPH -> DashBoardBarGraphViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_dashboard_bar_graph, parent, false))

            TYPE_DASHBOARD_RECENT_VISITS -> DashBoardYourRecentVisitViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_dashboard_recent_visits, parent, false))

            TYPE_ACTIVE_OFFERS -> DashBoardActiveOffersViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_dashboard_active_offers, parent, false), parent.context, onListItemClicked)

            else -> ViewEmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.type_empty_view, parent, false))
        }
    }

    /**
     * One card per entry, so an empty list shows nothing.
     */
    override fun getItemCount(): Int {
        return purchaseHistoryData.size
    }

    /**
     * The holder's class decides the branch, and that class came from the entry's section through
     * getItemViewType, so each branch reads the fields that its section is expected to carry.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val data = purchaseHistoryData[position]
        when (holder) {
            is DashBoardHeaderViewHolder -> {
                // The first title is the greeting; with no titles the greeting view is removed
                // from the layout rather than left blank.
                if (!data.titles.isNullOrEmpty()) {
                    viewVisible(holder.txvGreetUser)
                    holder.txvGreetUser?.text = data.titles[0]
                } else {
                    viewGone(holder.txvGreetUser)
                }
            }

            is DashBoardTotalSavingViewHolder -> {
                // Binds only when there are exactly four items, in this order: period label, total
                // saving, store visits, items purchased. Each item's titles hold label then value; a
                // missing value shows as empty.
                if (!data.items.isNullOrEmpty() && data.items.size == 4) {
                    data.items[0].titles?.let {
                        if (it.isNotEmpty()) {
                            holder.txvLastThirtyDays.text = it[0]
                        }
                    }
                    data.items[1].titles?.let {
                        if (it.isNotEmpty()) {
                            holder.txvTotalSaving.text = it[0]
                            holder.txvTotalSavingValue.text = it.getOrNull(1)
                        }
                    }
                    data.items[2].titles?.let {
                        if (it.isNotEmpty()) {
                            holder.txvStoreVisit.text = it[0]
                            holder.txvStoreVisit.textSize = 11f
                            holder.txvStoreVisitValue.text = it.getOrNull(1)
                        }
                    }
                    data.items[3].titles?.let {
                        if (it.isNotEmpty()) {
                            holder.txvItemPurchase.text = it[0]
                            holder.txvItemPurchase.textSize = 11f
                            holder.txvItemPurchaseValue.text = it.getOrNull(1)
                        }
                    }
                }
            }

            is DashBoardPromotionViewHolder -> {
                if (!data.items.isNullOrEmpty()) {
                    if (data.titles.isNotEmpty()) {
                        holder.txvElnezoPromotions?.visibility = View.VISIBLE
                        holder.txvElnezoPromotions?.text = data.titles[0]
                    } else {
                        holder.txvElnezoPromotions?.visibility = View.GONE
                    }
                    // The item count picks how much is shown: one item fills only promotions used,
                    // two add the total, and three also draw the usage progress from the third
                    // item's first chart value. Any other count leaves these views untouched.
                    if (data.items.size == 1) {
                        data.items[0].titles?.let {
                            if (it.isNotEmpty()) {
                                holder.txvPromoUsed?.text = it[0]
                                holder.txvPromoUsedValue?.text = it.getOrNull(1)
                            }
                        }
                    } else if (data.items.size == 2) {
                        val promotionUsedData = data.items[0]
                        val totalPromoData = data.items[1]
                        promotionUsedData.titles?.let {
                            if (it.isNotEmpty()) {
                                holder.txvPromoUsed?.text = it[0]
                                holder.txvPromoUsedValue?.text = it.getOrNull(1)
                            }
                        }
                        totalPromoData.titles?.let {
                            if (it.isNotEmpty()) {
                                holder.txvTotalPromo.text = it[0]
                                holder.txvTotalPromoValue.text = it.getOrNull(1)
                            }
                        }
                    } else if (data.items.size == 3) {
                        val promotionUsedData = data.items[0]
                        val totalPromoData = data.items[1]
                        val pieChartData = data.items[2]
                        promotionUsedData.titles?.let {
                            if (it.isNotEmpty()) {
                                holder.txvPromoUsed?.text = it[0]
                                holder.txvPromoUsedValue?.text = it.getOrNull(1)
                            }
                        }
                        totalPromoData.titles?.let {
                            if (it.isNotEmpty()) {
                                holder.txvTotalPromo.text = it[0]
                                holder.txvTotalPromoValue.text = it.getOrNull(1)
                            }
                        }
                        // The first chart value drives both the progress drawing and the label,
                        // e.g. a value of 40 gives progress 40.0 and the text "40%".
                        if (pieChartData.chartValues.isNotEmpty()) {
                            val chartValue = pieChartData.chartValues[0]
                            val progress = chartValue.value.toFloat()
                            GraphUtils.initProgressbar(progress, holder.rllPieChartPromotions, context)
                            holder.txvPromotionUsedInPer?.text = "${chartValue.value}%"
                        }
                    }
                }
            }

            is DashBoardBillHistoryViewHolder -> {
                // Only the first item's titles are read: one title fills the heading, two fill
                // heading and details, and any longer list sets neither.
                if (data.items.isNotEmpty()) {
                    data.items[0].titles?.let { titles ->
                        if (titles.isNotEmpty()) {
                            if (titles.size == 1) {
                                holder.txvBillHistory?.text = titles[0]
                            } else if (titles.size == 2) {
                                holder.txvBillHistory?.text = titles[0]
                                holder.txvBillHistoryDetails?.text = titles[1]
                            }
                        }
                    }
                }
            }

            is TotalMonthAndYearSavingViewHolder -> {
                // Needs exactly two items: the first is this month, the second this year. A null
                // titles list or a missing title sets the text to null.
                if (data.items.isNotEmpty() && data.items.size == 2) {
                    holder.txvLastMonthSaving?.text = data.items[0].titles?.getOrNull(0)
                    holder.txvMonthlySavingValue?.text = data.items[0].titles?.getOrNull(1)
                    holder.txvTotalSavingThisYear?.text = data.items[1].titles?.getOrNull(0)
                    holder.txvTotalSavingYearValue?.text = data.items[1].titles?.getOrNull(1)
                }
            }

            is DashBoardLineGraphViewHolder -> {
                // Both labels are set only when there are exactly two titles: the heading first,
                // then the period caption.
                if (data.titles.isNotEmpty() && data.titles.size == 2) {
                    holder.txvMonthlySaving?.text = data.titles[0]
                    holder.txvLastSixMonthsSavings?.text = data.titles[1]
                }

                // Each chart value becomes a point with x equal to its index and y equal to its
                // value, and its key becomes the x-axis label at that same index. For example,
                // [("Jan", 120), ("Feb", 80)] gives points (0,120) and (1,80) and labels ["Jan",
                // "Feb"].
                val values = ArrayList<Entry>()
                val labels = ArrayList<String>()
                if (data.items.isNotEmpty()) {
                    if (!data.items[0].chartValues.isNullOrEmpty()) {
                        val chartData = data.items[0].chartValues
                        for (index in chartData.indices) {
                            values.add(Entry(index.toFloat(), chartData[index].value.toFloat()))
                            labels.add(chartData[index].key)
                        }
                    }
                    // Rendering still happens when the first item has no chart values, in which
                    // case empty lists are passed; pinch zoom is turned off afterwards.
                    GraphUtils.renderData(holder.lcMonthlySavings, labels, values, context, animate)
                    holder.lcMonthlySavings?.isScaleEnabled = false
                }
            }

            is DashBoardPieChartViewHolder -> {
                val yValues = ArrayList<PieEntry>()
                if (data.titles.isNotEmpty()) {
                    // The second title is the date and the first is the heading; a missing date shows
                    // as empty.
                    holder.txvTopPurchaseDate?.text = data.titles.getOrNull(1)
                    holder.topFivePurchases?.text = data.titles[0]
                }
                // Legend rows exist for only the first five values, and each row is made visible
                // only when its value is present. Every value, including any beyond the fifth, is
                // still added to the pie as a slice paired with its index.
                if (data.items.isNotEmpty() && data.items[0].chartValues.isNotEmpty()) {
                    val chartData = data.items[0].chartValues
                    for (index in chartData.indices) {
                        when (index) {
                            0 -> {
                                holder.rllPieIndicatorsProductOne?.visibility = View.VISIBLE
                                holder.txvProductOne?.text = chartData[index].key
                            }

                            1 -> {
                                holder.rllPieIndicatorsProductTwo?.visibility = View.VISIBLE
                                holder.txvProductTwo?.text = chartData[index].key
                            }

                            2 -> {
                                holder.rllPieIndicatorsProductThree?.visibility = View.VISIBLE
                                holder.txvProductThree?.text = chartData[index].key
                            }

                            3 -> {
                                holder.rllPieIndicatorsProductFour?.visibility = View.VISIBLE
                                holder.txvProductFour?.text = chartData[index].key
                            }

                            4 -> {
                                holder.rllPieIndicatorsProductFive?.visibility = View.VISIBLE
                                holder.txvProductFive?.text = chartData[index].key
                            }
                        }
                        yValues.add(PieEntry(chartData[index].value.toFloat(), index.toFloat()))
                    }
                }
                // The pie is drawn only when at least one slice exists, together with the view
                // that shows the selected slice's percentage.
                if (yValues.isNotEmpty()) {
                    GraphUtils.setPieChart(holder.picTopFivePurchases, holder.textSelectedPercentageValue, yValues, context, animate)
                }
            }

            is DashBoardBarGraphViewHolder -> {
                // Recorded so animateSwipeAbleView knows which row must be fully visible before
                // the recent-visit hint plays.
                barGraphPosition = position
                val yValuesBar = ArrayList<BarEntry>()
                val labelsBar = ArrayList<String>()

                // Bars and labels are built the same way as the line graph: bar x is the index and
                // its key is the label at that index.
                if (data.items.isNotEmpty()) {
                    val chartData = data.items[0].chartValues
                    if (chartData.isNotEmpty()) {
                        for (index in chartData.indices) {
                            yValuesBar.add(BarEntry(index.toFloat(), chartData[index].value.toFloat()))
                            labelsBar.add(chartData[index].key)
                        }
                    }
                }
                // At least two titles are needed; the first two become the heading and the period
                // caption, and any extra titles are ignored.
                if (data.titles.isNotEmpty()) {
                    if (data.titles.size >= 2) {
                        holder.txvMonthlyPurchase?.text = data.titles[0]
                        holder.txvLastSixMonthsPurchases?.text = data.titles[1]
                    }
                }
                // Called even when there are no items, so the chart receives empty lists; pinch
                // zoom is then turned off.
                GraphUtils.setBarGraph(holder.brcMonthlyPurchase, yValuesBar, labelsBar, context, animate)
                holder.brcMonthlyPurchase?.isScaleEnabled = false
            }

            is DashBoardYourRecentVisitViewHolder -> {
                recentVisitPosition = position
                // A new layout manager and inner adapter are created on every bind, and the field
                // keeps only the latest adapter.
                holder.rcvYourRecentVisits?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                recentVisitPosition = position
                // The inner list is derived from this section by GlobalUtils. Inner clicks arrive
                // as (eventType, pos), and the outer position of this card is inserted between
                // them, giving (eventType, position, pos).
                dashBoardRecentVisitAdapter = DashBoardRecentVisitAdapter(context, GlobalUtils.getRecentPurchaseHistoryAdapterList(data)) { eventType, pos ->
                    onListItemClicked.invoke(eventType, position, pos)
                }
                holder.rcvYourRecentVisits?.adapter = dashBoardRecentVisitAdapter
            }
            is DashBoardActiveOffersViewHolder -> {
                // Only the first title is used as the heading; an empty list leaves the heading
                // unchanged.
                data.titles.let {
                    if (it.isNotEmpty()) {
                        holder.txvActiveOffers?.text = it[0]
                    }
                }
                // The "see more" view shows only when seeMore exists and has at least one title.
                if (data.seeMore?.titles.isNullOrEmpty()) {
                    holder.txvActiveOffersSeeMore?.visibility = View.GONE
                } else {
                    holder.txvActiveOffersSeeMore?.visibility = View.VISIBLE
                }
                // The holder receives the whole section and fills its own offers list from it.
                holder.setAdapter(data)
            }
        }
        // Clearing animate only after the last row binds lets every card in the first pass
        // animate, while later rebinds from scrolling draw without animation.
        if (position == purchaseHistoryData.size - 1) {
            if (animate) {
                animate = false
            }
        }
    }

    /**
     * Section letters "A" through "J" map to the ten cards in order. Any other value, including an
     * unknown letter, maps to TYPE_QUICK_SHOP, which onCreateViewHolder has no branch for, so such
     * rows get the empty view holder and bind nothing.
     */
    override fun getItemViewType(position: Int): Int {
        return when (purchaseHistoryData[position].section) {
            "A" -> TYPE_DASHBOARD_HEADER
            "B" -> TYPE_DASHBOARD_TOTAL_SAVING
            "C" -> TYPE_DASHBOARD_ELNEZO_PROMOTION
            "D" -> TYPE_DASHBOARD_BILL_HISTORY
            "E" -> TYPE_DASHBOARD_MONTHLY_AND_YEARLY_SAVING
            "F" -> TYPE_DASHBOARD_LINE_GRAPH
            "G" -> TYPE_DASHBOARD_PIE_CHART
            "H" -> TYPE_DASHBOARD_BAR_GRAPH
            "I" -> TYPE_DASHBOARD_RECENT_VISITS
            "J" -> TYPE_ACTIVE_OFFERS
            else -> TYPE_QUICK_SHOP
        }
    }

    /**
     * Expected to be called from the list's scroll handling with the index of the first completely
     * visible row.
     */
    fun animateSwipeAbleView(firstCompletelyVisiblePosition: Int) {
        //show recent visit anim only if only BarGraph is completely visible
        if (!isShownOnce && firstCompletelyVisiblePosition == barGraphPosition) {
            // Opens the recent-visit row to hint that it can be swiped; with no recent-visits card
            // bound yet, the null adapter makes both calls do nothing.
            dashBoardRecentVisitAdapter?.openRecentVisitPosition()
            // java.util.Timer runs the task on its own thread after 1500 milliseconds; only then
            // does it close the row and set isShownOnce, so the hint is not replayed after that
            // point.
            java.util.Timer().schedule(object : TimerTask() {
                override fun run() {
                    dashBoardRecentVisitAdapter?.closeRecentVisitPosition()
                    isShownOnce = true
                }
            }, 1500)
        }
    }
}
