/*
 * Wraps click handling so a View runs its action at most once per interval (500 ms by default),
 * dropping taps that arrive too soon after the last accepted one.
 */
package com.renbera.hzzq.base

import android.view.View
import java.util.concurrent.TimeUnit

/** 带节流功能的 View.OnClickListener。 */
class ThrottleClickListener(
    private val interval: Long = 500,
    private val unit: TimeUnit = TimeUnit.MILLISECONDS,
    private var block: (View) -> Unit
) : View.OnClickListener {

    private var lastTime: Long = 0

    override fun onClick(v: View) {
        val time = System.currentTimeMillis()
        // Example with 500 ms: clicks at 1000, 1400 and 1501 ms run, drop and run, because
        // lastTime moves only on accepted clicks.
        if (time - lastTime > unit.toMillis(interval)) {
            lastTime = time
            block(v)
        }
    }
}

/**
 * 给 View 设置节流的点击事件。
 *
 * @param interval 多少时间内
 * @param unit 时间单位
 * @param block 点击事件
 *
 */
fun View.throttleClick(
    interval: Long = 500,
    unit: TimeUnit = TimeUnit.MILLISECONDS,
    block: (View) -> Unit
) {

    setOnClickListener(ThrottleClickListener(interval, unit, block))
}
