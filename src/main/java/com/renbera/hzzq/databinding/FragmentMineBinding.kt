package com.renbera.hzzq.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renbera.hzzq.R

/**
 * What view binding makes from fragment_mine.xml, written by hand since no generator runs here.
 */
class FragmentMineBinding(val root: View) {
    val title: TextView = root.findViewById(R.id.title)
    val tvHelpCenter: TextView = root.findViewById(R.id.tv_help_center)
    val tvPrivacy: TextView = root.findViewById(R.id.tv_privacy)
    val tvMessage: TextView = root.findViewById(R.id.tv_message)
    val tvAbout: TextView = root.findViewById(R.id.tv_about)
    val rlAbout: View = root.findViewById(R.id.rl_about)
    val rlMessage: View = root.findViewById(R.id.rl_message)
    val rlPrivacy: View = root.findViewById(R.id.rl_privacy)
    val rlClean: View = root.findViewById(R.id.rl_clean)
    val rlPermission: View = root.findViewById(R.id.rl_permission)
    val feedContainer: FrameLayout = root.findViewById(R.id.feed_container)
}
