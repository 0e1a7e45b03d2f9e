/*
 * Unit extension properties: dp and sp scale by the system display density and truncate to Int,
 * and the size helpers multiply by 1024 per step.
 */
package com.renbera.hzzq.base

import android.content.res.Resources

val Number.dp: Int
    get() = (this.toFloat() * Resources.getSystem().displayMetrics.density).toInt()

val Number.sp: Int
    get() = (this.toFloat() * Resources.getSystem().displayMetrics.scaledDensity).toInt()

/**
 * Fractions are truncated first, so 1.5.KB gives 1024.
 */
val Number.KB: Long
    get() = this.toLong() * 1024

val Number.MB: Long
    get() = KB * 1024

val Number.GB: Long
    get() = MB * 1024
