/*
 * Checks the "Me" tab of MainActivity under Robolectric: its labels in English and Chinese, the
 * screen each row starts, and the feed ad slot. Every test builds a fresh MainActivity through
 * startMine. The open extension clicks a row and returns the Intent Robolectric recorded. Tests
 * pass that intent to buildActivity, so the target screen starts with whatever the row put in it.
 * Two tests change shared settings before building: the language preference and the global
 * SerialConfig.adFlag.
 */
package com.renbera.hzzq.mine

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.renbera.hzzq.MainActivity
import com.renbera.hzzq.R
import com.renbera.hzzq.SerialConfig
import com.renbera.hzzq.WebViewActivity
import com.renbera.hzzq.click
import com.renbera.hzzq.prefs
import com.renbera.hzzq.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /**
     * setup drives the activity through create, start and resume before the tab click. A setting
     * written before a call is therefore in place when the screen first builds.
     */
    private fun startMine(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tab_mine).click()
        return activity
    }

    /**
     * nextStartedActivity removes the oldest recorded intent. One open call per click pairs each
     * row with its own intent, even when one activity serves several rows, as in the loop below.
     */
    private fun MainActivity.open(rowId: Int): Intent {
        findViewById<View>(rowId).click()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun textsFollowTheLanguage() {
        val ids = listOf(R.id.title, R.id.tv_help_center, R.id.tv_privacy, R.id.tv_message, R.id.tv_about)
        val english = startMine().window.decorView
        assertEquals(listOf("Me", "User Agreement", "Privacy Policy", "Feedback", "About Us"), ids.map { english.text(it) })

        // commit writes at once rather than in the background, so the second startMine already
        // reads "chinese". The first, English activity was built before the write.
        prefs().edit().putString("language_selection", "chinese").commit()
        val chinese = startMine().window.decorView
        assertEquals(listOf("我的", "用户协议", "隐私政策", "意见反馈", "关于我们"), ids.map { chinese.text(it) })
    }

    @Test
    fun aboutUsShowsTheVersionName() {
        // AboutUsActivity is launched with the intent from the row, not a blank one. Any extras
        // the row sets therefore reach it.
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, startMine().open(R.id.rl_about)).setup().get()
        assertEquals("Version 1.0.0", about.window.decorView.text(R.id.version_name))
        assertEquals("About us", about.supportActionBar!!.title)
        // Pressing the up arrow is expected to finish the screen.
        about.onSupportNavigateUp()
        assertTrue(about.isFinishing)
    }

    @Test
    fun feedbackOpensContact() {
        val contact = Robolectric.buildActivity(ContactActivity::class.java, startMine().open(R.id.rl_message)).setup().get()
        assertEquals("Feedback", contact.title)
    }

    @Test
    fun privacyAndUserAgreementLoadTheirPages() {
        val activity = startMine()
        // Both rows are expected to open the same WebViewActivity and differ only in the page they
        // load.
        for ((row, url) in listOf(
            R.id.rl_privacy to "https://www.app-site.example/privacy.html",
            R.id.rl_clean to "https://www.app-site.example/user.html"
        )) {
            val page = Robolectric.buildActivity(WebViewActivity::class.java, activity.open(row)).setup().get()
            // The first child of the content frame is cast to WebView. The test therefore expects
            // the screen's content view to be the WebView itself, not a layout holding it.
            val webView = page.findViewById<View>(android.R.id.content).let { (it as ViewGroup).getChildAt(0) as WebView }
            // The shadow records the URL passed to loadUrl without any network access.
            assertEquals(url, (shadowOf(webView) as ShadowWebView).lastLoadedUrl)
        }
    }

    @Test
    fun permissionSettingsRowOpensIt() {
        // Only the target class of the intent is compared; the permission screen itself is not
        // started.
        assertEquals(MyPermissionActivity::class.java.name, startMine().open(R.id.rl_permission).component?.className)
    }

    @Test
    fun feedAdFillsItsContainerOnlyWithAdFlagOne() {
        // With the default flag of 0, no ad view is added to the container.
        assertEquals(0, startMine().findViewById<ViewGroup>(R.id.feed_container).childCount)
        SerialConfig.adFlag = 1
        try {
            // With flag 1, the stubbed AdUtil adds exactly one placeholder TextView, so the count
            // is 1.
            assertEquals(1, startMine().findViewById<ViewGroup>(R.id.feed_container).childCount)
        } finally {
            // Restoring 0 in finally stops the global flag from reaching later tests, even when
            // the assertion fails.
            SerialConfig.adFlag = 0
        }
    }
}
