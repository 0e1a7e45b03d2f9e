package com.renbera.hzzq

import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.renbera.hzzq.homepage.HomePageFragment
import com.renbera.hzzq.homepage.UpgradeActivity
import com.renbera.hzzq.mine.MineFragment
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

/**
 * 主页面：首页和我的两个 Fragment，由底部导航栏切换，文字跟随保存的语言。
 */
class MainActivity : AppCompatActivity() {

    private val TAG = "MainActivity"

    private var isChineseLanguage = false
    private lateinit var tabHome: TextView
    private lateinit var tabMine: TextView

    companion object {
        private const val PREFS_NAME = "JumangPrefs"
        private const val KEY_LANGUAGE = "language_selection"
        private const val LANGUAGE_CHINESE = "chinese"
        private const val LANGUAGE_ENGLISH = "english"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabHome = findViewById(R.id.tab_home)
        tabMine = findViewById(R.id.tab_mine)
        tabHome.setOnClickListener { showPage(HomePageFragment()) }
        tabMine.setOnClickListener { showPage(MineFragment()) }
        // After a restart the fragment manager brings back the page that was showing.
        if (savedInstanceState == null) {
            showPage(HomePageFragment())
        }
        loadLanguageSettings()
        updateTabTexts()
        loadConfig()
    }

    private fun showPage(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    /**
     * 读取保存的语言设置
     */
    fun loadLanguageSettings() {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        isChineseLanguage = prefs.getString(KEY_LANGUAGE, LANGUAGE_ENGLISH) == LANGUAGE_CHINESE
    }

    /**
     * 更新底部导航栏文本
     */
    fun updateTabTexts() {
        tabHome.text = if (isChineseLanguage) "首页" else "Home"
        tabMine.text = if (isChineseLanguage) "我的" else "Me"
    }

    /**
     * 读取服务器配置；有新版本时打开升级页面。服务器不可达时保留默认配置。
     */
    private fun loadConfig() = scopeNetLife {
        val config = try {
            // coroutineScope keeps a failed request from cancelling this scope, so it is caught here.
            JSONObject(coroutineScope { Get<String>(getString(R.string.config_url)).await() })
        } catch (e: Exception) {
            Log.e(TAG, "loadConfig: ${e.message}")
            return@scopeNetLife
        }
        SerialConfig.adFlag = config.optInt("adFlag", SerialConfig.adFlag)
        SerialConfig.versionCode = config.optInt("versionCode", SerialConfig.versionCode)
        SerialConfig.versionNote = config.optString("versionNote", SerialConfig.versionNote)
        SerialConfig.pathUrl = config.optString("pathUrl", SerialConfig.pathUrl)
        @Suppress("DEPRECATION")
        if (SerialConfig.versionCode > packageManager.getPackageInfo(packageName, 0).versionCode) {
            UpgradeActivity.start(this@MainActivity)
        }
    }
}
