package com.renbera.hzzq.homepage

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renbera.hzzq.MainActivity
import com.renbera.hzzq.R
import com.renbera.hzzq.SerialConfig
import com.renbera.hzzq.click
import com.renbera.hzzq.idle
import com.renbera.hzzq.prefs
import com.renbera.hzzq.slide
import com.renbera.hzzq.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomePageTest {

    private lateinit var controller: ActivityController<MainActivity>
    private val root: View get() = controller.get().window.decorView

    private fun start() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun view(id: Int): View = root.findViewById(id)

    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).click()

    private fun lock(tabId: Int) = (view(tabId).parent as FrameLayout).getChildAt(1)

    /** Whether the button's slider rests at its unlocked (far) end. */
    private fun unlocked(id: Int) = view(id).let { it.findViewById<View>(R.id.iv_slider).x > it.width / 2 }

    @Test
    fun languageSwitchChangesEveryTextAndIsSaved() {
        start()
        view(R.id.tv_chinese).click()
        assertEquals(
            listOf("选择版本", "韩国", "全球", "BGMI", "台湾", "越南", "设置", "修复问题", "全部重置", "帮助？", "首页", "我的"),
            listOf(R.id.tv_title, R.id.tab_korean, R.id.tab_global, R.id.tab_scan, R.id.tab_taiwan, R.id.tab_vietnam,
                R.id.btn_custom, R.id.btn_fix_issues, R.id.btn_reset_all, R.id.btn_help, R.id.tab_home, R.id.tab_mine).map { root.text(it) }
        )
        assertEquals("解锁 60 FPS", view(R.id.btn_unlock_60fps).text(R.id.tv_button_text))
        assertEquals("已切换为中文", ShadowToast.getTextOfLatestToast())
        assertEquals("chinese", prefs().getString("language_selection", null))

        view(R.id.tv_english).click()
        assertEquals(listOf("CHOOSE VERSION", "Home"), listOf(root.text(R.id.tv_title), root.text(R.id.tab_home)))
        assertEquals("Switched to English", ShadowToast.getTextOfLatestToast())
        assertEquals("english", prefs().getString("language_selection", null))
    }

    @Test
    fun lockedVersionTabIsActivatedThroughDialogAndAd() {
        prefs().edit().putInt("fps_selection", 90).commit()
        start()
        view(R.id.tab_korean).click()
        assertNull(ShadowToast.getLatestToast())

        view(R.id.tab_global).click()
        dialogButton(R.id.btn_cancel)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.VISIBLE, lock(R.id.tab_global).visibility)
        assertEquals(0, prefs().getInt("version_selection", 0))

        view(R.id.tab_global).click()
        dialogButton(R.id.btn_confirm)
        assertTrue(ShadowToast.showedToast("Selected: Global Version"))
        assertEquals("Activated: Global Version", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, lock(R.id.tab_global).visibility)
        assertEquals(0xFF7A3AAC.toInt(), (view(R.id.tab_global).background as ColorDrawable).color)
        assertEquals(1, prefs().getInt("version_selection", 0))
        assertEquals("1", prefs().getString("activated_tabs", null))
        assertEquals(0, prefs().getInt("fps_selection", -1))
        assertFalse(unlocked(R.id.btn_unlock_90fps))
    }

    @Test
    fun slidingAnFpsButtonUnlocksItAfterTheAd() {
        start()
        view(R.id.btn_unlock_60fps).slide(1000f)
        dialogButton(R.id.btn_cancel)
        assertFalse(unlocked(R.id.btn_unlock_60fps))
        assertNull(ShadowToast.getLatestToast())

        view(R.id.btn_unlock_90fps).slide(1000f)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        dialogButton(R.id.btn_confirm)
        assertEquals("Unlocked 90FPS for Korean Version", ShadowToast.getTextOfLatestToast())
        assertEquals(90, prefs().getInt("fps_selection", 0))
        assertEquals(
            listOf(false, true, false),
            listOf(R.id.btn_unlock_60fps, R.id.btn_unlock_90fps, R.id.btn_unlock_120fps).map { unlocked(it) }
        )
    }

    @Test
    fun customConfirmsWithAndWithoutTheAd() {
        start()
        view(R.id.btn_custom).click()
        dialogButton(R.id.btn_cancel)
        assertNull(ShadowToast.getLatestToast())

        view(R.id.btn_custom).click()
        assertEquals("Custom Settings", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        dialogButton(R.id.btn_confirm)
        assertEquals("Custom Success", ShadowToast.getTextOfLatestToast())

        SerialConfig.adFlag = 1
        try {
            view(R.id.btn_custom).click()
            dialogButton(R.id.btn_confirm)
            assertEquals(2, ShadowToast.shownToastCount())
        } finally {
            SerialConfig.adFlag = 0
        }
    }

    @Test
    fun resetAllReturnsFpsLanguageAndVersion() {
        prefs().edit().putString("language_selection", "chinese").putInt("version_selection", 2)
            .putInt("fps_selection", 60).putString("activated_tabs", "2").commit()
        start()
        view(R.id.btn_reset_all).click()
        dialogButton(R.id.btn_confirm)
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("CHOOSE VERSION", "Home"), listOf(root.text(R.id.tv_title), root.text(R.id.tab_home)))
        assertEquals(0xFF7A3AAC.toInt(), (view(R.id.tab_korean).background as ColorDrawable).color)
        assertFalse(unlocked(R.id.btn_unlock_60fps))
        assertEquals("english", prefs().getString("language_selection", null))
        assertEquals(0, prefs().getInt("version_selection", -1))
        assertEquals(0, prefs().getInt("fps_selection", -1))
        assertEquals("2", prefs().getString("activated_tabs", null))
    }

    @Test
    fun fixIssuesAndHelpOpenHelpMethodsInTheCurrentLanguage() {
        start()
        view(R.id.btn_help).click()
        val english = Robolectric.buildActivity(HelpMethodActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup().get()
        assertEquals(listOf("Help Methods", "METHOD 1", "Step 1:"), listOf(R.id.title, R.id.tv_method1_title, R.id.tv_method2_step1_title).map { english.window.decorView.text(it) })
        english.findViewById<View>(R.id.back).click()
        assertTrue(english.isFinishing)

        view(R.id.tv_chinese).click()
        view(R.id.btn_fix_issues).click()
        val chinese = Robolectric.buildActivity(HelpMethodActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup().get()
        assertEquals(listOf("帮助方法", "方法2"), listOf(R.id.title, R.id.tv_method2_title).map { chinese.window.decorView.text(it) })
    }

    @Test
    fun choicesSurviveARestart() {
        start()
        view(R.id.tv_chinese).click()
        view(R.id.tab_taiwan).click()
        dialogButton(R.id.btn_confirm)
        view(R.id.btn_unlock_120fps).slide(1000f)
        dialogButton(R.id.btn_confirm)

        controller.recreate()
        idle(500)
        assertEquals(listOf("选择版本", "首页"), listOf(root.text(R.id.tv_title), root.text(R.id.tab_home)))
        assertEquals(0xFF7A3AAC.toInt(), (view(R.id.tab_taiwan).background as ColorDrawable).color)
        assertEquals(View.GONE, lock(R.id.tab_taiwan).visibility)
        assertEquals(View.VISIBLE, lock(R.id.tab_global).visibility)
        assertTrue(unlocked(R.id.btn_unlock_120fps))
    }
}
