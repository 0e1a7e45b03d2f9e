package com.renbera.hzzq.homepage

import android.content.Intent
import android.view.View
import com.renbera.hzzq.R
import com.renbera.hzzq.SerialConfig
import com.renbera.hzzq.click
import com.renbera.hzzq.text
import com.renbera.hzzq.waitFor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpgradeActivityTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        SerialConfig.versionCode = 2
        SerialConfig.versionNote = "Faster start"
        SerialConfig.pathUrl = server.url("/app.apk").toString()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun updateNowDownloadsTheApkAndHandsItToTheInstaller() {
        val apk = ByteArray(100_000) { it.toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(apk)))
        val activity = Robolectric.buildActivity(UpgradeActivity::class.java).setup().get()
        val root = activity.window.decorView
        assertEquals(listOf("v2", "Faster start", "Update Now"), listOf(R.id.tv_version, R.id.tv_content, R.id.tv_update).map { root.text(it) })

        root.findViewById<View>(R.id.tv_update).click()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals("Downloading...100%", root.text(R.id.tv_update))
        assertArrayEquals(apk, File(activity.externalCacheDir, "Hzzq_v2.apk").readBytes())
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.renbera.hzzq.fileprovider/external_cache/Hzzq_v2.apk", install.data.toString())
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun failedDownloadShowsItsMessageAndKeepsTheScreen() {
        server.enqueue(MockResponse().setResponseCode(404))
        val activity = Robolectric.buildActivity(UpgradeActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_update).click()
        waitFor { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"))
        assertFalse(activity.isFinishing)
        assertEquals("Update Now", activity.window.decorView.text(R.id.tv_update))
    }
}
