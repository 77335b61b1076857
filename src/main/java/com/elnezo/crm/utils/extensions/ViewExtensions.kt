package com.elnezo.crm.utils.extensions

import android.view.View

/*
 * Receiver forms. The same names taking the view as an argument are in ViewFunctions.kt; the two
 * forms compile to the same JVM signature, so they live in separate files.
 */

fun View?.viewGone() {
    this?.visibility = View.GONE
}

fun View?.viewVisible() {
    this?.visibility = View.VISIBLE
}

/** Ignores taps for two seconds, so a double tap does not open a screen twice. */
fun View.disableForTwoSeconds() {
    isEnabled = false
    postDelayed({ isEnabled = true }, 2000)
}
