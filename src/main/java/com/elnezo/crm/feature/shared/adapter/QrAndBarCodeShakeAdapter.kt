package com.elnezo.crm.feature.shared.adapter

import android.content.Context

/**
 * The loyalty card codes one under the other, as the shake screen lists them: the same rows as
 * [QrAndBarCodeAdapter], each card's QR code and then its bar code.
 */
class QrAndBarCodeShakeAdapter(
    list: MutableList<String>,
    context: Context
) : QrAndBarCodeAdapter(list, context)
