/*
 * Runs a countdown for a home list item. Each tick writes the remaining time into three optional
 * text views as two-digit hours, minutes and seconds, and lowers the shared startTime box by one.
 * On finish it calls viewVisible on rllTimer and asks HomeAdapter to remove the entry for section.
 * Because startTime is a Ref.LongRef, the code that created the timer sees each decrement.
 */
package com.elnezo.crm.feature.shared.adapter

import android.os.CountDownTimer
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnezo.crm.utils.extensions.viewVisible
import kotlin.jvm.internal.Ref

class HomeCountDownTimerK(private val adapter : HomeAdapter,
                                        private val startTime: Ref.LongRef, private val txtViewHours: TextView?, private val txtViewMinutes: TextView?,
                                        private val txtViewSeconds: TextView?, private val rllTimer: RelativeLayout, private val section: String,
                                        private val diff: Long, millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Drops by one per tick whatever countDownInterval is, so it matches elapsed seconds only
        // when the interval is 1000 ms.
        startTime.element = startTime.element - 1
        // Remaining time shown as zero-padded hours, minutes and seconds
        val seconds = millisUntilFinished / 1000
        // Whole days are dropped, so hours stay 0 to 23. For example, 3,725,000 ms is 3725 s and
        // shows as 01:02:05, while 90,000 s shows as 01:00:00.
        val secondsOfDay = seconds % 86400
        var hours = String.format("%d", secondsOfDay / 3600)
        if (hours.toInt() < 10) {
            hours = "0$hours"
        }
        txtViewHours?.text = hours

        val secondsOfHour = secondsOfDay % 3600
        var minutes = String.format("%d", secondsOfHour / 60)

        if (minutes.toInt() < 10) {
            minutes = "0$minutes"
        }
        txtViewMinutes?.text = minutes

        var secondsL = String.format("%d", secondsOfHour % 60)
        if (secondsL.toInt() < 10) {
            secondsL = "0$secondsL"
        }
        txtViewSeconds?.text = secondsL
    }

    override fun onFinish() {
        viewVisible(rllTimer)
        // Called after the final tick. It removes the list entry keyed by section.
        adapter.removeItemFromList(section)
    }
}
