/*
 * Supplies banner pages to a ViewPager. instantiateItem inflates type_i_adapter_layout, sizes and
 * loads its banner image, attaches the page to the container and returns the page itself as the
 * key object. isViewFromObject compares against that key, and destroyItem casts it back to a View
 * to remove it. One size string applies to every page.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.utils.util.DensityUtils
import com.bumptech.glide.Glide

class ViewIAdapter(
        var context: Context?,
        var itemsList: List<Items>,
        var size: String,
        var onListItemClicked:(position: Int)-> Unit) :  PagerAdapter(){

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.type_i_adapter_layout, container, false)

        val items = itemsList[position]
        // For size "360,180" and a screen width that pxTodip reports as 400, resultHeight is
        // 180/360 × 400 = 200, which dipTopx then converts.
        if (size.isNotEmpty()){
                        // scale the banner height to the screen width, keeping the aspect ratio of "width,height"
                        val width = size.substringBefore(",")
                        val height = size.substringAfter(",")
                        val resultHeight = (height.toFloat()/width.toFloat()) * DensityUtils.pxTodip(context, DensityUtils.getScreenWidth(context))
                view?.findViewById<ImageView>(R.id.imvIBanner)?.layoutParams?.height = DensityUtils.dipTopx(context, resultHeight)
                    }

        context?.let {
                        Glide.with(it).load(items.image).into(view.findViewById<ImageView>(R.id.imvIBanner))
                    }
        // Inflation passes attachToRoot false, so this addView is what puts the page into the
        // pager.
        container.addView(view)

        // The click reports the position this page was created for.
        view.findViewById<ImageView>(R.id.imvIBanner).setOnClickListener {
            onListItemClicked(position)
        }

        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun isViewFromObject(view: View, objectAny: Any) = view == objectAny

    override fun getCount(): Int = itemsList.size

}
