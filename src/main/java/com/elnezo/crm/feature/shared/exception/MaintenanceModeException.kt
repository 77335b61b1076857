/*
 * A Throwable with an optional, mutable title and subtitle, both null by default.
 */
package com.elnezo.crm.feature.shared.exception

data class MaintenanceModeException(var titleMessage: String? = null, var subtitleMsg: String? =null ) : Throwable()
