/*
 * Renders the home screen as a RecyclerView list of HomeData rows, each shown in one of many
 * layouts chosen by its section letter. getItemViewType turns the section into a view type code,
 * onCreateViewHolder inflates the matching layout and hands the holder its click callbacks, and
 * onBindViewHolder fills the holder from the row's titles, images, colors and "width,height" size
 * strings. Sizes from the data are in dp and are turned into pixels through DensityUtils. The
 * adapter keeps state across binds: one countdown timer each for K and L rows, the last J pager
 * adapter and the last bound M holder. When a countdown ends, its row is removed from the shared
 * item list and the whole list is redrawn.
 */
package com.elnezo.crm.feature.shared.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.model.ItemsList
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocationsData
import com.elnezo.crm.feature.shared.model.response.home.HomeData
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewAViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewBViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewCViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewDViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewEViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewEmptyViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewFViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewGViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewHViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewIViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewJViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewKViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewLViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewMViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewOViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewPViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewQViewHolder
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DensityUtils
import com.elnezo.crm.utils.util.GlobalUtils
import com.bumptech.glide.Glide
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * context may be null, and most image and size code checks for that, but D rows cast it to
 * MainActivity. onItemClicked takes two values and onLastItemClicked takes three; the bind code
 * below passes the view type code, the row position and an inner index to onLastItemClicked.
 * itemList is mutated in place by removeItemFromList, so the caller's list shrinks along with the
 * adapter's.
 */
class HomeAdapter(
    var context: Context?, private val itemList: MutableList<HomeData>, private val lifeCycle: Lifecycle,
    var onItemClicked: ((Int, Int) -> Unit),
    var onLastItemClicked: ((Int, Int, Int) -> Unit),
    ) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * A D row's holder receives the list object held here at the moment it is created. Assigning a
     * new list to this field afterwards does not reach holders that already exist, so the field
     * should be set before D rows are created.
     */
    var elnezoLocationData: MutableList<ElneZoLocationsData> = mutableListOf()
    /**
     * Only one L countdown is kept. Each new L bind cancels the previous timer before starting its
     * own, so at most one L countdown ticks at a time.
     */
    private var countDownTimerViewL: CountDownTimer? = null
    /**
     * K counterpart of countDownTimerViewL, with the same rule that a new K bind cancels and
     * replaces the running timer.
     */
    private var countDownTimerViewK: CountDownTimer? = null
    /**
     * Replaced by a fresh ViewJAdapter on every J bind that has items, so it holds only the
     * adapter of the most recently bound J row.
     */
    private var viewJAdapter: ViewJAdapter? = null
    /**
     * Set on every M bind and read by pauseVideo. With several M rows, only the one bound last can
     * be paused.
     */
    private var viewMViewHolder: ViewMViewHolder? = null

    /**
     * Counts rows still in itemList, so the count drops when removeItemFromList takes a row out.
     */
    override fun getItemCount(): Int = itemList.size

    /**
     * Each code here must match a value returned by getItemViewType. Any code without a branch,
     * including viewTypeEmpty for unknown sections, gets the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            Constants.viewTypeAValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_a_view, parent, false)
                ViewAViewHolder(view)
            }

            Constants.viewTypeBValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_b_view, parent, false)
                // The holder is given its own type code along with onItemClicked, so its clicks
                // can be reported with that code.
                ViewBViewHolder(view, onItemClicked, Constants.viewTypeBValue)
            }

            Constants.viewTypeCValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_c_adapter_layout, parent, false)
                ViewCViewHolder(view, onLastItemClicked, Constants.viewTypeCValue)
            }

            Constants.viewTypeDValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_d_view, parent, false)
                // The cast throws if context is null or is not a MainActivity. The location list
                // and currentLocation are read once, here, when the holder is made.
                ViewDViewHolder(view, onItemClicked, Constants.viewTypeDValue, elnezoLocationData,(context as MainActivity).currentLocation)
            }

            Constants.viewTypeEValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_e_view, parent, false)
                ViewEViewHolder(
                    view,
                    parent.context,
                    onItemClicked,
                    onLastItemClicked,
                    Constants.viewTypeEValue
                )
            }

            Constants.viewTypeFValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_f_view, parent, false)
                ViewFViewHolder(
                    view,
                    parent.context,
                    onItemClicked,
                    onLastItemClicked,
                    Constants.viewTypeEValue
                )
            }

            Constants.viewTypeGValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_g_view, parent, false)
                ViewGViewHolder(
                    view,
                    parent.context,
                    onLastItemClicked,
                )
            }

            Constants.viewTypeHValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_h_view, parent, false)
                ViewHViewHolder(
                    view,
                    parent.context,
                    onItemClicked,
                    onLastItemClicked,
                    Constants.viewTypeEValue
                )
            }

            Constants.viewTypeIValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_i_view, parent, false)
                ViewIViewHolder(view, onItemClicked, Constants.viewTypeIValue)
            }

            Constants.viewTypeJValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_j_view, parent, false)
                ViewJViewHolder(view)
            }

            Constants.viewTypeLValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_l_view, parent, false)
                ViewLViewHolder(view)
            }

            Constants.viewTypeMValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_m_view, parent, false)
                // The M holder is given the adapter's lifecycle along with a context, which the
                // other holders do not receive.
                ViewMViewHolder(view, parent.context, lifeCycle)
            }

            Constants.viewTypeOValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_o_layout, parent, false)
                ViewOViewHolder(view)
            }

            Constants.viewTypePValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_p_layout, parent, false)
                ViewPViewHolder(view, parent.context, onItemClicked, onLastItemClicked, Constants.viewTypePValue)
            }

            Constants.viewTypeQValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_q_layout, parent, false)
                ViewQViewHolder(view, parent.context, onItemClicked, onLastItemClicked, Constants.viewTypeQValue)
            }

            Constants.viewTypeKValue -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_k_view, parent, false)
                ViewKViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_empty_view, parent, false)

                ViewEmptyViewHolder(view)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Every branch below reads this one HomeData. A holder type with no branch, such as
        // ViewEmptyViewHolder, binds nothing.
        val data = itemList[position]
        // The branch is chosen by the holder's runtime class, which onCreateViewHolder picked from
        // the view type code, so section letter, type code and holder class stay in step.
        when (holder) {
            is ViewAViewHolder -> {
                // The background behind the horizontal list is shown only on the first row of the
                // whole list, and hidden for an A row at any other position.
                if (position != 0) {
                    holder.rllRecyclerBackground?.viewGone()
                } else {
                    holder.rllRecyclerBackground?.viewVisible()
                }
                // A new layout manager and a new ViewAAdapter are built on every bind. An inner
                // click reports viewTypeAValue, the row position captured at this bind, and the
                // index the inner adapter passes. A later notifyDataSetChanged rebinds the row,
                // which refreshes the captured position.
                holder.typeARecyclerView?.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                holder.typeARecyclerView?.adapter =
                    ViewAAdapter(context, data.titleItems) {
                        onLastItemClicked.invoke(Constants.viewTypeAValue, position, it)
                    }
            }

            is ViewBViewHolder -> {
                // Only the first title item is shown. A row whose titleItems is null or empty
                // leaves the holder as inflated, and its see-more listener is not set.
                if (!data.titleItems.isNullOrEmpty()) {
                    data.titleItems[0].image?.let {
                        if (it.isNotEmpty()) {
                            context?.let { context1 ->
                                holder.imvViewB?.let { it1 ->
                                    Glide.with(context1).load(data.titleItems[0].image)
                                        .into(it1)
                                }
                            }
                        }
                    }

                    // The first title is rendered through GlobalUtils.setHtmlText. The second
                    // title is set as plain text.
                    if (!data.titleItems[0].titles.isNullOrEmpty()) {
                        GlobalUtils.setHtmlText(
                            data.titleItems[0].titles!![0],
                            holder.txvViewBTitle1
                        )
                    }
                    if (!data.titleItems[0].titles.isNullOrEmpty()) {
                        holder.txvViewBTitle2?.text = data.titleItems[0].titles!![1]
                    }
                    // data.size holds "width,height" and only the part after the comma is used, as
                    // a height in dp. For example, "360,120" gives 120 dp. With no comma,
                    // substringAfter returns the whole string, so "120" also gives 120. A value
                    // that is not a number makes toFloat throw.
                    if (data.size.isNotEmpty()) {
                        val heightBackground = data.size.substringAfter(",")
                        holder.rllViewBMain?.layoutParams?.height =
                            DensityUtils.dipTopx(
                                context,
                                heightBackground.toFloat()
                            )
                    }
                    // The item's own size sets the image width and height in dp. For example,
                    // "80,60" makes the image 80 by 60 dp. With no comma both substrings are the
                    // whole string, so "80" gives 80 by 80.
                    if (!data.titleItems!![0].size.isNullOrEmpty()) {
                        val width = data.titleItems!![0].size?.substringBefore(",")
                        val height = data.titleItems!![0].size?.substringAfter(",")
                        holder.imvViewB?.layoutParams?.width =
                            DensityUtils.dipTopx(
                                context,
                                width?.toFloat() ?: 0f
                            )
                        holder.imvViewB?.layoutParams?.height =
                            DensityUtils.dipTopx(
                                context,
                                height?.toFloat() ?: 0f
                            )
                    }


                    // The see-more text is the first entry of seeMore.titles and is hidden when
                    // that list is empty.
                    if (data.seeMore.titles.isNotEmpty()) {
                        holder.txvSeeMoreBView.viewVisible()
                        holder.txvSeeMoreBView?.text = data.seeMore.titles[0]
                    } else {
                        holder.txvSeeMoreBView.viewGone()
                    }
                    // The listener is attached even when the see-more text is hidden. A click
                    // reports viewTypeBValue, this row's position and 0.
                    holder.txvSeeMoreBView?.setOnClickListener {
                        onLastItemClicked.invoke(Constants.viewTypeBValue, position, 0)
                    }
                }
            }

            is ViewCViewHolder -> {
                // Only one-item and two-item layouts are handled here. Both fill the first card
                // the same way, and the two-item case also fills a second card from titleItems[1].
                if (!data.titleItems.isNullOrEmpty()) {
                    if (data.titleItems.size == 1) {
                        data.titleItems[0].image?.let {
                            if (it.isNotEmpty()) {
                                context?.let { context1 ->
                                    holder.imvViewCFirst?.let { it1 ->
                                        Glide.with(context1).load(data.titleItems[0].image)
                                            .into(it1)
                                    }
                                }
                            }
                        }
                        // color holds two color strings split at the comma and becomes a
                        // left-to-right gradient with a 14 px corner radius. Color.parseColor
                        // throws IllegalArgumentException on a string it cannot parse, and with no
                        // comma both ends get the same color.
                        val color: String? = data.titleItems[0].color

                        if (!color.isNullOrEmpty()) {
                            val firstColor = color.substringBefore(",")
                            val secondColor = color.substringAfter(",")
                            val colors = intArrayOf(
                                Color.parseColor(firstColor),
                                Color.parseColor(secondColor)
                            )
                            val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                            gd.cornerRadius=14f;
                            holder.imvViewCBackgroundFirst?.background = gd;
                        }

                        // titles map in order onto three text views, so entries 0, 1 and 2 are
                        // read whenever the list is not empty.
                        if (!data.titleItems[0].titles.isNullOrEmpty()) {
                                holder.txvViewCFirstTitle1?.text =
                                    data.titleItems[0].titles!![0]
                                holder.txvViewCFirstTitle2?.text =
                                    data.titleItems[0].titles!![1]
                                holder.txvViewCFirstTitle3?.text =
                                    data.titleItems[0].titles!![2]
                            }
                        // Item size is "width,height" in dp, and the same string applies to the
                        // image height and then its width. For example, "100,50" gives 50 dp tall
                        // and 100 dp wide.
                        if (!data.titleItems[0].size.isNullOrEmpty()) {
                            val width = data.titleItems[0].size?.substringBefore(",")
                            val height = data.titleItems[0].size?.substringAfter(",")
                            holder.imvViewCFirst?.layoutParams?.height =
                                DensityUtils.dipTopx(
                                    context,
                                    height?.toFloat() ?: 0f
                                )
                            holder.imvViewCFirst?.layoutParams?.width =
                                DensityUtils.dipTopx(
                                    context,
                                    width?.toFloat() ?: 0f
                                )

                        }
                        // The card's height comes from the part of the row's size after the comma,
                        // the same way as for B rows.
                        if (data.size.isNotEmpty()) {
                            val heightBackground = data.size.substringAfter(",")
                            holder.rllViewCMainContentFirst?.layoutParams?.height =
                                DensityUtils.dipTopx(
                                    context,
                                    heightBackground.toFloat()
                                )
                        }
                        // With a single item the second card's section is hidden.
                        holder.rllViewCSectionTwo.viewGone()

                    }

                    // Two items: the first card repeats the single-item setup, then the second
                    // card takes image, gradient, three titles and size from titleItems[1].
                    if (data.titleItems.size == 2) {
                        data.titleItems[0].image?.let {
                            if (it.isNotEmpty()) {
                                context?.let { context1 ->
                                    holder.imvViewCFirst?.let { it1 ->
                                        Glide.with(context1).load(data.titleItems[0].image)
                                            .into(it1)
                                    }
                                }
                            }
                        }
                        val color: String? = data.titleItems[0].color

                        if (!color.isNullOrEmpty()) {
                            val firstColor = color.substringBefore(",")
                            val secondColor = color.substringAfter(",")
                            val colors = intArrayOf(
                                Color.parseColor(firstColor),
                                Color.parseColor(secondColor)
                            )
                            val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                            gd.cornerRadius=14f;
                            holder.imvViewCBackgroundFirst?.background = gd;
                        }
                            if (!data.titleItems[0].titles.isNullOrEmpty()) {
                                holder.txvViewCFirstTitle1?.text =
                                    data.titleItems[0].titles!![0]
                                holder.txvViewCFirstTitle2?.text =
                                    data.titleItems[0].titles!![1]
                                holder.txvViewCFirstTitle3?.text =
                                    data.titleItems[0].titles!![2]

                            }
                        if (!data.titleItems[0].size.isNullOrEmpty()) {
                            val width = data.titleItems[0].size?.substringBefore(",")
                            val height = data.titleItems[0].size?.substringAfter(",")
                            holder.imvViewCFirst?.layoutParams?.height =
                                DensityUtils.dipTopx(
                                    context,
                                    height?.toFloat() ?: 0f
                                )
                            holder.imvViewCFirst?.layoutParams?.width =
                                DensityUtils.dipTopx(
                                    context,
                                    width?.toFloat() ?: 0f
                                )

                        }
                        // From here on the second card is filled with the same steps as the first,
                        // reading titleItems[1].
                        data.titleItems[1].image?.let {
                            if (it.isNotEmpty()) {
                                context?.let { context1 ->
                                    holder.imvViewCSecond?.let { it1 ->
                                        Glide.with(context1).load(data.titleItems[1].image)
                                            .into(it1)
                                    }
                                }
                            }
                        }
                        // Gradient for the second card, built with the same "first,second" split,
                        // the same 14 px radius and the same parse rules as the first card.
                        val color1: String? = data.titleItems[1].color
                        if (!color1.isNullOrEmpty()) {
                            val firstColor1 = color1.substringBefore(",")
                            val secondColor1 = color1.substringAfter(",")
                            val colors1 = intArrayOf(
                                Color.parseColor(firstColor1),
                                Color.parseColor(secondColor1)
                            )

                            val gd1 = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors1)
                            gd1.cornerRadius=14f;
                            holder.imvViewCBackgroundSecond?.background = gd1;
                        }
                        if (!data.titleItems[1].titles.isNullOrEmpty()) {
                            holder.txvViewCSecondTitle1?.text =
                                data.titleItems[1].titles!![0]
                            holder.txvViewCSecondTitle2?.text =
                                data.titleItems[1].titles!![1]
                            holder.txvViewCSecondTitle3?.text =
                                data.titleItems[1].titles!![2]
                        }
                        if (!data.titleItems[1].size.isNullOrEmpty()) {
                            val width = data.titleItems[1].size?.substringBefore(",")
                            val height = data.titleItems[1].size?.substringAfter(",")
                            holder.imvViewCSecond?.layoutParams?.height =
                                DensityUtils.dipTopx(
                                    context,
                                    height?.toFloat() ?: 0f
                                )
                            holder.imvViewCSecond?.layoutParams?.width =
                                DensityUtils.dipTopx(
                                    context,
                                    width?.toFloat() ?: 0f
                                )

                        }

                        // Both rllViewCMainContentFirst and rllViewCMainContentSecond get the same
                        // height taken from data.size.
                        if (data.size.isNotEmpty()) {
                            val heightBackground = data.size.substringAfter(",")
                            holder.rllViewCMainContentFirst?.layoutParams?.height =
                                DensityUtils.dipTopx(
                                    context,
                                    heightBackground.toFloat()
                                )
                            holder.rllViewCMainContentSecond?.layoutParams?.height =
                                DensityUtils.dipTopx(
                                    context,
                                    heightBackground.toFloat()
                                )
                        }
                    }

                }
            }

            is ViewDViewHolder -> {
                // The row's height is half the screen width. The pixel width is halved, turned
                // into dp and turned back into pixels. For example, a 1080 px screen at density 3
                // gives 540 px, which is 180 dp, so the row is 180 dp tall and the map 170 dp.
                val displayWidth =
                    DensityUtils.getScreenWidth(context)
                val initialWidth = displayWidth.toFloat() / 2
                val finalWidth = DensityUtils.pxTodip(context, initialWidth)
                holder.rllViewMainD?.layoutParams?.height =
                    DensityUtils.dipTopx(context, finalWidth)
                holder.mapTypeDView?.layoutParams?.height =
                    DensityUtils.dipTopx(context, finalWidth - 10)
                // The three title views read titles 0 to 2 of the first item.
                if (!data.titleItems.isNullOrEmpty()) {
                    if (!data.titleItems[0].titles.isNullOrEmpty()) {
                        holder.txvViewDTitle1?.text = data.titleItems[0].titles!![0]
                        holder.txvViewDTitle2?.text = data.titleItems[0].titles!![1]
                        holder.txvViewDTitle3?.text = data.titleItems[0].titles!![2]
                    }
                }
                // The first item's "width,height" string sizes the view-all-stores card in dp. For
                // example, "120,40" gives 120 by 40.
                if (data.titleItems.isNotEmpty()) {
                    if (!data.titleItems[0].size.isNullOrEmpty()) {
                        val width = data.titleItems[0].size?.substringBefore(",")
                        val height = data.titleItems[0].size?.substringAfter(",")
                        holder.crdViewAllStoresD?.layoutParams?.height =
                            DensityUtils.dipTopx(
                                context,
                                height?.toFloat() ?: 0f
                            )
                        holder.crdViewAllStoresD?.layoutParams?.width =
                            DensityUtils.dipTopx(
                                context,
                                width?.toFloat() ?: 0f
                            )
                    }
                }
            }

            is ViewEViewHolder -> {
                // One title hides the second line. Two or more titles show the second line only
                // when it is not blank. With no titles, the text views keep what they already had.
                if (data.titles.isNotEmpty()) {
                    if (data.titles.size == 1) {

                        holder.txvTitle1E?.text = data.titles[0]
                        holder.txvTitle2E.viewGone()
                    } else if (data.titles.size > 1) {
                        holder.txvTitle1E?.text = data.titles[0]
                        if (data.titles[1].isNotBlank()) {
                            holder.txvTitle2E.viewVisible()
                            holder.txvTitle2E?.text = data.titles[1]
                        } else {
                            holder.txvTitle2E.viewGone()
                        }
                    }
                }
                // The items go to the holder, which builds its own inner list from them.
                holder.setAdapter(data.titleItems)
                // The see-more text is the first seeMore title, or hidden when there are none.
                if (data.seeMore.titles.isNotEmpty()) {
                    holder.txvSeeMoreE?.viewVisible()
                    holder.txvSeeMoreE?.text = data.seeMore.titles[0]
                } else {
                    holder.txvSeeMoreE?.viewGone()
                }
            }

            is ViewFViewHolder -> {
                if (data.titles.isNotEmpty()) {
                    if (data.titles.size == 1) {
                        holder.txvTitle1F?.text = data.titles[0]
                        holder.txvTitle2F.viewGone()
                    } else if (data.titles.size > 1) {
                        holder.txvTitle1F?.text = data.titles[0]
                        if (data.titles[1].isNotBlank()) {
                            holder.txvTitle2F.viewVisible()
                            holder.txvTitle2F?.text = data.titles[1]
                        } else {
                            holder.txvTitle2F.viewGone()
                        }
                    }
                }

                // The background URL is loaded into the F background image through Glide. It is
                // skipped when the URL is empty or the context is null.
                if (data.background.isNotEmpty()) {
                    context?.let {
                        holder.imvTypeFBackground?.let { it1 ->
                            Glide.with(it).load(data.background).into(it1)
                        }
                    }
                }
                // data.color "first,second" becomes a left-to-right gradient with a 14 px radius
                // behind the F row, with the same parse rules as the C cards.
                if (data.color.isNotEmpty()) {
                    val firstColor = data.color.substringBefore(",")
                    val secondColor = data.color.substringAfter(",")
                    val colors = intArrayOf(
                        Color.parseColor(firstColor),
                        Color.parseColor(secondColor)
                    )
                    val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    gd.cornerRadius=14f;
                    holder.rllViewF?.background=gd
                }




                // The items go to the holder, which builds the inner list from them, as for E
                // rows.
                holder.setAdapter(data.titleItems)

                if (data.seeMore.titles.isNotEmpty()) {
                    holder.txvSeeMoreFView?.viewVisible()
                    holder.txvSeeMoreFView?.text = data.seeMore.titles[0]
                } else {
                    holder.txvSeeMoreFView?.viewGone()
                }
            }

            is ViewGViewHolder -> {
                // Title handling matches E rows. The see-more view here is toggled through
                // visibility directly instead of the viewGone and viewVisible extensions.
                if (data.titles.isNotEmpty()) {
                    if (data.titles.size == 1) {
                        holder.txvTitle1G?.text = data.titles[0]
                        holder.txvTitle2G.viewGone()
                    } else if (data.titles.size > 1) {
                        holder.txvTitle1G?.text = data.titles[0]
                        if (data.titles[1].isNotBlank()) {
                            holder.txvTitle2G.viewVisible()
                            holder.txvTitle2G?.text = data.titles[1]
                        } else {
                            holder.txvTitle2G.viewGone()
                        }
                    }
                }
                holder.setAdapter(data.titleItems)
                if (data.seeMore.titles.isNotEmpty()) {
                    holder.txvMoreG?.visibility = View.VISIBLE
                    holder.txvMoreG?.text = data.seeMore.titles[0]
                } else {
                    holder.txvMoreG?.visibility = View.GONE
                }
            }

            is ViewHViewHolder -> {
                // H rows follow the same title, adapter and see-more steps as G rows, with their
                // own views.
                if (data.titles.isNotEmpty()) {
                    if (data.titles.size == 1) {
                        holder.txvTitle1H?.text = data.titles[0]
                        holder.txvTitle2H.viewGone()
                    } else if (data.titles.size > 1) {
                        holder.txvTitle1H?.text = data.titles[0]
                        if (data.titles[1].isNotBlank()) {
                            holder.txvTitle2H.viewVisible()
                            holder.txvTitle2H?.text = data.titles[1]
                        } else {
                            holder.txvTitle2H.viewGone()
                        }
                    }
                }
                holder.setAdapter(data.titleItems)
                if (data.seeMore.titles.isNotEmpty()) {
                    holder.txvSeeMoreHView?.visibility = View.VISIBLE
                    holder.txvSeeMoreHView?.text = data.seeMore.titles[0]
                } else {
                    holder.txvSeeMoreHView?.visibility = View.GONE
                }
            }

            is ViewIViewHolder -> {
                // Unlike the other title blocks, the whole title container is hidden when there
                // are no titles, and the first title view is made visible again when there are two
                // or more.
                if (data.titles.isNotEmpty()) {
                    holder.rllTitles.viewVisible()
                    if (data.titles.size == 1) {
                        holder.txvTitle1I?.text = data.titles[0]
                        holder.txvTitle2I.viewGone()
                    } else if (data.titles.size > 1) {
                        holder.txvTitle1I.viewVisible()
                        holder.txvTitle1I?.text = data.titles[0]
                        if (data.titles[1].isNotBlank()) {
                            holder.txvTitle2I.viewVisible()
                            holder.txvTitle2I?.text = data.titles[1]
                        } else {
                            holder.txvTitle2I.viewGone()
                        }
                    }
                }else {
                    holder.rllTitles.viewGone()
                }



                if(data.seeMore.titles.isNotEmpty()){
                    holder.txvSeeMoreI.viewVisible()
                    holder.txvSeeMoreI?.text = data.seeMore.titles[0]
                }else {
                    holder.txvSeeMoreI.viewGone()
                }

                // GlobalUtils.setViewMargin is given the row position, so the margin can vary by
                // position.
                GlobalUtils.setViewMargin(position, context, holder.rllViewI)

                // The pager keeps the width:height ratio of data.size across the screen width. For
                // example, "720,360" on a screen that pxTodip reports as 360 gives 180. A width of
                // 0 gives an infinite or NaN height.
                if (data.size.isNotEmpty()) {
                    val width = data.size.substringBefore(",").toFloat()
                    val height = data.size.substringAfter(",").toFloat()

                    val calculatedHeight = (height / width) * DensityUtils.pxTodip(context,DensityUtils.getScreenWidth(context).toFloat())
                    holder.viewPagerI?.layoutParams?.height =
                        DensityUtils.dipTopx(
                            context,
                            calculatedHeight
                        )
                }

                // The pager is set up only when there are items. Without items it keeps any
                // adapter from an earlier bind of the recycled holder.
                if (data.titleItems.isNotEmpty()) {

                    // The page adapter also receives data.size. A page click reports
                    // viewTypeIValue, this row's position and the index the page adapter passes.
                    holder.viewPagerI?.adapter =
                        ViewIAdapter(context, data.titleItems, data.size) {
                            onLastItemClicked.invoke(Constants.viewTypeIValue, position, it)
                        }
                    // The pager starts at page 0 and cycles on its own, with an interval of 1500.
                    holder.viewPagerI?.setCurrentItem(0, true);
                    holder.viewPagerI?.startAutoScroll();
                    holder.viewPagerI?.interval = 1500;
                    holder.viewPagerI?.setCycle(true);
                    // The dot indicator is attached and shown only for two or more pages. For a
                    // single page it is hidden.
                    if(data.titleItems.size>1){
                        holder.circleIndicatorI?.visibility = View.VISIBLE
                        holder.circleIndicatorI?.setViewPager(holder.viewPagerI);
                    }else{
                        holder.circleIndicatorI?.visibility = View.GONE
                    }

                }
            }

            is ViewJViewHolder -> {
                // The title block reads titles[1] whenever the list is not empty. An empty second
                // title hides the second line.
                if (data.titles.isNotEmpty()) {
                    holder.txvTitle1J.text = data.titles[0]
                    if (data.titles[1].isEmpty()) {
                        holder.txvTitle2J.visibility = View.GONE
                    } else {
                        holder.txvTitle2J.text = data.titles[1]
                    }
                }
                // Example: with 10 items, tempLimit is 3 and then 7, so indices 0 to 3 and 4 to 7
                // form full pages when the limit is reached. Items 8 and 9 are still in items
                // after the loop and become a third page.
                if (data.titleItems.isNotEmpty()) {
                    // Group the items into pages of four
                    var items: MutableList<Items> = ArrayList()
                    val finalItems: MutableList<ItemsList> = ArrayList()
                    // tempLimit is the last index of each page: 3, 7, 11 and so on. A last page
                    // of fewer than four items is added after the loop.
                    var tempLimit = 3
                    for (index in 0 until data.titleItems.size) {
                        if (index == tempLimit) {
                            tempLimit += 4
                            items.add(data.titleItems[index])
                            finalItems.add(ItemsList(items))
                            items = ArrayList()
                        } else {
                            items.add(data.titleItems[index])
                        }
                    }
                    if (items.isNotEmpty()) finalItems.add(ItemsList(items))

                    // The J adapter is stored in the shared field and set on this holder's pager,
                    // which then goes to page 0 and is linked to the dot indicator.
                    viewJAdapter = ViewJAdapter(context, finalItems)
                    holder.viewPagerJ.adapter = viewJAdapter
                    holder.viewPagerJ.setCurrentItem(0, true)
                    holder.circleIndicator.setViewPager(holder.viewPagerJ);
                }
            }

            is ViewKViewHolder -> {
                // Everything in a K row, including the timer and the horizontal list, is set only
                // when titles is not empty. The block reads entries 0 and 1.
                if (data.titles.isNotEmpty()) {
                    holder.txvTitle1K?.text = data.titles[0]
                    holder.txvTitle2K?.text = data.titles[1]
                    // An empty timer skips the countdown, so the timer area keeps its inflated or
                    // earlier visibility.
                    if (data.timer.isNotEmpty()) {
                        setCountDownViewK(
                            data.timer,
                            holder.txvViewKTimerHrs,
                            holder.txvViewKTimerMin,
                            holder.txvViewKTimerSec,
                            holder.rllTimer,
                            data.section
                        )
                    }
                    // The horizontal list gets a new layout manager and a new ViewKAdapter on
                    // every bind, with no click callback.
                    holder.rcvTypeK?.layoutManager =
                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    holder.rcvTypeK?.adapter = ViewKAdapter(context, data.titleItems)
                }
            }

            is ViewLViewHolder -> {
                // L titles work like J titles: titles[1] is read whenever titles is not empty, and
                // an empty string hides the second line.
                if (data.titles.isNotEmpty()) {
                    holder.txvTitle1L?.text = data.titles[0]
                    if (data.titles[1].isEmpty()) {
                        holder.txvTitle2L?.visibility = View.GONE
                    } else {
                        holder.txvTitle2L?.text = data.titles[1]
                    }
                }

                // The countdown is started independently of the titles. data.section is passed so
                // that the row holding this section can be removed when time runs out.
                if (data.timer.isNotEmpty()) {
                    setCountDownViewL(
                        data.timer,
                        holder.txvViewLTimerHrs,
                        holder.txvViewLTimerMin,
                        holder.txvViewLTimerSec,
                        holder.rllTimerL,
                        data.section
                    )
                }

                if (data.titleItems.isNotEmpty()) {
                    // The count label joins the number of items and the R.string.txt_items text
                    // with a space, for example "5 " followed by that string.
                    holder.txvItemCountL.text =
                        "${data.titleItems.size} ${context?.getString(R.string.txt_items)}"
                    holder.viewPagerL.adapter = ViewLAdapter(context, data.titleItems)
                    holder.viewPagerL.setCurrentItem(0, true);
                    holder.viewPagerL.startAutoScroll();
                    holder.viewPagerL.stopAutoScroll();
                    holder.viewPagerL.interval = 1500;
                    holder.viewPagerL.setCycle(true);
                    holder.circleIndicatorL.setViewPager(holder.viewPagerL)
                }

            }

            is ViewMViewHolder -> {
                // The holder is kept so that pauseVideo can reach its player later.
                viewMViewHolder = holder
                GlobalUtils.setViewMargin(position, context, holder.youtubePlayerView)

                if (data.titles.isNotEmpty()) {
                    // The first title is handed to the holder's cueVideo. The size block below
                    // runs whether or not a video was cued.
                    holder.cueVideo(data.titles[0])
                }
                if (data.size.isNotEmpty()) {
                    val width = data.size.substringBefore(",").toFloat()
                    val height = data.size.substringAfter(",").toFloat()

                    val calculatedHeight = (height / width) * DensityUtils.pxTodip(context, DensityUtils.getScreenWidth(context).toFloat())
                    holder.rllImageVideoPlay.viewVisible()
                    holder.youtubePlayerView?.layoutParams?.height =
                        DensityUtils.dipTopx(
                            context,
                            calculatedHeight
                        )
                    holder.imvVideoPlayImage?.layoutParams?.height =
                        DensityUtils.dipTopx(
                            context,
                            calculatedHeight
                        )

                    // The preview image comes from data.background and is loaded only when the
                    // size block ran, the URL is not empty and context is not null.
                    if(data.background.isNotEmpty()){
                        context.let {
                            if (it != null) {
                                holder.imvVideoPlayImage?.let { it1 ->
                                    Glide.with(it).load(data.background).into(
                                        it1
                                    )
                                }
                            }
                        }
                    }
                }
            }

            is ViewOViewHolder -> {
                // data.background is loaded into the timer image through Glide when it is set and
                // context is not null.
                if(data.background.isNotEmpty()){
                    context.let {
                        if (it != null) {
                            holder.imvTimerImage?.let { it1 ->
                                Glide.with(it).load(data.background).into(
                                    it1
                                )
                            }
                        }
                    }
                }
                // One title is shown in a single color. Two or three titles join the first two,
                // each wrapped by getColoredSpanned in its own color, with a space between. A
                // third title becomes the plain text of txvStoreCloseOpen, which is hidden in the
                // other two cases. Four or more titles change nothing.
                if(data.titles.isNotEmpty()){
                    when {
                        data.titles.size == 1 -> {
                            holder.txvTimerTitle.viewVisible()
                            GlobalUtils.setHtmlText(GlobalUtils.getColoredSpanned(data.titles[0], "#414141"), holder.txvTimerTitle)
                            holder.txvStoreCloseOpen.viewGone()
                        }
                        data.titles.size == 2 -> {
                            holder.txvTimerTitle.viewVisible()
                            val title1 =  GlobalUtils.getColoredSpanned(data.titles[0], "#414141")
                            val title2 = GlobalUtils.getColoredSpanned(data.titles[1], "#F18024")
                            GlobalUtils.setHtmlText(title1 + " " +  title2, holder.txvTimerTitle)
                            holder.txvStoreCloseOpen.viewGone()
                        }
                        data.titles.size == 3 -> {
                            holder.txvTimerTitle.viewVisible()
                            val title1 =  GlobalUtils.getColoredSpanned(data.titles[0], "#414141")
                            val title2 = GlobalUtils.getColoredSpanned(data.titles[1], "#F18024")
                            GlobalUtils.setHtmlText(title1 + " " +  title2, holder.txvTimerTitle)
                            holder.txvStoreCloseOpen?.text = data.titles[2]
                        }
                    }
                }
            }

            is ViewPViewHolder -> {
                // Title handling matches E rows. Unlike E to H rows, the holder is handed the
                // whole HomeData instead of only its titleItems.
                if (data.titles.isNotEmpty()) {
                    if (data.titles.size == 1) {
                        holder.txvTitle1P?.text = data.titles[0]
                        holder.txvTitle2P.viewGone()
                    } else if (data.titles.size > 1) {
                        holder.txvTitle1P?.text = data.titles[0]
                        if (data.titles[1].isNotBlank()) {
                            holder.txvTitle2P.viewVisible()
                            holder.txvTitle2P?.text = data.titles[1]
                        } else {
                            holder.txvTitle2P.viewGone()
                        }
                    }
                }
                holder.setAdapterData(data)
                if (data.seeMore.titles.isNotEmpty()) {
                    holder.txvSeeMorePView?.viewVisible()
                    holder.txvSeeMorePView?.text = data.seeMore.titles[0]
                } else {
                    holder.txvSeeMorePView?.viewGone()
                }
            }

            is ViewQViewHolder -> {
                // Q rows repeat the F steps: titles, Glide background, gradient and see-more. Here
                // the gradient has no corner radius, and the holder gets the whole HomeData.
                if (data.titles.isNotEmpty()) {
                    if (data.titles.size == 1) {
                        holder.txvTitle1Q?.text = data.titles[0]
                        holder.txvTitle2Q.viewGone()
                    } else if (data.titles.size > 1) {
                        holder.txvTitle1Q?.text = data.titles[0]
                        if (data.titles[1].isNotBlank()) {
                            holder.txvTitle2Q.viewVisible()
                            holder.txvTitle2Q?.text = data.titles[1]
                        } else {
                            holder.txvTitle2Q.viewGone()
                        }
                    }
                }
                if (data.background.isNotEmpty()) {
                    context?.let {
                        holder.imvTypeQBackground?.let { it1 ->
                            Glide.with(it).load(data.background).into(it1)
                        }
                    }
                }
                if (data.color.isNotEmpty()) {
                    val firstColor = data.color.substringBefore(",")
                    val secondColor = data.color.substringAfter(",")
                    val colors = intArrayOf(
                        Color.parseColor(firstColor),
                        Color.parseColor(secondColor)
                    )
                    val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    holder.rllViewQ?.background=gd
                }

                holder.setAdapterData(data)
                if (data.seeMore.titles.isNotEmpty()) {
                    holder.txvSeeMoreQ.viewVisible()
                    holder.txvSeeMoreQ?.text = data.seeMore.titles[0]
                } else {
                    holder.txvSeeMoreQ.viewGone()
                }
            }
        }
    }


    /**
     * Maps section letters to view type codes. Each letter has its own code. Unknown sections
     * return viewTypeEmpty, which onCreateViewHolder has no branch for, so they show the empty layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (itemList[position].section) {
            "A" -> Constants.viewTypeAValue
            "B" -> Constants.viewTypeBValue
            "C" -> Constants.viewTypeCValue
            "D" -> Constants.viewTypeDValue
            "E" -> Constants.viewTypeEValue
            "F" -> Constants.viewTypeFValue
            "G" -> Constants.viewTypeGValue
            "H" -> Constants.viewTypeHValue
            "I" -> Constants.viewTypeIValue
            "J" -> Constants.viewTypeJValue
            "K" -> Constants.viewTypeKValue
            "L" -> Constants.viewTypeLValue
            "M" -> Constants.viewTypeMValue
            "O" -> Constants.viewTypeOValue
            "P" -> Constants.viewTypePValue
            "Q" -> Constants.viewTypeQValue
            else -> Constants.viewTypeEmpty
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun setCountDownViewL(
        endDate: String,
        txtViewHours: TextView,
        txtViewMinutes: TextView,
        txtViewSeconds: TextView,
        rllTimer: RelativeLayout,
        section: String,
    ) {
        // The 'Z' is quoted and matched as literal text; it marks a UTC time, so the formatter
        // reads it in UTC. Non-lenient parsing rejects out-of-range fields such as month 13.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        formatter.isLenient = false
        // A parse failure is printed and leaves endTime null, so endMillis becomes 0, diff is
        // negative and the timer area is hidden.
        var endTime: Date? = null
        try {
            endTime = formatter.parse(endDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val endMillis = endTime?.time ?: 0L

        val currentMillis = System.currentTimeMillis()
        // diff is the time left in milliseconds, so an end time 2 h 3 min 5 s ahead gives
        // 7,385,000.
        val diff = endMillis - currentMillis
        if (diff > 0) {
            rllTimer.visibility = View.VISIBLE
            // The previous L timer is stopped before the field is replaced, because the old timer
            // would otherwise keep writing to its views and later remove its section.
            countDownTimerViewL?.cancel()
            // onTick runs about once a second until diff has passed.
            countDownTimerViewL = object : CountDownTimer(diff, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Hours are not wrapped at 24, so 30 hours left shows "30". For 7,385,000 ms
                    // the three fields read 02, 03 and 05.
                    txtViewHours.text = "%02d".format(millisUntilFinished / (60 * 60 * 1000))
                    txtViewMinutes.text = "%02d".format(millisUntilFinished / (60 * 1000) % 60)
                    txtViewSeconds.text = "%02d".format(millisUntilFinished / 1000 % 60)
                }

                // When the time is up, the timer is hidden and the row for this section is
                // removed, which redraws the whole list.
                override fun onFinish() {
                    rllTimer.visibility = View.GONE
                    removeItemFromList(section)
                }
            }
            countDownTimerViewL?.start()
        } else {
            rllTimer.visibility = View.GONE
        }
    }

    /**
     * Same steps as setCountDownViewL, but using the K timer field and the viewVisible and
     * viewGone extensions. On finish it also calls removeItemFromList.
     */
    @SuppressLint("SimpleDateFormat")
    private fun setCountDownViewK(
        endDate: String,
        txtViewHours: TextView,
        txtViewMinutes: TextView,
        txtViewSeconds: TextView,
        rllTimer: RelativeLayout,
        section: String,
    ) {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        formatter.isLenient = false
        var endTime: Date? = null
        try {
            endTime = formatter.parse(endDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val endMillis = endTime?.time ?: 0L

        val currentMillis = System.currentTimeMillis()
        // As with L, an unparsable or past end time gives a diff of zero or less, and the timer
        // area is hidden.
        val diff = endMillis - currentMillis
        if (diff > 0) {
            rllTimer.viewVisible()
            // The previous K countdown is cancelled first, so a rebind of the K row restarts the
            // countdown from the current time without leaving two timers running.
            countDownTimerViewK?.cancel()
            countDownTimerViewK = object : CountDownTimer(diff, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    txtViewHours.text = "%02d".format(millisUntilFinished / (60 * 60 * 1000))
                    txtViewMinutes.text = "%02d".format(millisUntilFinished / (60 * 1000) % 60)
                    txtViewSeconds.text = "%02d".format(millisUntilFinished / 1000 % 60)
                }

                override fun onFinish() {
                    rllTimer.viewGone()
                    removeItemFromList(section)
                }
            }
            countDownTimerViewK?.start()
        } else {
            rllTimer.viewGone()
        }
    }

    /**
     * Removes the first row whose section matches. indexOfFirst returns -1 when no row matches,
     * and removeAt(-1) then throws IndexOutOfBoundsException.
     */
    fun removeItemFromList(section: String) {
        val pos = itemList.indexOfFirst {
            it.section == section
        }
        itemList.removeAt(pos)
        // A full refresh rebinds every row, which updates the positions captured in click lambdas
        // and restarts the countdowns of K and L rows that remain.
        notifyDataSetChanged()
    }

    /**
     * Only the M holder bound most recently is checked. If no M row has been bound, or its player
     * is still null, nothing happens.
     */
    fun pauseVideo() {
        if (viewMViewHolder != null && viewMViewHolder!!.youTubePlayer != null) {
            viewMViewHolder?.youTubePlayer?.pause()
        }
    }


    /**
     * True when at least one row carries this section letter.
     */
    fun hasSection(section: String): Boolean {
        return itemList.any { it.section == section }
    }

    /**
     * findLast picks the last row with the section, and indexOf returns the index of the first row
     * equal to it. When no row matches, findLast gives null and the result is -1.
     */
    fun getSectionPosition(section: String): Int {
        return itemList.indexOf(itemList.findLast {
            it.section == section
        })
    }

}
