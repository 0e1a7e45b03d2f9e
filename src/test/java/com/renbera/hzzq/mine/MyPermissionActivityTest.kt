/*
 * Grants only CAMERA through the shadow application, then opens MyPermissionActivity and reads the
 * rows of its RecyclerView. The test expects seven permission names in a fixed order, each with a
 * status. Only the camera row reads as granted, in a teal colour, while denied rows use the app's
 * red. Clicking any row must open the system's app-details settings for this package.
 */
package com.renbera.hzzq.mine

import android.Manifest
import android.graphics.Color
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbera.hzzq.R
import com.renbera.hzzq.click
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MyPermissionActivityTest {

    @Test
    @Config(qualifiers = "h800dp") // tall enough for all seven rows
    fun listsSevenPermissionsWithTheirStateAndOpensAppSettings() {
        // Because only CAMERA is granted, every other row is expected to show as not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(MyPermissionActivity::class.java).setup().get()
        assertEquals("Permission settings", activity.title)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // childCount counts only the rows the RecyclerView has laid out. On a shorter screen this
        // list would hold fewer than seven, and the name and state checks would fail.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(
            listOf("拨打电话和获取手机信息", "获取通话记录", "获取设备上的照片以及文件", "读取通话录音以及本地录音", "阅读电话状态", "处理外拨电话", "相机"),
            rows.map { it.findViewById<TextView>(R.id.tv_name).text.toString() }
        )
        val states = rows.map { it.findViewById<TextView>(R.id.tv_status) }
        assertEquals(listOf("未授权", "未授权", "未授权", "未授权", "未授权", "未授权", "已授权"), states.map { it.text.toString() })
        // Index 6 is the camera row, the one granted permission; its colour is compared with a
        // literal teal.
        assertEquals(Color.parseColor("#FF03DAC5"), states[6].currentTextColor)
        assertEquals(activity.getColor(R.color.red), states[0].currentTextColor)

        // Row 4 is the phone-state row. The expected intent names the app's own package as a
        // package: URI, not the permission.
        rows[4].click()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:com.renbera.hzzq", intent.data.toString())
    }
}
