/*
 * Runs the same countdown as HomeCountDownTimerK, writing two-digit hours, minutes and seconds and
 * lowering the shared startTime box each tick. Here the text views are non-null. On finish the
 * timer layout is hidden before HomeAdapter removes the entry for section.
 */
package com.elnezo.crm.feature.shared.adapter

import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

class HomeCountDownTimerL(private val adapter : HomeAdapter,
                          private val startTime: Ref.LongRef,
                          private val txtViewHours: TextView,
                          private val txtViewMinutes: TextView,
                          private val txtViewSeconds: TextView,
                          private val rllTimer: RelativeLayout,
                          private val section: String,
                          private val diff: Long, millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Counts ticks, not milliseconds, so it tracks seconds only with a 1000 ms interval.
        startTime.element = startTime.element - 1
        // Remaining time shown as zero-padded hours, minutes and seconds
        val seconds = millisUntilFinished / 1000
        // Keeps only the part within one day, so hours run 0 to 23. For example, 7,384,000 ms is
        // 7384 s and shows as 02:03:04.
        val secondsOfDay = seconds % 86400
        var hours = String.format("%d", secondsOfDay / 3600)
        if (hours.toInt() < 10) {
            hours = "0$hours"
        }
        txtViewHours.text = hours

        val secondsOfHour = secondsOfDay % 3600
        var minutes = String.format("%d", secondsOfHour / 60)

        if (minutes.toInt() < 10) {
            minutes = "0$minutes"
        }
        txtViewMinutes.text = minutes

        var secondsL = String.format("%d", secondsOfHour % 60)
        if (secondsL.toInt() < 10) {
            secondsL = "0$secondsL"
        }
        txtViewSeconds.text = secondsL
    }

    override fun onFinish() {
        // Uses GONE, so the layout also gives up its space before the entry is removed.
        rllTimer.visibility = View.GONE
        adapter.removeItemFromList(section)
    }
}
