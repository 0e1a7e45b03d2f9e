// Stand-in for the StatusBar library (com.drake.statusbar), which no registry here serves: the calls
// this app makes, done with the window's own status-bar flags.
@file:Suppress("DEPRECATION")

package com.drake.statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt

fun Activity.statusBarColor(@ColorInt color: Int) {
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
}

/** Dark status-bar icons when [darkMode] is true, light ones when false. */
fun Activity.darkMode(darkMode: Boolean = true) {
    val decorView = window.decorView
    decorView.systemUiVisibility = if (darkMode) {
        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

/** Lays the content out under a status bar of [color]; [darkMode], when given, sets its icons. */
fun Activity.immersive(@ColorInt color: Int = Color.TRANSPARENT, darkMode: Boolean? = null) {
    val decorView = window.decorView
    decorView.systemUiVisibility = decorView.systemUiVisibility or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    statusBarColor(color)
    if (darkMode != null) this.darkMode(darkMode)
}

fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
