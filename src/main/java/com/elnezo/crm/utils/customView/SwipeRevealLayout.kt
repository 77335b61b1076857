package com.elnezo.crm.utils.customView

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A row that slides sideways to reveal an action behind it. It takes two children: the first is
 * the view behind (kept at the end edge), the last is the main view on top. Opening moves the main
 * view towards the start by the width of the view behind; a horizontal drag does the same by hand
 * and, on release, settles open when dragged past half that width, closed otherwise.
 */
class SwipeRevealLayout : FrameLayout {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var isOpen = false
    private var isDragging = false
    private var downX = 0f
    private var downY = 0f
    private var startTranslation = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun open(animation: Boolean) {
        isOpen = true
        moveTo(-revealWidth().toFloat(), animation)
    }

    fun close(animation: Boolean) {
        isOpen = false
        moveTo(0f, animation)
    }

    private fun mainView(): View? = if (childCount >= 2) getChildAt(childCount - 1) else null

    private fun secondaryView(): View? = if (childCount >= 2) getChildAt(0) else null

    private fun revealWidth(): Int = secondaryView()?.width ?: 0

    private fun moveTo(target: Float, animation: Boolean) {
        // A call from another thread (a timer) moves the row on the view's own thread.
        if (!Looper.getMainLooper().isCurrentThread) {
            post { moveTo(target, animation) }
            return
        }
        val main = mainView() ?: return
        main.animate().cancel()
        if (animation) {
            main.animate().translationX(target).setDuration(ANIMATION_MS).start()
        } else {
            main.translationX = target
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        secondaryView()?.let {
            val end = width - paddingRight
            it.layout(end - it.measuredWidth, it.top, end, it.bottom)
        }
        // An open row opened before it had a size takes its open position once laid out.
        if (isOpen && !isDragging) {
            mainView()?.let {
                if (it.translationX == 0f) it.translationX = -revealWidth().toFloat()
            }
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startTouch(event)
            MotionEvent.ACTION_MOVE -> checkDragStart(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isDragging = false
        }
        return isDragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val main = mainView() ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startTouch(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                checkDragStart(event)
                if (isDragging) {
                    main.translationX = (startTranslation + event.x - downX)
                            .coerceIn(-revealWidth().toFloat(), 0f)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    isDragging = false
                    if (main.translationX < -revealWidth() / 2f) open(true) else close(true)
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun startTouch(event: MotionEvent) {
        downX = event.x
        downY = event.y
        isDragging = false
        mainView()?.let {
            it.animate().cancel()
            startTranslation = it.translationX
        }
    }

    /**
     * A drag starts once the finger has moved further sideways than the touch slop and more
     * sideways than up or down; from then on the list around the row does not scroll.
     */
    private fun checkDragStart(event: MotionEvent) {
        if (isDragging) return
        val dx = event.x - downX
        val dy = event.y - downY
        if (abs(dx) > touchSlop && abs(dx) > abs(dy) && revealWidth() > 0) {
            isDragging = true
            parent?.requestDisallowInterceptTouchEvent(true)
        }
    }

    companion object {
        private const val ANIMATION_MS = 250L
    }
}
