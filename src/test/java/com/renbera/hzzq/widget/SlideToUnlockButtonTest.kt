package com.renbera.hzzq.widget

import android.view.View
import android.view.View.MeasureSpec
import com.renbera.hzzq.R
import com.renbera.hzzq.idle
import com.renbera.hzzq.slide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SlideToUnlockButtonTest {

    private var unlocks = 0

    /** A laid-out 300 x 60 px button, counting its unlocks; the slider's travel is 10..250. */
    private fun button(direction: String? = null): SlideToUnlockButton {
        val attrs = Robolectric.buildAttributeSet().apply {
            if (direction != null) addAttribute(R.attr.slideDirection, direction)
        }.build()
        return SlideToUnlockButton(RuntimeEnvironment.getApplication(), attrs).apply {
            measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY))
            layout(0, 0, 300, 60)
            onUnlockListener = { unlocks++ }
        }
    }

    private val SlideToUnlockButton.sliderX get() = findViewById<View>(R.id.iv_slider).x

    @Test
    fun unlocksOnlyPastSeventyPercentAndOnce() {
        val button = button()
        button.slide(150f)
        assertEquals(0, unlocks)
        assertEquals(10f, button.sliderX)

        button.slide(1000f)
        assertEquals(1, unlocks)
        assertEquals(250f, button.sliderX)
        button.slide(10f)
        assertEquals(1, unlocks)

        button.reset()
        idle(500)
        assertEquals(10f, button.sliderX)
        button.slide(1000f)
        assertEquals(2, unlocks)
    }

    @Test
    fun unlockingAnotherButtonResetsTheFirst() {
        val first = button()
        val second = button()
        first.slide(1000f)
        second.slide(1000f)
        assertEquals(10f, first.sliderX)
        first.slide(1000f)
        assertEquals(3, unlocks)
    }

    @Test
    fun rightToLeftStartsAtTheRightAndUnlocksSlidingLeft() {
        val button = button("rightToLeft")
        assertEquals(250f, button.sliderX)
        button.slide(-1000f)
        assertEquals(1, unlocks)
        assertEquals(10f, button.sliderX)
    }
}
