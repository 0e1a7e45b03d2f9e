/*
 * Builds the Me tab. It reads a language choice from shared preferences and labels its rows in
 * Chinese or English. Each row is wired to open another screen, and when the ad flag is 1 a feed
 * ad is requested into a container. The language is read in initData and read again, with the
 * labels reapplied, in onResume, so a choice changed on another screen shows when the tab comes
 * back to the front.
 */
package com.renbera.hzzq.mine

import android.content.Context
import android.util.Log
import com.renbera.hzzq.SerialConfig
import com.renbera.hzzq.WebViewActivity
import com.renbera.hzzq.ad.AdUtil
import com.renbera.hzzq.base.EngineFragment
import com.renbera.hzzq.base.throttleClick
import com.renbera.hzzq.databinding.FragmentMineBinding
import com.renbera.hzzq.R

class MineFragment : EngineFragment<FragmentMineBinding>(R.layout.fragment_mine) {
    
    private val TAG = "MineFragment"
    /**
     * False unless the stored selection is exactly "chinese"; any other value gives English.
     */
    private var isChineseLanguage = false
    
    override fun initData() {
        loadLanguageSettings()
    }

    override fun initView() {
        updateUITexts()
        setupClickEvents()

        //广告
        if (SerialConfig.adFlag==1){
            AdUtil.requestFeedsAd(
                activity = requireActivity(),
                container = binding.feedContainer
            )
        }
    }
    
    private fun loadLanguageSettings() {
        val sharedPreferences = requireActivity().getSharedPreferences("JumangPrefs", Context.MODE_PRIVATE)
        // A missing key defaults to "english", so the labels are English until a selection is
        // saved.
        isChineseLanguage = sharedPreferences.getString("language_selection", "english") == "chinese"
    }
    
    private fun updateUITexts() {
        // Any exception is only logged, and the labels keep their previous text.
        try {
            if (isChineseLanguage) {
                binding.title.text = "我的"
                binding.tvHelpCenter.text = "用户协议"
                binding.tvPrivacy.text = "隐私政策"
                binding.tvMessage.text = "意见反馈"
                binding.tvAbout.text = "关于我们"
            } else {
                binding.title.text = "Me"
                binding.tvHelpCenter.text = "User Agreement"
                binding.tvPrivacy.text = "Privacy Policy"
                binding.tvMessage.text = "Feedback"
                binding.tvAbout.text = "About Us"
            }
            
            Log.d(TAG, "updateUITexts: 已更新UI文本为${if (isChineseLanguage) "中文" else "英文"}")
            
        } catch (e: Exception) {
            Log.e(TAG, "更新UI文本出错", e)
        }
    }
    
    private fun setupClickEvents() {
        binding.rlAbout.throttleClick {
            AboutUsActivity.start(requireContext())
        }
        
        binding.rlMessage.throttleClick {
            ContactActivity.start(requireContext())
        }
        
        binding.rlPrivacy.throttleClick {
            WebViewActivity.start(requireContext(), "https://www.app-site.example/privacy.html")
        }
        
        binding.rlClean.throttleClick {
            WebViewActivity.start(requireContext(), "https://www.app-site.example/user.html")
        }

        binding.rlPermission.throttleClick { MyPermissionActivity.start(requireContext()) }

        // This runs inside initView before the ad request, so the feed container is emptied before
        // AdUtil is asked to fill it.
        binding.feedContainer.removeAllViews()
    }
    override fun onResume() {
        super.onResume()
        loadLanguageSettings()
        updateUITexts()
    }
}
