/*
 * Renders the view's initial text as HTML once, at construction. Each constructor stores the
 * context and calls init, which parses the text with Html.fromHtml in compact mode on API 24 and
 * above, or with the legacy overload below that. Text set later through setText is shown as given,
 * not parsed.
 */
package com.elnezo.crm.utils.customView

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView

/**
 * custom html view
 */
class HtmlTextView : TextView {
    internal lateinit var context: Context

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.context = context
        init()
    }

    constructor(context: Context) : super(context) {
        this.context = context
        init()
    }

    @Suppress("DEPRECATION")
    private fun init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // toString drops any existing spans, so only literal tag text in the string becomes
            // formatting.
            text = Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_COMPACT)
        } else
            text = Html.fromHtml(text.toString())
    }

}
