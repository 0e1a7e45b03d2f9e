package com.renbera.hzzq.databinding

import android.view.View
import android.widget.TextView
import com.renbera.hzzq.R

/**
 * What view binding makes from activity_about_us.xml, written by hand since no generator runs here.
 */
class ActivityAboutUsBinding(val root: View) {
    val versionName: TextView = root.findViewById(R.id.version_name)
}
