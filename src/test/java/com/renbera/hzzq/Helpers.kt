package com.renbera.hzzq

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs what the main thread has due, then lets animations run for [millis]. */
fun idle(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/** Waits for work on other threads (HTTP), running the main thread meanwhile. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        idle()
    }
}

fun View.click() {
    performClick()
    idle()
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Drags from near the start of the view by [distance] pixels and lets go, as a finger would. */
fun View.slide(distance: Float) {
    val time = SystemClock.uptimeMillis()
    for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 5f + distance, MotionEvent.ACTION_UP to 5f + distance)) {
        dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 5f, 0))
    }
    idle(500)
}

fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("JumangPrefs", Context.MODE_PRIVATE)
