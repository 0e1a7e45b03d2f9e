/*
 * Runs a home screen where the user picks a display language (Chinese or English), one of five
 * version tabs and one of three FPS slide buttons, and keeps those choices in the "JumangPrefs"
 * SharedPreferences. The state lives in four fields: the language flag, the tab index, the
 * unlocked FPS and the set of activated tabs. loadPreferences reads them in initData and again in
 * every onResume, and the apply and update methods then paint them onto the bound views. Each user
 * change is committed at once, and onPause writes all four fields again. Tabs 1 to 4 and every FPS
 * level pass through a confirmation dialog and an AdUtil rewarded ad, and state changes only
 * inside the ad's onSuccess callback. Language changes and the reset also ask a MainActivity host
 * to refresh its bottom navigation text.
 */
package com.renbera.hzzq.homepage

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.renbera.hzzq.MainActivity
import com.renbera.hzzq.R
import com.renbera.hzzq.SerialConfig
import com.renbera.hzzq.ad.AdUtil
import com.renbera.hzzq.base.EngineFragment
import com.renbera.hzzq.base.PurpleConfirmDialog
import com.renbera.hzzq.databinding.FragmentHomepageBinding
import com.renbera.hzzq.widget.SlideToUnlockButton

/**
 * The binding property used throughout is inherited from EngineFragment, which receives the
 * homepage layout here.
 */
class HomePageFragment : EngineFragment<FragmentHomepageBinding>(R.layout.fragment_homepage) {
    // 语言状态管理
    var isChineseLanguage = false
    /**
     * The tab order is 0 Korean, 1 Global, 2 Scan (labelled BGMI), 3 Taiwan and 4 Vietnam.
     * applyTabSelection, selectTab, showSuoDialog and both version-name lookups repeat this
     * mapping, so adding or moving a tab means editing all of them.
     */
    private var currentTabIndex = 0
    /**
     * updateFpsButtonState treats only 60, 90 and 120 as unlocked levels and shows any other value
     * like 0. unlockFPS overwrites the field, so at most one level counts as unlocked at a time.
     */
    private var unlockedFps = 0 // 0=未解锁, 60/90/120=已解锁的FPS
    
    // 已激活的tabs (用于管理suo.png的显示/隐藏)
    var activatedTabs = mutableSetOf<Int>()
    
    
    // Tab选中颜色
    private val tabSelectedColor = 0x7A3AAC
    
    /**
     * In storage, the language is a string, the version and FPS are ints, and the activated tabs
     * are one comma-joined string. For example, the set {1, 3} is stored as "1,3".
     */
    companion object {
        private const val TAG = "HomePageFragment"
        private const val PREFS_NAME = "JumangPrefs"
        private const val KEY_LANGUAGE = "language_selection"
        private const val KEY_VERSION = "version_selection"
        private const val KEY_FPS = "fps_selection"
        private const val KEY_ACTIVATED_TABS = "activated_tabs"
        /**
         * loadPreferences compares the stored language against this value only, so a missing or
         * unknown string reads as English.
         */
        private const val LANGUAGE_CHINESE = "chinese"
        private const val LANGUAGE_ENGLISH = "english"
    }
    
    /**
     * loadPreferences must fill the fields before updateAllUI paints them. updateAllUI also
     * attaches the language, tab and slide-button listeners, so those are set up here and not in
     * initView.
     */
    override fun initData() {
        // 读取保存的偏好
        loadPreferences()
        
        // 数据初始化完成后更新所有UI（确保所有视图都已绑定）
        Log.d(TAG, "initData: 语言=${if(isChineseLanguage) "中文" else "英文"}, 版本=$currentTabIndex, 已解锁FPS=$unlockedFps")
        updateAllUI()
    }
    
    /**
     * Only the four bottom buttons are wired here. The language views, tabs and slide buttons get
     * their listeners in updateAllUI.
     */
    override fun initView() {
        Log.d(TAG, "initView开始: 语言=${if(isChineseLanguage) "中文" else "英文"}, 版本=$currentTabIndex, 已解锁FPS=$unlockedFps")
        
        setupEventListeners()
        
        Log.d(TAG, "initView结束: 语言=${if(!isChineseLanguage) "英文" else "中文"}, 版本=$currentTabIndex, 已解锁FPS=$unlockedFps")
    }
    
    /**
     * 统一的UI更新方法，在所有数据准备好后调用
     */
    private fun updateAllUI() {
        // applyLanguageSelection, called inside this method, sets the slide-button texts, and
        // initSlideButtons then sets them again from the same flag, so the two always agree. The
        // tab highlight is applied before the suo images are updated.
        initLanguageSwitchListeners()
        initTabClickListeners()
        applyTabSelection()
        initSlideButtons()
        updateSuoImageVisibility()
        Log.d(TAG, "updateAllUI: 已完成所有UI元素更新")
    }
    
    /**
     * 统一设置事件监听器
     */
    private fun setupEventListeners() {
        setButtonClickListeners()
        Log.d(TAG, "setupEventListeners: 已设置所有事件监听器")
    }
    
    /**
     * 初始化滑动解锁按钮
     */
    private fun initSlideButtons() {
        // 60 FPS按钮
        val btnLayout60 = binding.btnUnlock60fps
        // 设置文本（根据当前语言）
        btnLayout60.setButtonText(if (isChineseLanguage) "解锁 60 FPS" else "UNLOCK 60 FPS")
        // Finishing a slide opens the trial dialog. The level is recorded only if the ad then
        // reports success. Cancel resets this slider, while an ad failure leaves it as the slide
        // left it.
        btnLayout60.onUnlockListener = {
            showDialog(60, btnLayout60)
        }
        
        // 90 FPS按钮
        val btnLayout90 = binding.btnUnlock90fps
        // 设置文本（根据当前语言）
        btnLayout90.setButtonText(if (isChineseLanguage) "解锁 90 FPS" else "UNLOCK 90 FPS")
        btnLayout90.onUnlockListener = {
            showDialog(90, btnLayout90)
        }
        
        // 120 FPS按钮
        val btnLayout120 = binding.btnUnlock120fps
        // 设置文本（根据当前语言）
        btnLayout120.setButtonText(if (isChineseLanguage) "解锁 120 FPS" else "UNLOCK 120 FPS")
        btnLayout120.onUnlockListener = {
            showDialog(120, btnLayout120)
        }
        
        // 根据已解锁的FPS更新按钮状态
        updateFpsButtonState()
    }
    
    /**
     * 根据已解锁的FPS更新按钮显示状态
     */
    private fun updateFpsButtonState() {
        // Shows at most one button as unlocked and resets the other two. For example, unlockedFps
        // = 90 resets the 60 button, calls simulateUnlock on the 90 button and resets the 120
        // button. If a call throws, the error is only logged, and buttons handled before the
        // failure keep their new state.
        try {
            when (unlockedFps) {
                60 -> {
                    // 60 FPS已解锁,显示已解锁状态
                    binding.btnUnlock60fps.simulateUnlock()
                    binding.btnUnlock90fps.reset()
                    binding.btnUnlock120fps.reset()
                }
                90 -> {
                    // 90 FPS已解锁,显示已解锁状态
                    binding.btnUnlock60fps.reset()
                    binding.btnUnlock90fps.simulateUnlock()
                    binding.btnUnlock120fps.reset()
                }
                120 -> {
                    // 120 FPS已解锁,显示已解锁状态
                    binding.btnUnlock60fps.reset()
                    binding.btnUnlock90fps.reset()
                    binding.btnUnlock120fps.simulateUnlock()
                }
                else -> {
                    // 未解锁,显示初始状态
                    binding.btnUnlock60fps.reset()
                    binding.btnUnlock90fps.reset()
                    binding.btnUnlock120fps.reset()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "更新FPS按钮状态失败: ${e.message}")
        }
    }
    
    /**
     * 读取保存的偏好设置
     */
    private fun loadPreferences() {
        // requireActivity throws IllegalStateException when the fragment is not attached. The
        // catch below then resets all four fields to their defaults instead of leaving a
        // half-loaded state.
        try {
            val sharedPref = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            
            // 读取语言（默认英文）
            val languageStr = sharedPref.getString(KEY_LANGUAGE, LANGUAGE_ENGLISH)
            // A null or unrecognised string gives false, which means English.
            isChineseLanguage = languageStr == LANGUAGE_CHINESE
            
            // 读取版本（默认第一个，即韩国版）
            currentTabIndex = sharedPref.getInt(KEY_VERSION, 0)
            // 确保索引在有效范围内
            if (currentTabIndex !in 0..4) {
                // A stored index outside 0..4, such as 7 or -1, falls back to 0 (Korean).
                currentTabIndex = 0
            }
            
            // 读取FPS解锁状态（默认0=未解锁）
            unlockedFps = sharedPref.getInt(KEY_FPS, 0)
            
            // 读取已激活的tabs
            val activatedTabsStr = sharedPref.getString(KEY_ACTIVATED_TABS, "")
            // The set is cleared before reparsing so that tabs no longer in storage are dropped
            // when onResume reloads. An empty or missing string leaves the set empty.
            activatedTabs.clear()
            if (!activatedTabsStr.isNullOrEmpty()) {
                activatedTabsStr.split(",").forEach {
                    if (it.isNotEmpty()) {
                        // Splitting "1,3" adds 1 and 3, and empty pieces such as the one after a
                        // trailing comma are skipped. A non-numeric piece makes toInt throw
                        // NumberFormatException, and the catch then resets every field, not only
                        // the tab set.
                        activatedTabs.add(it.toInt())
                    }
                }
            }
            
            Log.d(TAG, "loadPreferences: 语言=${if(isChineseLanguage) "中文" else "英文"}, 版本=$currentTabIndex, FPS=$unlockedFps, 已激活Tab=${activatedTabs.joinToString(",")}")
        } catch (e: Exception) {
            // This fallback runs for any failure above, including when the fragment is detached or
            // a tab string is malformed.
            e.printStackTrace()
            // 出错时使用默认值
            isChineseLanguage = false
            currentTabIndex = 0
            unlockedFps = 0
            activatedTabs.clear()
            Log.e(TAG, "loadPreferences异常: ${e.message}")
        }
    }
    
    /**
     * 应用保存的Tab选中状态到UI
     */
    private fun applyTabSelection() {
        // 重置所有Tab背景颜色为透明
        binding.tabKorean.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        // All five tabs are cleared first, so exactly one highlight remains after the when below.
        binding.tabGlobal.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        binding.tabScan.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        binding.tabTaiwan.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        binding.tabVietnam.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        
        // 设置当前选中的Tab背景
        val selectedTab = when (currentTabIndex) {
            0 -> binding.tabKorean
            1 -> binding.tabGlobal
            2 -> binding.tabScan
            3 -> binding.tabTaiwan
            4 -> binding.tabVietnam
            else -> binding.tabKorean
        }
        // 0xFF7A3AAC is a Long literal in Kotlin, so toInt() is needed to get an ARGB Int. The FF
        // high byte makes the colour fully opaque.
        selectedTab.setBackgroundColor(0xFF7A3AAC.toInt())
        
        // 确保currentTabIndex在有效范围内
        if (currentTabIndex !in 0..4) {
            // The else branch above already highlights Korean for an out-of-range index. This step
            // makes the field match what is shown.
            currentTabIndex = 0
        }
    }
    
    /**
     * 保存语言偏好
     */
    private fun saveLanguagePreference(isChinese: Boolean) {
        // All four save helpers follow the same pattern. They write one key, commit, read the
        // value back for the log, and on an exception show a toast whose text is Chinese whatever
        // the current language is.
        try {
            val sharedPref = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putString(KEY_LANGUAGE, if (isChinese) LANGUAGE_CHINESE else LANGUAGE_ENGLISH)
                // commit writes synchronously and returns whether it succeeded. Its result is only
                // logged, so a false result does not change the in-memory field.
                val success = commit()
                val verification = sharedPref.getString(KEY_LANGUAGE, "未保存")
                Log.d(TAG, "saveLanguagePreference: 保存=${if(isChinese) "中文" else "英文"}, 结果=$success, 验证=$verification")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "保存语言设置失败", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "saveLanguagePreference异常: ${e.message}")
        }
    }
    
    /**
     * 保存版本选择偏好
     */
    private fun saveVersionPreference(versionIndex: Int) {
        try {
            val sharedPref = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putInt(KEY_VERSION, versionIndex)
                val success = commit()
                // The read-back default of -1 can never be a saved index, so a missing value
                // stands out in the log.
                val verification = sharedPref.getInt(KEY_VERSION, -1)
                Log.d(TAG, "saveVersionPreference: 保存=$versionIndex, 结果=$success, 验证=$verification")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "保存版本设置失败", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "saveVersionPreference异常: ${e.message}")
        }
    }
    
    /**
     * 保存FPS解锁偏好
     */
    private fun saveFpsPreference(fps: Int) {
        // Called with 0 to clear an unlock, on a version change, on reset and in onPause, and with
        // 60, 90 or 120 from unlockFPS.
        try {
            val sharedPref = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putInt(KEY_FPS, fps)
                val success = commit()
                val verification = sharedPref.getInt(KEY_FPS, -1)
                Log.d(TAG, "saveFpsPreference: 保存=$fps, 结果=$success, 验证=$verification")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "保存FPS设置失败", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "saveFpsPreference异常: ${e.message}")
        }
    }
    
    /**
     * 保存已激活的tabs偏好
     */
    fun saveActivatedTabsPreference(activatedTabs: Set<Int>) {
        // joinToString(",") turns {2, 4} into "2,4" and an empty set into "". loadPreferences
        // reads "" back as an empty set.
        try {
            val sharedPref = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putString(KEY_ACTIVATED_TABS, activatedTabs.joinToString(","))
                val success = commit()
                val verification = sharedPref.getString(KEY_ACTIVATED_TABS, "未保存")
                Log.d(TAG, "saveActivatedTabsPreference: 保存=${activatedTabs.joinToString(",")}, 结果=$success, 验证=$verification")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "保存已激活tab失败", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "saveActivatedTabsPreference异常: ${e.message}")
        }
    }
    
    /**
     * 根据已激活的tabs更新suo图片的显示状态
     */
    fun updateSuoImageVisibility() {
        // Only tabs 1 to 4 are handled, because Korean (index 0) never needs activation. If a
        // tab's parent is not a FrameLayout, as? gives null and that tab is skipped.
        try {
            // 获取每个tab的父FrameLayout
            val globalFrame = binding.tabGlobal.parent as? android.widget.FrameLayout
            val scanFrame = binding.tabScan.parent as? android.widget.FrameLayout
            val taiwanFrame = binding.tabTaiwan.parent as? android.widget.FrameLayout
            val vietnamFrame = binding.tabVietnam.parent as? android.widget.FrameLayout
            
            // 更新每个FrameLayout中的suo图片
            updateSingleTabSuoVisibility(globalFrame, 1)
            updateSingleTabSuoVisibility(scanFrame, 2)
            updateSingleTabSuoVisibility(taiwanFrame, 3)
            updateSingleTabSuoVisibility(vietnamFrame, 4)
            
            Log.d(TAG, "updateSuoImageVisibility: 已更新suo图片显示状态，已激活Tab=${activatedTabs.joinToString(",")}")
        } catch (e: Exception) {
            Log.e(TAG, "updateSuoImageVisibility异常: ${e.message}")
        }
    }
    
    /**
     * 更新单个tab的suo图片显示状态
     */
    private fun updateSingleTabSuoVisibility(frame: android.widget.FrameLayout?, tabIndex: Int) {
        // Looks for the first ImageView among the frame's children and sets its visibility; the
        // tab TextView itself is not an ImageView. For example, with activatedTabs = {2}, the Scan
        // frame's image becomes GONE while the Global, Taiwan and Vietnam images become VISIBLE. A
        // null frame changes nothing.
        try {
            frame?.let {
                // 遍历FrameLayout中的所有子视图，找到suo.png图片
                for (i in 0 until it.childCount) {
                    val child = it.getChildAt(i)
                    if (child is android.widget.ImageView) {
                        // 找到suo图片，如果tab已激活，则隐藏它
                        child.visibility = if (activatedTabs.contains(tabIndex)) android.view.View.GONE else android.view.View.VISIBLE
                        // This return leaves the whole method, so only the first ImageView in a
                        // frame is ever changed.
                        return // 找到后即可退出
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "updateSingleTabSuoVisibility异常: tabIndex=$tabIndex, ${e.message}")
        }
    }
    
    /**
     * 初始化语言切换监听器
     */
    private fun initLanguageSwitchListeners() {
        // setOnClickListener replaces any earlier listener, so calling this again through
        // updateAllUI does not stack handlers.
        binding.tvChinese.setOnClickListener {
            Log.d(TAG, "点击中文按钮")
            switchLanguage(true)
        }

        binding.tvEnglish.setOnClickListener {
            Log.d(TAG, "点击英文按钮")
            switchLanguage(false)
        }

        // 设置初始状态（从保存的偏好加载）
        applyLanguageSelection()
        
        Log.d(TAG, "initLanguageSwitchListeners完成: 语言=${if(isChineseLanguage) "中文" else "英文"}")
    }

    /**
     * 应用已保存的语言选择到UI
     */
    private fun applyLanguageSelection() {
        // Repaints the language state without a toast, without saving and without notifying
        // MainActivity. It is used to restore the state on load, on resume and after a reset.
        Log.d(TAG, "applyLanguageSelection: 应用语言=${if(isChineseLanguage) "中文" else "英文"}")
        
        if (isChineseLanguage) {
            binding.tvChinese.setBackgroundResource(R.drawable.bg_language_selected)
            // Resource id 0 removes the background from the unselected language.
            binding.tvEnglish.setBackgroundResource(0)
            updateUITextsForChinese(false)
        } else {
            binding.tvChinese.setBackgroundResource(0)
            binding.tvEnglish.setBackgroundResource(R.drawable.bg_language_selected)
            updateUITextsForEnglish(false)
        }
    }
    
    /**
     * 切换语言
     */
    private fun switchLanguage(isChinese: Boolean, showToast: Boolean = true) {
        // Clicking the language that is already selected still reruns everything: the texts, the
        // toast, the commit and the MainActivity refresh. The click handlers never pass showToast
        // = false.
        Log.d(TAG, "switchLanguage: 从${if(isChineseLanguage) "中文" else "英文"}切换到${if(isChinese) "中文" else "英文"}")
        
        // The field is updated first so that later reads, such as the version names in toasts and
        // the onPause save, use the new language.
        isChineseLanguage = isChinese

        if (isChinese) {
            // 中文模式
            binding.tvChinese.setBackgroundResource(R.drawable.bg_language_selected)
            binding.tvEnglish.setBackgroundResource(0)
            updateUITextsForChinese(showToast)
        } else {
            // 英文模式
            binding.tvChinese.setBackgroundResource(0)
            binding.tvEnglish.setBackgroundResource(R.drawable.bg_language_selected)
            updateUITextsForEnglish(showToast)
        }
        
        // 保存语言偏好
        saveLanguagePreference(isChinese)
        
        // 通知MainActivity更新底部导航栏文本
        try {
            (requireActivity() as? MainActivity)?.apply {
                loadLanguageSettings()
                updateTabTexts()
            }
        } catch (e: Exception) {
            Log.e(TAG, "通知MainActivity更新底部导航栏文本失败: ${e.message}")
        }
    }

    /**
     * 更新UI文本为中文
     */
    private fun updateUITextsForChinese(showToast: Boolean = true) {
        // The texts are hard-coded, not string resources, and the Scan tab reads "BGMI" in both
        // languages. Any wording change must also be made in updateUITextsForEnglish and
        // initSlideButtons.
        binding.tvTitle.text = "选择版本"
        binding.tabKorean.text = "韩国"
        binding.tabGlobal.text = "全球"
        binding.tabScan.text = "BGMI"
        binding.tabTaiwan.text = "台湾"
        binding.tabVietnam.text = "越南"
        
        // 更新滑动解锁按钮文本
        try {
            // If one setButtonText call throws, the remaining slide texts in this block are
            // skipped, but the bottom buttons below are still relabelled.
            binding.btnUnlock60fps.setButtonText("解锁 60 FPS")
            binding.btnUnlock90fps.setButtonText("解锁 90 FPS")
            binding.btnUnlock120fps.setButtonText("解锁 120 FPS")
        } catch (e: Exception) {
            Log.e(TAG, "更新滑动按钮文本失败: ${e.message}")
        }
        
        binding.btnCustom.text = "设置"
        binding.btnFixIssues.text = "修复问题"
        binding.btnResetAll.text = "全部重置"
        binding.btnHelp.text = "帮助？"
        
        // applyLanguageSelection passes false so that restoring the saved state on load or resume
        // shows no toast.
        if (showToast) {
            Toast.makeText(context, "已切换为中文", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 更新UI文本为英文
     */
    private fun updateUITextsForEnglish(showToast: Boolean = true) {
        // This method mirrors updateUITextsForChinese line for line.
        binding.tvTitle.text = "CHOOSE VERSION"
        binding.tabKorean.text = "KOREAN"
        binding.tabGlobal.text = "GLOBAL"
        binding.tabScan.text = "BGMI"
        binding.tabTaiwan.text = "TAIWAN"
        binding.tabVietnam.text = "VIETNAM"
        
        // 更新滑动解锁按钮文本
        try {
            binding.btnUnlock60fps.setButtonText("UNLOCK 60 FPS")
            binding.btnUnlock90fps.setButtonText("UNLOCK 90 FPS")
            binding.btnUnlock120fps.setButtonText("UNLOCK 120 FPS")
        } catch (e: Exception) {
            Log.e(TAG, "更新滑动按钮文本失败: ${e.message}")
        }
        
        binding.btnCustom.text = "CUSTOM"
        binding.btnFixIssues.text = "FIX ISSUES"
        binding.btnResetAll.text = "RESET ALL"
        binding.btnHelp.text = "HELP?"
        
        if (showToast) {
            Toast.makeText(context, "Switched to English", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 初始化Tab点击监听器
     */
    private fun initTabClickListeners() {
        // The cast to TextView holds only while these five views are TextViews, and selectTab
        // needs one.
        binding.tabKorean.setOnClickListener { selectTab(it as TextView) }
        binding.tabGlobal.setOnClickListener { selectTab(it as TextView) }
        binding.tabScan.setOnClickListener { selectTab(it as TextView) }
        binding.tabTaiwan.setOnClickListener { selectTab(it as TextView) }
        binding.tabVietnam.setOnClickListener { selectTab(it as TextView) }
    }

    /**
     * 选中版本标签
     */
    fun selectTab(selectedTab: TextView) {
        // The view id is mapped to the tab index, and an unknown id falls back to 0. This method
        // is public and is also called from showSuoDialog after a tab is activated.
        val tabIndex = when (selectedTab.id) {
            R.id.tab_korean -> 0
            R.id.tab_global -> 1
            R.id.tab_scan -> 2
            R.id.tab_taiwan -> 3
            R.id.tab_vietnam -> 4
            else -> 0
        }
        
        // 对于需要解锁的tab (tabIndex != 0)，检查是否已激活
        if (tabIndex > 0 && !activatedTabs.contains(tabIndex)) {
            // 未激活的tab，弹出解锁对话框
            showSuoDialog(tabIndex)
            // A locked tab changes neither the highlight nor the saved index. After a successful
            // ad, the unlock dialog calls selectTab again with the index already in activatedTabs,
            // so that call gets past this check.
            return
        }
        
        // 重置其他选项卡（只改变背景颜色）
        binding.tabKorean.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        binding.tabGlobal.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        binding.tabScan.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        binding.tabTaiwan.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        binding.tabVietnam.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))

        // 设置选中状态（背景色为紫色）
        selectedTab.setBackgroundColor(0xFF7A3AAC.toInt())
        
        // 保存选择
        val oldTabIndex = currentTabIndex
        
        // The previous index is kept in oldTabIndex so the check below can tell a real change from
        // a repeated click.
        currentTabIndex = tabIndex
        
        // 只有版本真正改变时才执行保存和UI更新
        if (oldTabIndex != tabIndex) {
            // Example: with 90 FPS unlocked on Korean (0), selecting an activated Global tab saves
            // index 1, shows "Selected: Global Version", sets unlockedFps to 0, saves that and
            // resets all three slide buttons.
            saveVersionPreference(tabIndex)
            
            // 根据当前语言显示Toast
            updateUIBySelectedTab()
            
            // 版本改变时解除已解锁的FPS
            if (unlockedFps != 0) {
                unlockedFps = 0
                saveFpsPreference(0)
                updateFpsButtonState()
            }
        }
    }
    
    /**
     * 根据选中的Tab显示提示
     */
    private fun updateUIBySelectedTab() {
        // This name table is repeated in unlockFPS. Index 2 shows "BGMI" in both languages.
        val versionName = when (currentTabIndex) {
            0 -> if (isChineseLanguage) "韩国版" else "Korean Version"
            1 -> if (isChineseLanguage) "国际版" else "Global Version"
            2 -> "BGMI"
            3 -> if (isChineseLanguage) "台湾版" else "Taiwan Version"
            4 -> if (isChineseLanguage) "越南版" else "Vietnam Version"
            else -> if (isChineseLanguage) "韩国版" else "Korean Version"
        }
        
        val message = if (isChineseLanguage) "已选择: $versionName" else "Selected: $versionName"
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * 设置按钮点击事件
     */
    private fun setButtonClickListeners() {
        // 自定义按钮
        binding.btnCustom.setOnClickListener {
            // The Custom button asks for confirmation before anything else happens.
            showCustomSettingsConfirmDialog()
        }

        // 修复问题按钮
        binding.btnFixIssues.setOnClickListener {
            // 跳转到帮助页面
            val intent = Intent(context, HelpMethodActivity::class.java)
            // The Fix Issues and Help buttons both start HelpMethodActivity and pass the current
            // language flag under the key "isChineseLanguage".
            intent.putExtra("isChineseLanguage", isChineseLanguage)
            startActivity(intent)
        }

        // 全部重置按钮
        binding.btnResetAll.setOnClickListener {
            showResetConfirmDialog()
        }

        // 帮助按钮
        binding.btnHelp.setOnClickListener {
            val intent = Intent(context, HelpMethodActivity::class.java)
            intent.putExtra("isChineseLanguage", isChineseLanguage)
            startActivity(intent)
        }
    }

    /**
     * 显示自定义设置确认对话框
     */
    private fun showCustomSettingsConfirmDialog() {
        val title = if (isChineseLanguage) "自定义设置" else "Custom Settings"
        val message = if (isChineseLanguage) "确认应用自定义设置？此操作可能会修改性能参数。" else "Apply custom settings? This may modify game performance parameters."
        val confirmText = if (isChineseLanguage) "确定" else "Confirm"
        val cancelText = if (isChineseLanguage) "取消" else "Cancel"
        
        // Confirming changes none of this fragment's fields or preferences; it only decides
        // whether a success toast appears. When SerialConfig.adFlag is 1, the toast waits for the
        // ad's onSuccess, and any other flag value shows it at once.
        PurpleConfirmDialog.Builder(requireContext())
            .setTitle(title)
            .setContent(message)
            .setConfirmText(confirmText)
            .setCancelText(cancelText)
            .setOnConfirmListener {
                // 根据广告标志决定是否显示广告
                if (SerialConfig.adFlag == 1) {
                    // 需要显示广告
                    AdUtil.requestRewardAd(requireActivity(), object : AdUtil.AdListener {
                        // The toast reads isChineseLanguage when the callback runs, so the
                        // language at that moment decides the text.
                        override fun onSuccess() {
                            val successMessage = if (isChineseLanguage) "设置成功" else "Custom Success"
                            Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show()
                        }
                        
                        override fun onFailure() {
                            // 广告加载失败或用户取消，不显示成功消息
                        }
                    })
                } else {
                    // 不需要显示广告
                    val successMessage = if (isChineseLanguage) "设置成功" else "Custom Success"
                    Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show()
                }
            }
            .show()
    }

    /**
     * 显示重置确认对话框
     */
    private fun showResetConfirmDialog() {
        val title = if (isChineseLanguage) "重置确认" else "Reset Confirmation"
        val message = if (isChineseLanguage) "确认重置所有设置？此操作将会清除所有已保存的配置。" else "Reset all settings? This will clear all saved configurations."
        val confirmText = if (isChineseLanguage) "重置" else "Reset"
        val cancelText = if (isChineseLanguage) "取消" else "Cancel"
        
        // On confirm, the success toast appears first. Then the FPS, language and tab are each
        // reset only if they differ from their defaults, and each reset commits separately.
        // activatedTabs is left as it is.
        PurpleConfirmDialog.Builder(requireContext())
            .setTitle(title)
            .setContent(message)
            .setConfirmText(confirmText)
            .setCancelText(cancelText)
            .setOnConfirmListener {
                // 执行重置逻辑
                val successMessage = if (isChineseLanguage) "重置成功" else "Reset Success"
                Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show()
                
                // 重置所有已保存的配置
                // 重置FPS
                if (unlockedFps != 0) {
                    // updateFpsButtonState repaints the three slide buttons from the cleared
                    // value.
                    unlockedFps = 0
                    saveFpsPreference(0)
                    updateFpsButtonState()
                }
                
                // 重置为英文显示
                if (isChineseLanguage) {
                    // The flag must be cleared before applyLanguageSelection, because that method
                    // paints from the field. Doing it in the other order would repaint the Chinese
                    // texts.
                    isChineseLanguage = false
                    saveLanguagePreference(false)
                    applyLanguageSelection()
                    // 通知MainActivity更新底部导航栏文本
                    try {
                        (requireActivity() as? MainActivity)?.apply {
                            loadLanguageSettings()
                            updateTabTexts()
                        }
                        Log.d(TAG, "重置语言后已通知MainActivity更新底部导航栏")
                    } catch (e: Exception) {
                        Log.e(TAG, "重置语言后通知MainActivity更新底部导航栏失败: ${e.message}")
                    }
                }
                
                // 重置选项卡为韩国版
                if (currentTabIndex != 0) {
                    // The version is reset here without calling selectTab, so no "Selected" toast
                    // appears. Any FPS unlock has already been cleared above.
                    currentTabIndex = 0
                    saveVersionPreference(0)
                    applyTabSelection()
                }
            }
            .show()
    }

    /**
     * 解锁FPS
     * @param fps FPS数值（60/90/120）
     */
    fun unlockFPS(fps: Int) {
        // 根据当前标签页确定版本类型
        val versionName = when (currentTabIndex) {
            // The version name is used only in the toast below. The method is public and stores
            // any int it receives, but updateFpsButtonState shows a value other than 60, 90 or 120
            // with all buttons reset.
            0 -> if (isChineseLanguage) "韩国版" else "Korean Version"
            1 -> if (isChineseLanguage) "国际版" else "Global Version"
            2 -> "BGMI"
            3 -> if (isChineseLanguage) "台湾版" else "Taiwan Version"
            4 -> if (isChineseLanguage) "越南版" else "Vietnam Version"
            else -> if (isChineseLanguage) "韩国版" else "Korean Version"
        }
        
        // 保存FPS解锁偏好
        unlockedFps = fps
        // The value is committed before the toast and the repaint, so it persists even if
        // repainting fails.
        saveFpsPreference(fps)
        
        // 显示静态提示框
        val message = if (isChineseLanguage) {
            "已为$versionName" + "解锁${fps}FPS"
        } else {
            "Unlocked ${fps}FPS for $versionName"
        }
        // Example: fps = 120 on tab 3 in English shows "Unlocked 120FPS for Taiwan Version".
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        
        // 更新按钮状态
        updateFpsButtonState()
    }

    /**
     * 页面恢复时重新加载偏好
     */
    override fun onResume() {
        // State is reloaded from storage and repainted, but listeners are not reattached. Because
        // each change is committed right away, the reload normally returns the values held before
        // the pause.
        super.onResume()
        loadPreferences()
        applyLanguageSelection()
        applyTabSelection()
        updateFpsButtonState()
        updateSuoImageVisibility()
        Log.d(TAG, "onResume: 语言=${if(isChineseLanguage) "中文" else "英文"}, 版本=$currentTabIndex, FPS=$unlockedFps, 已激活Tab=${activatedTabs.joinToString(",")}")
    }
    
    /**
     * 页面暂停时保存当前状态
     */
    override fun onPause() {
        // All four fields are rewritten, each with its own synchronous commit, on the main thread
        // at every pause.
        super.onPause()
        // 保存当前状态
        saveLanguagePreference(isChineseLanguage)
        saveVersionPreference(currentTabIndex)
        saveFpsPreference(unlockedFps)
        // The set is written as a comma-joined string, in the same format that loadPreferences
        // parses.
        saveActivatedTabsPreference(activatedTabs)
        Log.d(TAG, "onPause: 保存语言=${if(isChineseLanguage) "中文" else "英文"}, 版本=$currentTabIndex, FPS=$unlockedFps, 已激活Tab=${activatedTabs.joinToString(",")}")
    }
    
    /**
     * 显示解锁弹窗
     * @param fps FPS数值
     * @param button 当前按钮
     */
    private fun showDialog(fps: Int, button: SlideToUnlockButton) {
        // The dialog layout is shared with showSuoDialog and is inflated without a parent. Because
        // the dialog is not cancelable, Back and outside touches do not close it, and one of its
        // two buttons must be pressed.
        val dialogView = layoutInflater.inflate(R.layout.dialog_unlock_trial, null)
        
        // 构建自定义对话框
        val dialog = android.app.AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setCancelable(false)  // 只能通过按钮关闭
            .create()
        
        // 取消按钮 - 关闭对话框并恢复按钮
        dialogView.findViewById<android.widget.Button>(R.id.btn_cancel).setOnClickListener {
            // Resetting returns the slider to its starting state so it can be slid again.
            dialog.dismiss()
            // 恢复按钮到初始状态（停止动画）
            button.reset()
        }
        
        // 确定按钮 - 关闭对话框并请求广告
        dialogView.findViewById<android.widget.Button>(R.id.btn_confirm).setOnClickListener {
            // The dialog is closed before the ad request, so it does not stay on screen during the
            // ad.
            dialog.dismiss()
            // 请求广告
            AdUtil.requestRewardAd(requireActivity(), object : AdUtil.AdListener {
                // unlockFPS saves the level and repaints all three buttons, which also clears any
                // other level that was shown as unlocked.
                override fun onSuccess() {
                    // 广告播放成功，显示FPS解锁提示
                    unlockFPS(fps)
                    // 不调用 button.reset()，让已解锁状态保持显示
                }
                
                // The slider is left in whatever state the slide put it in. The stored level is
                // unchanged.
                override fun onFailure() {
                    // 广告加载失败或用户取消，不做处理
                }
            })
        }
        
        dialog.show()
    }
    
    /**
     * 显示suo图片对应的确认弹窗
     * @param tabIndex tab索引
     */
    private fun showSuoDialog(tabIndex: Int) {
        // Cancel leaves the tab locked and the current selection unchanged.
        val dialogView = layoutInflater.inflate(R.layout.dialog_unlock_trial, null)
        
        // 构建自定义对话框
        val dialog = android.app.AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setCancelable(false)  // 只能通过按钮关闭
            .create()
        
        // 取消按钮 - 关闭对话框
        dialogView.findViewById<android.widget.Button>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
        }
        
        // 确定按钮 - 广告播放成功后激活该tab
        dialogView.findViewById<android.widget.Button>(R.id.btn_confirm).setOnClickListener {
            dialog.dismiss()
            // 请求广告
            AdUtil.requestRewardAd(requireActivity(), object : AdUtil.AdListener {
                // The index is added to the set before selectTab is called. Otherwise selectTab
                // would find the tab still locked and open this dialog again.
                override fun onSuccess() {
                    // 广告播放成功，激活该tab
                    activatedTabs.add(tabIndex)
                    saveActivatedTabsPreference(activatedTabs)
                    
                    // 更新suo图片显示状态
                    updateSuoImageVisibility()
                    
                    // 自动切换到该tab
                    val targetTab = when (tabIndex) {
                        // selectTab passes only indexes 1 to 4, so the else branch is not reached
                        // from that path.
                        1 -> binding.tabGlobal
                        2 -> binding.tabScan
                        3 -> binding.tabTaiwan
                        4 -> binding.tabVietnam
                        else -> binding.tabGlobal
                    }
                    // When the index changes, selectTab shows its own "Selected" toast and clears
                    // any unlocked FPS. The "Activated" toast below is then shown too.
                    selectTab(targetTab)
                    
                    // 显示成功提示
                    val versionName = when (tabIndex) {
                        1 -> if (isChineseLanguage) "国际版" else "Global Version"
                        2 -> "BGMI"
                        3 -> if (isChineseLanguage) "台湾版" else "Taiwan Version"
                        4 -> if (isChineseLanguage) "越南版" else "Vietnam Version"
                        else -> if (isChineseLanguage) "国际版" else "Global Version"
                    }
                    // For example, tabIndex = 4 in Chinese shows "已激活: 越南版".
                    val message = if (isChineseLanguage) "已激活: $versionName" else "Activated: $versionName"
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
                
                override fun onFailure() {
                    // 广告加载失败或用户取消
                }
            })
        }
        
        dialog.show()
    }
}
