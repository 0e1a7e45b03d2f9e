package com.renbera.hzzq.databinding

import android.view.View
import android.widget.TextView
import com.renbera.hzzq.R

/**
 * What view binding makes from activity_upgrade.xml, written by hand since no generator runs here.
 */
class ActivityUpgradeBinding(val root: View) {
    val tvVersion: TextView = root.findViewById(R.id.tv_version)
    val tvContent: TextView = root.findViewById(R.id.tv_content)
    val tvUpdate: TextView = root.findViewById(R.id.tv_update)
}
