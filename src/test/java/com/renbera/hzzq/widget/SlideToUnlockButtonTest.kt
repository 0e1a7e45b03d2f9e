/*
 * Drives SlideToUnlockButton with horizontal drags on a 300 by 60 button built from an attribute
 * set, counting unlock callbacks in a field. A drag short of 70 percent of the travel must fail to
 * unlock, and the slider sits back at its start. A far drag unlocks once and parks the slider at
 * the far end until reset. Unlocking one button is expected to reset any other, and rightToLeft
 * mirrors the travel. A shimmer path must be drawn only while an unlocked button stays attached
 * and unreset.
 */
package com.renbera.hzzq.widget

import android.app.Activity
import android.graphics.Canvas
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import com.renbera.hzzq.R
import com.renbera.hzzq.idle
import com.renbera.hzzq.slide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SlideToUnlockButtonTest {

    /**
     * JUnit makes a new test-class instance for each test, so the counter starts at 0 every time.
     */
    private var unlocks = 0

    /** A laid-out 300 x 60 px button, counting its unlocks; the slider's travel is 10..250. */
    private fun button(direction: String? = null): SlideToUnlockButton {
        // The slideDirection attribute is added only when given; without it the slider starts at
        // the left, at x 10.
        val attrs = Robolectric.buildAttributeSet().apply {
            if (direction != null) addAttribute(R.attr.slideDirection, direction)
        }.build()
        return SlideToUnlockButton(RuntimeEnvironment.getApplication(), attrs).apply {
            // Measuring and laying out without a parent gives the slider real bounds to travel in.
            // The first tests need no window.
            measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY))
            layout(0, 0, 300, 60)
            onUnlockListener = { unlocks++ }
        }
    }

    private val SlideToUnlockButton.sliderX get() = findViewById<View>(R.id.iv_slider).x

    /** The shimmer is the only path the button draws. */
    private val SlideToUnlockButton.shimmerDrawn get() = Canvas().also { draw(it) }.let { shadowOf(it).pathPaintHistoryCount > 0 }

    @Test
    fun unlocksOnlyPastSeventyPercentAndOnce() {
        val button = button()
        // 150 px is 150 / 240 = 62.5 percent of the 10..250 travel, below 70 percent. So no unlock
        // happens and the slider is expected back at 10.
        button.slide(150f)
        assertEquals(0, unlocks)
        assertEquals(10f, button.sliderX)

        button.slide(1000f)
        assertEquals(1, unlocks)
        assertEquals(250f, button.sliderX)
        // A further drag on an already unlocked button must not fire the listener a second time.
        button.slide(10f)
        assertEquals(1, unlocks)

        button.reset()
        // The slider's return to 10 is checked only after idle(500), not right after reset.
        idle(500)
        assertEquals(10f, button.sliderX)
        button.slide(1000f)
        assertEquals(2, unlocks)
    }

    @Test
    fun unlockingAnotherButtonResetsTheFirst() {
        val first = button()
        val second = button()
        // Counts go first 1, second 2, first again 3. The third unlock is possible only because
        // the second button's unlock reset the first.
        first.slide(1000f)
        second.slide(1000f)
        assertEquals(10f, first.sliderX)
        first.slide(1000f)
        assertEquals(3, unlocks)
    }

    @Test
    fun rightToLeftStartsAtTheRightAndUnlocksSlidingLeft() {
        val button = button("rightToLeft")
        // A rightToLeft slider starts at the right end of the travel, 250, and a far leftward drag
        // unlocks it at 10.
        assertEquals(250f, button.sliderX)
        button.slide(-1000f)
        assertEquals(1, unlocks)
        assertEquals(10f, button.sliderX)
    }

    @Test
    fun drawsTheShimmerOnlyWhileTheUnlockedButtonIsShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // setContentView replaces the activity's content, so each new shown button detaches the
        // one before. Kept is checked before the next call for that reason.
        fun shown() = button().also { activity.setContentView(it, ViewGroup.LayoutParams(300, 60)) }
        val kept = shown()
        kept.slide(1000f)
        assertTrue(kept.shimmerDrawn)

        // Calling reset from inside the listener must cancel the shimmer that the unlock would
        // otherwise start.
        val reset = shown().apply { onUnlockListener = { reset() } }
        reset.slide(1000f)
        assertFalse(reset.shimmerDrawn)

        val detached = shown()
        // The button removes itself from its parent inside the listener. Once detached, it is
        // expected to draw no shimmer.
        detached.onUnlockListener = { (detached.parent as ViewGroup).removeView(detached) }
        detached.slide(1000f)
        assertFalse(detached.shimmerDrawn)
    }
}
