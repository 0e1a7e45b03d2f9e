package com.renbera.hzzq

import android.content.Intent
import android.net.Uri
import android.view.View
import com.renbera.hzzq.homepage.UpgradeActivity
import com.renbera.hzzq.mine.MineFragment
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private var server: MockWebServer? = null

    @After
    fun tearDown() {
        server?.shutdown()
        SerialConfig.adFlag = 0
    }

    @Test
    fun startShowsHomePageAndBottomBar() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        assertEquals("CHOOSE VERSION", root.text(R.id.tv_title))
        assertEquals(
            listOf("KOREAN", "GLOBAL", "BGMI", "TAIWAN", "VIETNAM"),
            listOf(R.id.tab_korean, R.id.tab_global, R.id.tab_scan, R.id.tab_taiwan, R.id.tab_vietnam).map { root.text(it) }
        )
        assertEquals(
            listOf("UNLOCK 60 FPS", "UNLOCK 90 FPS", "UNLOCK 120 FPS"),
            listOf(R.id.btn_unlock_60fps, R.id.btn_unlock_90fps, R.id.btn_unlock_120fps).map {
                activity.findViewById<View>(it).text(R.id.tv_button_text)
            }
        )
        assertEquals(
            listOf("CUSTOM", "FIX ISSUES", "RESET ALL", "HELP?"),
            listOf(R.id.btn_custom, R.id.btn_fix_issues, R.id.btn_reset_all, R.id.btn_help).map { root.text(it) }
        )
        assertEquals(listOf("Home", "Me"), listOf(root.text(R.id.tab_home), root.text(R.id.tab_mine)))

        root.findViewById<View>(R.id.tab_mine).click()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is MineFragment)
        root.findViewById<View>(R.id.tab_home).click()
        assertEquals("CHOOSE VERSION", root.text(R.id.tv_title))
    }

    /** Serves [versionCode] at the config URL, starts the app and returns what it started once the config is read. */
    private fun startWithConfig(versionCode: Int): Intent? {
        val app = RuntimeEnvironment.getApplication()
        server = MockWebServer().apply {
            enqueue(MockResponse().setBody("""{"adFlag":1,"versionCode":$versionCode,"versionNote":"notes","pathUrl":"http://127.0.0.1/a.apk"}"""))
            start(InetAddress.getByName("127.0.0.1"), Uri.parse(app.getString(R.string.config_url)).port)
        }
        SerialConfig.versionCode = 0
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        server!!.takeRequest(10, TimeUnit.SECONDS)
        waitFor { SerialConfig.versionCode == versionCode }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun newerConfigVersionOpensUpgrade() {
        val started = startWithConfig(2)
        assertEquals(UpgradeActivity::class.java.name, started?.component?.className)
        assertEquals(1, SerialConfig.adFlag)
        assertEquals("notes", SerialConfig.versionNote)
    }

    @Test
    fun sameConfigVersionStaysOnHome() {
        assertNull(startWithConfig(1))
    }
}
