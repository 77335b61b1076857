package com.elnezo.crm.utils.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.text.TextPaint
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatEditText

/**
 * One-time code entry: an EditText that draws one box per character instead of a single line.
 * The number of boxes is android:maxLength from the layout, 6 when it is not set. Text, listeners
 * and IME actions are the EditText's own, so callers use it like any EditText.
 */
class PinView : AppCompatEditText {

    private var pinCount = DEFAULT_PIN_COUNT
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val boxRect = RectF()
    private val digitPaint = TextPaint()

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        val maxLength = attrs?.getAttributeIntValue(ANDROID_NS, "maxLength", -1) ?: -1
        if (maxLength > 0) {
            pinCount = maxLength
        } else {
            filters = arrayOf(InputFilter.LengthFilter(pinCount))
        }
        if (attrs?.getAttributeValue(ANDROID_NS, "inputType") == null) {
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        if (imeOptions == EditorInfo.IME_ACTION_UNSPECIFIED) {
            imeOptions = EditorInfo.IME_ACTION_DONE
        }
        // The boxes are the background; the cursor and the selection handles are not drawn.
        background = null
        isCursorVisible = false
        isLongClickable = false
        boxPaint.style = Paint.Style.STROKE
        boxPaint.strokeWidth = dp(1.5f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The EditText still lays out its text (it needs that for input); only the size differs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val spacing = dp(SPACING_DP)
        val wanted = (pinCount * dp(BOX_DP) + (pinCount - 1) * spacing).toInt() +
                paddingLeft + paddingRight
        val width = resolveSize(wanted, widthMeasureSpec)
        val boxWidth = boxWidth(width)
        val height = resolveSize(boxWidth.toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    private fun boxWidth(width: Int): Float {
        val spacing = dp(SPACING_DP)
        val free = (width - paddingLeft - paddingRight - (pinCount - 1) * spacing) / pinCount
        return free.coerceAtMost(dp(BOX_DP) * 1.25f).coerceAtLeast(1f)
    }

    override fun onDraw(canvas: Canvas) {
        val spacing = dp(SPACING_DP)
        val boxWidth = boxWidth(width)
        val boxHeight = (height - paddingTop - paddingBottom).toFloat().coerceAtMost(boxWidth)
        // The row of boxes is centred horizontally and vertically in the view.
        val rowWidth = pinCount * boxWidth + (pinCount - 1) * spacing
        val startX = paddingLeft + (width - paddingLeft - paddingRight - rowWidth) / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - boxHeight) / 2
        val content = text?.toString() ?: ""
        digitPaint.set(paint)
        digitPaint.color = currentTextColor
        digitPaint.textAlign = Paint.Align.CENTER
        val textOffset = (digitPaint.descent() + digitPaint.ascent()) / 2

        for (index in 0 until pinCount) {
            val left = startX + index * (boxWidth + spacing)
            boxRect.set(left, top, left + boxWidth, top + boxHeight)
            // The box where the next character goes is drawn in the text colour when focused.
            boxPaint.color = if (isFocused && index == content.length.coerceAtMost(pinCount - 1)) {
                currentTextColor
            } else {
                Color.GRAY
            }
            canvas.drawRoundRect(boxRect, dp(4f), dp(4f), boxPaint)
            if (index < content.length) {
                canvas.drawText(content, index, index + 1, boxRect.centerX(),
                        boxRect.centerY() - textOffset, digitPaint)
            }
        }
    }

    /**
     * Keeps the caret after the last character, so typing and deleting always work on the end of
     * the code.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val length = text?.length ?: 0
        if (selStart != length || selEnd != length) {
            setSelection(length)
            return
        }
        super.onSelectionChanged(selStart, selEnd)
    }

    private fun dp(value: Float) = value * resources.displayMetrics.density

    companion object {
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
        private const val DEFAULT_PIN_COUNT = 6
        private const val BOX_DP = 44f
        private const val SPACING_DP = 8f
    }
}
