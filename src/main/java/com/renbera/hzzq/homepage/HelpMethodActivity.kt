/*
 * Shows a static help screen with two sets of numbered steps, in Chinese or English. initData
 * takes the language flag from the launching intent and fills the title and every step text.
 * onResume compares that flag with the stored language preference; when they differ, it switches
 * to the preference and rewrites all texts. onCreate pads the root view by the status-bar height
 * under an immersive status bar, and initView wires the back button to close the screen.
 */
package com.renbera.hzzq.homepage

import android.os.Bundle
import android.util.Log
import com.drake.statusbar.getStatusBarHeight
import com.drake.statusbar.immersive
import com.renbera.hzzq.R
import com.renbera.hzzq.base.EngineActivity
import com.renbera.hzzq.databinding.ActivityHelpMethodBinding
import com.renbera.hzzq.utils.AndroidSystemUtil

class HelpMethodActivity : EngineActivity<ActivityHelpMethodBinding>(R.layout.activity_help_method) {
    
    // 语言状态
    private var isChineseLanguage = false
    
    private val TAG = "HelpMethodActivity"

    /**
     * Only the exact stored value "chinese" counts as Chinese; a missing key defaults to
     * "english", and any other value also reads as English.
     */
    companion object {
        // SharedPreferences 配置
        private const val PREFS_NAME = "JumangPrefs"
        private const val KEY_LANGUAGE = "language_selection"
        private const val LANGUAGE_CHINESE = "chinese"
        private const val LANGUAGE_ENGLISH = "english"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 设置沉浸式状态栏
        immersive(darkMode = false)

        // 为状态栏留出内边距
        val statusBarHeight = getStatusBarHeight()
        // The immersive status bar lets content draw beneath it, so the root view is padded by the
        // bar's height to keep the title row below it.
        AndroidSystemUtil.setStatusBarPadding(
            statusBarHeight,
            binding.root
        )
    }
    
    override fun initData() {

        // 获取Intent中传递的语言设置
        val intentLanguageIsChinese = intent.getBooleanExtra("isChineseLanguage", false)
        
        // 从SharedPreferences获取当前语言设置
        val sharedPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        // Here the stored value only appears in the log, and the intent's value decides the
        // language; onResume later applies the stored value if it differs.
        val preferenceIsChinese = sharedPrefs.getString(KEY_LANGUAGE, LANGUAGE_ENGLISH) == LANGUAGE_CHINESE
        
        // 使用Intent中的语言设置
        isChineseLanguage = intentLanguageIsChinese
        
        Log.d(TAG, "initData: 语言设置 - Intent: $intentLanguageIsChinese, " +
                "SharedPreferences: $preferenceIsChinese, " +
                "最终: $isChineseLanguage")
        
        // 刷新所有UI文本
        updateAllUITexts()
    }

    override fun initView() {

        // 设置按钮点击事件
        setupButtons()

    }
    
    /**
     * 更新所有UI文本
     */
    private fun updateAllUITexts() {
        // 设置标题
        setupToolbar()
        
        // 更新所有UI文本
        updateUITexts()
        
        Log.d(TAG, "updateAllUITexts: 已完成所有UI文本更新")
    }
    
    /**
     * 设置标题
     */
    private fun setupToolbar() {

        // 设置标题文本
        val title = if (isChineseLanguage) "帮助方法" else "Help Methods"
        // updateUITexts assigns the same title again right after, so both places must change
        // together if the wording changes.
        binding.title.text = title
        Log.d(TAG, "setupToolbar: 已设置标题为 $title")
    }
    
    /**
     * 更新所有UI文本内容
     */
    private fun updateUITexts() {
        // Every label is a hard-coded literal in each branch rather than a string resource, so any
        // new text view needs an entry in both branches or it keeps its previous language.
        if (isChineseLanguage) {
            // 中文

            binding.title.text = "帮助方法"
            
            // 方法1
            binding.tvMethod1Title.text = "方法1"
            binding.tvMethod1Step1Title.text = "步骤1:"
            binding.tvMethod1Step1Content.text = "卸载文件应用的更新"
            binding.tvMethod1Step2Title.text = "步骤2:"
            binding.tvMethod1Step2Content.text = "降级文件APK"
            
            // 提示文本
            binding.tvTipText.text = "如果上述两个步骤不起作用，您可以使用第二种方法。"
            
            // 方法2
            binding.tvMethod2Title.text = "方法2"
            binding.tvMethod2Step1Title.text = "步骤1:"
            binding.tvMethod2Step1Content.text = "下载SHIZUKU"
            binding.tvMethod2Step2Title.text = "步骤2:"
            binding.tvMethod2Step2Content.text = "打开并运行SHIZUKU"
            binding.tvMethod2Step3Title.text = "步骤3:"
            binding.tvMethod2Step3Content.text = "使用SHIZUKU解锁"
        } else {
            // 英文

            binding.title.text = "Help Methods"
            
            // 方法1
            binding.tvMethod1Title.text = "METHOD 1"
            binding.tvMethod1Step1Title.text = "Step 1:"
            binding.tvMethod1Step1Content.text = "Uninstall File App Updates"
            binding.tvMethod1Step2Title.text = "Step 2:"
            binding.tvMethod1Step2Content.text = "Downgrade File APK"
            
            // 提示文本
            binding.tvTipText.text = "If the above two steps do not work, you can use the second method."
            
            // 方法2
            binding.tvMethod2Title.text = "METHOD 2"
            binding.tvMethod2Step1Title.text = "Step 1:"
            binding.tvMethod2Step1Content.text = "Download SHIZUKU"
            binding.tvMethod2Step2Title.text = "Step 2:"
            binding.tvMethod2Step2Content.text = "Open and Run SHIZUKU"
            binding.tvMethod2Step3Title.text = "Step 3:"
            binding.tvMethod2Step3Content.text = "Use SHIZUKU to Unlock"
        }
        
        Log.d(TAG, "updateUITexts: 已更新UI文本为${if (isChineseLanguage) "中文" else "英文"}")
    }
    
    /**
     * 设置按钮点击事件
     */
    private fun setupButtons() {
        // 返回按钮
        binding.back.setOnClickListener {
            // Closes only this screen, returning to whatever activity lies below it in the back
            // stack.
            finish()
        }
    }
    
    override fun onResume() {
        super.onResume()
        
        // 检查SharedPreferences中的语言设置是否已更改
        val sharedPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        // Example: launched with isChineseLanguage true while the preference holds "english", the
        // flag becomes false and the whole screen is redrawn in English; if they already match,
        // nothing is redrawn.
        val preferenceLanguageIsChinese = sharedPrefs.getString(KEY_LANGUAGE, LANGUAGE_ENGLISH) == LANGUAGE_CHINESE
        
        // 如果语言设置已更改，更新UI
        if (isChineseLanguage != preferenceLanguageIsChinese) {
            isChineseLanguage = preferenceLanguageIsChinese
            updateAllUITexts() // 使用完整更新方法
            Log.d(TAG, "onResume: 语言设置已更新为${if (isChineseLanguage) "中文" else "英文"}")
        }
    }
}
