/*
 * Shows a compact window with the new version number and release notes, and downloads and installs
 * an APK when the update button is tapped. A stored language choice is read at startup and checked
 * again in onResume. It sets isChineseLanguage, which the button label, the progress text and the
 * onResume comparison all read. A tap starts a lifecycle-scoped download whose progress rewrites
 * the button label. Only after the file arrives does the screen close and pass the file to the
 * installer.
 */
package com.renbera.hzzq.homepage

import android.content.Context
import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.util.Log
import com.drake.net.Get
import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import com.drake.net.utils.scopeNetLife
import com.renbera.hzzq.R
import com.renbera.hzzq.SerialConfig
import com.renbera.hzzq.base.EngineActivity
import com.renbera.hzzq.base.throttleClick
import com.renbera.hzzq.databinding.ActivityUpgradeBinding
import com.renbera.hzzq.utils.CommonUtils
import java.io.File

class UpgradeActivity : EngineActivity<ActivityUpgradeBinding>(R.layout.activity_upgrade) {
    
    private val TAG = "UpgradeActivity"
    
    //语言设置相关变量
    private var isChineseLanguage = false
    
    override fun initData() {
        // 加载语言设置
        loadLanguageSettings()
        
        // 初始化UI
        initializeUI()
    }
    
    /**
     * 加载语言设置
     */
    private fun loadLanguageSettings() {
        try {
            //从SharedPreferences读取语言设置
            val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // A missing key falls back to English, so only the exact stored value "chinese"
            // selects Chinese.
            val savedLanguage = prefs.getString(KEY_LANGUAGE, LANGUAGE_ENGLISH)
            isChineseLanguage = savedLanguage == LANGUAGE_CHINESE
            
            Log.d(TAG, "loadLanguageSettings: 语言=${if (isChineseLanguage) "中文" else "英文"}")
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while reading preferences leaves the screen in English.
            isChineseLanguage = false
            Log.e(TAG, "loadLanguageSettings异常: ${e.message}")
        }
    }

    override fun initView() {
        setDisplay()
        setupClickListeners()
    }
    
    /**
     * 初始化UI
     */
    private fun initializeUI() {
        // 显示版本信息
        binding.tvVersion.text = "v${SerialConfig.versionCode}"
        // Lets long release notes scroll inside the text view rather than being cut off.
        binding.tvContent.movementMethod = ScrollingMovementMethod.getInstance()
        binding.tvContent.text = SerialConfig.versionNote

        // 更新按钮文本（根据语言）
        updateButtonText()

        Log.d(TAG, "initializeUI: UI已初始化完成")
    }
    
    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        binding.tvUpdate.throttleClick {
            upgrade()
        }
        Log.d(TAG, "setupClickListeners: 已设置点击事件")
    }
    
    /**
     * 更新按钮文本（根据语言）
     */
    private fun updateButtonText() {
        if (isChineseLanguage) {
            binding.tvUpdate.text = "立即更新"
        } else {
            binding.tvUpdate.text = "Update Now"
        }
        Log.d(TAG, "updateButtonText: 已更新按钮文本为${if (isChineseLanguage) "中文" else "英文"}")
    }

    private fun upgrade() {
        scopeNetLife {
            // For example, appName "Foo" and versionCode 12 give "Foo_v12.apk".
            val name = "${CommonUtils.appName}_v${SerialConfig.versionCode}.apk"
            val file = Get<File>(SerialConfig.pathUrl){
                downloadFileName = name //设置下载文件名称
                //设置下载的文件夹 这个文件夹是你的app专属文件夹,卸载删除
                downloadDir = requireActivity().externalCacheDir ?: requireActivity().filesDir
                //设置监听器
                addDownloadListener(object : ProgressListener() {
                    override fun onProgress(p: Progress) {
                        //在主线程更新按钮上的下载进度
                        binding.tvUpdate.post {
                            binding.tvUpdate.text = if (isChineseLanguage) {
                                "下载中..." + p.progress() + "%"
                            } else {
                                "Downloading..." + p.progress() + "%"
                            }
                        }
                    }
                })
            }.await()
            // Runs only once await has returned the finished file, so the window is not closed
            // while the download is still running.
            finishTransition()
            // The authority is the package name plus ".fileprovider", which must match a
            // FileProvider declared for this app.
            CommonUtils.installApp(file,"${CommonUtils.appPackageName}.fileprovider")
        }
    }

    private fun setDisplay(){
        val dm = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(dm)
        val params = window.attributes
        // Sizes the window to a fraction of the screen; a 1080x1920 display gives a window of
        // 864x1152.
        params.width = (dm.widthPixels * 0.8).toInt()
        params.height = (dm.heightPixels * 0.6).toInt()
        window.attributes = params
    }

    //語言更新方法
    override fun onResume() {
        super.onResume()
        // 检查语言设置是否发生变化，如果变化则更新UI
        val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val currentLanguageIsChinese = prefs.getString(KEY_LANGUAGE, LANGUAGE_ENGLISH) == LANGUAGE_CHINESE
        
        // The label is rewritten only when the language actually changed, so ongoing progress text
        // is otherwise left alone.
        if (isChineseLanguage != currentLanguageIsChinese) {
            // 语言设置已变化，重新加载语言设置并更新UI
            isChineseLanguage = currentLanguageIsChinese
            updateButtonText()
            Log.d(TAG, "onResume: 语言设置已更新为${if (isChineseLanguage) "中文" else "英文"}")
        }
    }

    companion object {
        /**
         * These names must match the preference file and key where the language choice is written.
         */
        private const val KEY_LANGUAGE = "language_selection"
        private const val LANGUAGE_CHINESE = "chinese"
        private const val LANGUAGE_ENGLISH = "english"
        private const val PREFS_NAME = "JumangPrefs"

        @JvmStatic
        fun start(context: Context){
            // Uses a plain intent with no extras, because every value shown comes from
            // SerialConfig and the stored preferences.
            val starter = Intent(context, UpgradeActivity::class.java)
            context.startActivity(starter)
        }
    }
}
