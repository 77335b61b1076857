/*
 * Names two scaling choices, CROP and FIT, with no behaviour attached.
 */
package com.elnezo.crm.utils.util

enum class ScalingLogic {
    CROP,
    FIT
}
