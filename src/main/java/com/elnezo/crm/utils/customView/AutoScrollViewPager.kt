package com.elnezo.crm.utils.customView

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that turns to the next page every interval milliseconds once startAutoScroll is
 * called, until stopAutoScroll. On the last page it goes back to the first when cycling is on,
 * and stops otherwise. While the view is off the window no page turns are pending; they resume
 * when it is attached again.
 */
class AutoScrollViewPager : ViewPager {

    /**
     * Delay between page turns in milliseconds. A new value applies from the next turn on.
     */
    var interval: Long = 1500

    private var cycleEnabled = false
    private var isAutoScroll = false
    private val scrollHandler = Handler(Looper.getMainLooper())
    private val scrollTask = Runnable { scrollOnce() }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun startAutoScroll() {
        isAutoScroll = true
        schedule()
    }

    fun stopAutoScroll() {
        isAutoScroll = false
        scrollHandler.removeCallbacks(scrollTask)
    }

    fun setCycle(cycle: Boolean) {
        cycleEnabled = cycle
    }

    private fun schedule() {
        scrollHandler.removeCallbacks(scrollTask)
        scrollHandler.postDelayed(scrollTask, interval)
    }

    private fun scrollOnce() {
        val count = adapter?.count ?: 0
        if (count > 1) {
            val next = currentItem + 1
            if (next < count) {
                setCurrentItem(next, true)
            } else if (cycleEnabled) {
                setCurrentItem(0, true)
            } else {
                isAutoScroll = false
                return
            }
        }
        // With fewer than two pages nothing turns, but the task keeps running so that pages added
        // later start turning.
        if (isAutoScroll) schedule()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isAutoScroll) schedule()
    }

    override fun onDetachedFromWindow() {
        scrollHandler.removeCallbacks(scrollTask)
        super.onDetachedFromWindow()
    }
}
