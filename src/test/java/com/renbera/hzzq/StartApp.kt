package com.renbera.hzzq

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app: MainActivity under Robolectric, its host here. Prints what the Home page and the
 * bottom bar show, and the screen the app's config opened, if any. Run it as the README says.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    private fun shown(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is FrameLayout && view.getChildAt(1) is ImageView && view.getChildAt(1).visibility == View.VISIBLE ->
            shown(view.getChildAt(0)).map { "$it [locked]" }
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Gives the config server a moment to answer.
        waitFor { SerialConfig.versionCode != 0 }
        println("Home page: " + shown(activity.findViewById(R.id.fragment_container)).joinToString(" | "))
        println("Bottom bar: " + listOf(R.id.tab_home, R.id.tab_mine).joinToString(" | ") { activity.window.decorView.text(it) })
        println("Config: adFlag=${SerialConfig.adFlag}, versionCode=${SerialConfig.versionCode}; opened: " +
            (shadowOf(activity).nextStartedActivity?.component?.shortClassName ?: "nothing"))
    }
}
