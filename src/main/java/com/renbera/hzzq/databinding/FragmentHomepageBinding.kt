package com.renbera.hzzq.databinding

import android.view.View
import android.widget.TextView
import com.renbera.hzzq.R
import com.renbera.hzzq.widget.SlideToUnlockButton

/**
 * What view binding makes from fragment_homepage.xml, written by hand since no generator runs here.
 */
class FragmentHomepageBinding(val root: View) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val tvChinese: TextView = root.findViewById(R.id.tv_chinese)
    val tvEnglish: TextView = root.findViewById(R.id.tv_english)
    val tabKorean: TextView = root.findViewById(R.id.tab_korean)
    val tabGlobal: TextView = root.findViewById(R.id.tab_global)
    val tabScan: TextView = root.findViewById(R.id.tab_scan)
    val tabTaiwan: TextView = root.findViewById(R.id.tab_taiwan)
    val tabVietnam: TextView = root.findViewById(R.id.tab_vietnam)
    val btnUnlock60fps: SlideToUnlockButton = root.findViewById(R.id.btn_unlock_60fps)
    val btnUnlock90fps: SlideToUnlockButton = root.findViewById(R.id.btn_unlock_90fps)
    val btnUnlock120fps: SlideToUnlockButton = root.findViewById(R.id.btn_unlock_120fps)
    val btnCustom: TextView = root.findViewById(R.id.btn_custom)
    val btnFixIssues: TextView = root.findViewById(R.id.btn_fix_issues)
    val btnResetAll: TextView = root.findViewById(R.id.btn_reset_all)
    val btnHelp: TextView = root.findViewById(R.id.btn_help)
}
