/*
 * Moves the server time stored in the activity's shared static vo forward while a countdown timer
 * ticks. The tick handler skips when vo or its time is null, and finishing the timer changes
 * nothing.
 */
package com.evnotra.train.study

import com.dyhdyh.support.countdowntimer.OnCountDownTimerListener
import org.joda.time.DateTime

internal class DynamicTimeCounterListener : OnCountDownTimerListener {
    override fun onTick(millisUntilFinished: Long) {
        // Advance the cached server time by one minute on each tick
        if (TrainCourseStudyActivity.vo != null && TrainCourseStudyActivity.vo!!.systemTime != null) {
            val systemTime = TrainCourseStudyActivity.vo!!.systemTime
            val systemDTStart = DateTime(systemTime)
            // The fixed one-minute step tracks real time only if the timer ticks once a minute.
            val plusMinutes = systemDTStart.plusMinutes(1)
            TrainCourseStudyActivity.vo!!.systemTime = plusMinutes.toDate()
        }
    }

    override fun onFinish() {
    }
}
