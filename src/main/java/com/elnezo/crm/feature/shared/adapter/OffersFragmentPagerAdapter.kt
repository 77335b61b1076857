package com.elnezo.crm.feature.shared.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * One titled page per category. Callers build a new adapter on every reload; as a state pager
 * adapter it removes the pages of the adapter it replaces, so a reload never shows an earlier
 * page in place of the new one.
 */
@Suppress("DEPRECATION")
class OffersFragmentPagerAdapter(fm: FragmentManager?) :
    FragmentStatePagerAdapter(fm!!, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentList: MutableList<Fragment> = ArrayList()
    private val titleList: MutableList<String?> = ArrayList()

    // The titles come from Gson models, which can hold null despite their declared String type.
    fun addFragment(fragment: Fragment, title: String?) {
        fragmentList.add(fragment)
        titleList.add(title)
    }

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence? = titleList.getOrNull(position)
}
