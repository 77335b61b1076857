/*
 * Feeds a ViewPager with one page per Items entry, each showing one image and three text lines,
 * the third struck through. instantiateItem inflates type_l_adapter_layout and loads the image. It
 * sizes the image through GlobalUtils.setHeightWidth when a size is given, then sets the titles.
 * Finally it adds the page to the container and returns it as its own key for destroyItem and
 * isViewFromObject.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.utils.util.GlobalUtils
import com.bumptech.glide.Glide

class ViewLAdapter(var context: Context?, var itemsList: List<Items>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // attachToRoot is false because addView attaches the page below. With true, inflate would
        // return the container instead of the page.
        val view = LayoutInflater.from(context).inflate(R.layout.type_l_adapter_layout, container, false)
        val response = itemsList[position]

        // Null or empty image strings load nothing, so the image view keeps what the layout gives
        // it.
        response.image?.let { image ->
            if (image.isNotEmpty()) {
                context?.let {
                    Glide.with(it).load(response.image)
                        .into(view.findViewById<ImageView>(R.id.imvViewL))
                }
            }
        }

        // Null, empty and whitespace-only sizes skip the call, so GlobalUtils leaves the image
        // view untouched.
        if (!response.size.isNullOrBlank()) {
            GlobalUtils.setHeightWidth(response.size, context, view.findViewById<ImageView>(R.id.imvViewL))
        }

        // A non-empty titles list must hold at least three entries, since indexes 0 to 2 are read
        // directly.
        if (response.titles.isNotEmpty()) {
            view?.findViewById<TextView>(R.id.txvTypeLTitle1)?.text = response.titles[0]
            view?.findViewById<TextView>(R.id.txvTypeLTitle2)?.text = response.titles[1]
            view?.findViewById<TextView>(R.id.txvTypeLTitle3)?.text = response.titles[2]
            // The !! relies on txvTypeLTitle3 being in the layout. OR adds strike-through while
            // keeping the view's other paint flags.
            view?.findViewById<TextView>(R.id.txvTypeLTitle3)?.paintFlags =
                view?.findViewById<TextView>(R.id.txvTypeLTitle3)?.paintFlags!! or Paint.STRIKE_THRU_TEXT_FLAG
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // The key is the page view returned by instantiateItem, so the cast holds.
        collection.removeView(view as View)
    }

    override fun isViewFromObject(view: View, objectAny: Any): Boolean {
        // This matches because instantiateItem returns the inflated view as its own key.
        return view == objectAny
    }

    override fun getCount(): Int {
        // One page per Items entry.
        return itemsList.size
    }
}
