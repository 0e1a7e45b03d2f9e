@file:JvmName("ThrottleClickListenerKt")

package com.renbera.hzzq.base

import android.view.View
import java.util.concurrent.TimeUnit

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

    // Replaces any earlier click listener. Each call gets its own throttle state.
    setOnClickListener(ThrottleClickListener(interval, unit, block))
}
