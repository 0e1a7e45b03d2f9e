package com.renbera.hzzq.base

import android.view.View
import android.widget.TextView
import com.renbera.hzzq.MainActivity
import com.renbera.hzzq.R
import com.renbera.hzzq.click
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ControlsTest {

    @Test
    fun purpleConfirmDialogHasResourceDefaultsAndConfirmsBeforeClosing() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var showingAtConfirm = false
        PurpleConfirmDialog.Builder(activity)
            .setOnConfirmListener { showingAtConfirm = ShadowDialog.getLatestDialog().isShowing }
            .show()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(
            listOf(activity.getString(R.string.system_tip), "", activity.getString(R.string.ensure), activity.getString(R.string.cancel)),
            listOf(R.id.tv_title, R.id.tv_content, R.id.btn_confirm, R.id.btn_cancel).map { dialog.findViewById<TextView>(it).text.toString() }
        )
        dialog.findViewById<View>(R.id.btn_confirm).click()
        assertTrue(showingAtConfirm)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun throttleClickDropsASecondClickWithin500Ms() {
        var clicks = 0
        val view = View(RuntimeEnvironment.getApplication())
        view.throttleClick { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun sizeUnitsDropFractionsAndReachBeyondInt() {
        assertEquals(1024L, 1.5.KB)
        assertEquals(2147483648L, 2.GB)
    }
}
