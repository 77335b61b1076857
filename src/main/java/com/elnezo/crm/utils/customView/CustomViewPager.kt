/*
 * Wraps ViewPager so finger swiping can be switched off while setCurrentItem still changes pages.
 * Both touch handlers return false whenever isPagingEnabled is false, and paging starts enabled.
 */
package com.elnezo.crm.utils.customView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * custom view page to avoid swipe using finger from left to side
 */
class CustomViewPager : ViewPager {
    private var isPagingEnabled: Boolean = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Because && short-circuits, the base handler is never called while paging is off.
        return this.isPagingEnabled && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return this.isPagingEnabled && super.onInterceptTouchEvent(event)
    }

    fun setPagingEnabled(b: Boolean) {
        this.isPagingEnabled = b
    }
}
