/*
 * Holds three nullable strings and implements Java Serializable so instances can be serialized.
 */
package com.elnezo.crm.feature.shared.model

import java.io.Serializable

data class NotificationData(
    val value: String?,
    val type: String?,
    val billNo: String?
): Serializable
