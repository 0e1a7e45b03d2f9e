/*
 * Lists the grant status of seven runtime permissions and lets the user jump to the system
 * settings page for the app. On each onResume it checks every permission in the permissions array
 * and turns the resulting title-to-status map into beans in the shared list. It then installs a
 * fresh MyPermissAdapter on the RecyclerView prepared in initView. Tapping any row opens the app
 * details settings screen, so returning from it runs onResume again and shows updated statuses.
 */
package com.renbera.hzzq.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.renbera.hzzq.R
import com.renbera.hzzq.base.EngineToolbarActivity
import com.renbera.hzzq.databinding.ActivityMyPermissBinding
import com.renbera.hzzq.mine.bean.MypermissBean

class MyPermissionActivity : EngineToolbarActivity<ActivityMyPermissBinding>(R.layout.activity_my_permiss) {

    /**
     * Assigned in initView. onResume reaches it through initAdapter, so initView must run first or
     * the lateinit access throws.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * The same instance is handed to each adapter; onResume clears and refills it.
     */
    private val list =   ArrayList<MypermissBean>()

    val permissions = arrayOf( Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.PROCESS_OUTGOING_CALLS,
        Manifest.permission.CAMERA
    )

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyPermissionActivity::class.java))
        }
    }


    override fun initView() {
        this.statusBarColor(ContextCompat.getColor(this,android.R.color.transparent))
        this.darkMode(true)

        this.title = getString(R.string.permission_settings)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

    }

    private fun initAdapter() {
        // The clicked item is ignored: every row opens the same app details page, whose uri is
        // built from this app's package name.
        val adapter = MyPermissAdapter(list) { listItem ->
            val intent = Intent()
            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }
        recyclerView.adapter = adapter
    }

    /**
     * 检查应用的所有指定权限，并返回权限名称与状态的键值对
     * @param context 上下文对象（通常是Activity或Service）
     * @return Map<String, Boolean> 键是权限名称，值是否具有该权限
     */
    fun checkAppPermissions(context: Context): Map<String, Boolean> {
        val result = mutableMapOf<String, Boolean>()
        val permissionNames = mapOf(
            Manifest.permission.CALL_PHONE to "拨打电话和获取手机信息",
            Manifest.permission.READ_CALL_LOG to "获取通话记录",
            Manifest.permission.READ_EXTERNAL_STORAGE to "获取设备上的照片以及文件",
            Manifest.permission.RECORD_AUDIO to "读取通话录音以及本地录音",
            Manifest.permission.READ_PHONE_STATE to "阅读电话状态",
            Manifest.permission.PROCESS_OUTGOING_CALLS to "处理外拨电话",
            Manifest.permission.CAMERA to "相机"
        )
        for (permission in permissions) {
            val check = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            // A permission with no title here falls back to its raw name, for example one added to
            // permissions but not to permissionNames.
            val permissionTitle = permissionNames[permission]?: permission
            // Results are keyed by display title, one row per permission. Rows keep insertion order,
            // because mutableMapOf preserves it.
            result[permissionTitle] = check
        }
        return result
    }


    override fun onResume() {
        super.onResume()
        list.clear()
        val permissionResults = checkAppPermissions(this)
        for ((permission, isGranted) in permissionResults) {
            list.add(MypermissBean(permission, isGranted))
        }
        // A new adapter is built each time instead of notifying the old one, so the refilled list
        // is shown in full.
        initAdapter()
    }

    override fun initData() {

    }
}
