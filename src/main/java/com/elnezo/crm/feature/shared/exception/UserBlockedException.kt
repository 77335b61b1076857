/*
 * A Throwable with an optional, mutable title message, null by default.
 */
package com.elnezo.crm.feature.shared.exception

data class UserBlockedException(var titleMessage: String? = null) : Throwable()
