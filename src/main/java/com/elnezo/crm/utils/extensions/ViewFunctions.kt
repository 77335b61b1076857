/*
 * Argument forms that forward to the receiver extensions of the same names.
 */
package com.elnezo.crm.utils.extensions

import android.view.View

fun viewGone(view: View?) = view.viewGone()

fun viewVisible(view: View?) = view.viewVisible()
