package com.elnezo.crm.utils.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring chart: the slices are drawn clockwise from the top, in the order they were added, as arcs
 * of a ring thickness pixels wide. Each slice's sweep is its share of the sum of all values.
 */
class PieGraph : View {

    private val slices = ArrayList<PieSlice>()
    private val slicePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val ringRect = RectF()

    /**
     * Width of the ring in pixels. It is capped at the radius when drawn, which fills the circle.
     */
    var thickness: Int = 50
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        slicePaint.style = Paint.Style.STROKE
    }

    fun addSlice(slice: PieSlice) {
        slices.add(slice)
        invalidate()
    }

    fun removeSlices() {
        slices.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = slices.fold(0f) { sum, slice -> sum + slice.value.coerceAtLeast(0f) }
        if (total <= 0f) return

        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        val radius = minOf(contentWidth, contentHeight) / 2
        if (radius <= 0f) return
        val ring = thickness.toFloat().coerceIn(1f, radius)
        val centerX = paddingLeft + contentWidth / 2
        val centerY = paddingTop + contentHeight / 2
        // The stroke is centred on the arc, so the arc runs half a ring inside the outer edge.
        val arcRadius = radius - ring / 2
        ringRect.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius)
        slicePaint.strokeWidth = ring

        var startAngle = -90f
        for (slice in slices) {
            val sweep = slice.value.coerceAtLeast(0f) / total * 360f
            if (sweep > 0f) {
                slicePaint.color = slice.color
                canvas.drawArc(ringRect, startAngle, sweep, false, slicePaint)
            }
            startAngle += sweep
        }
    }
}
