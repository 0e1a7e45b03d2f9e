package com.renbera.hzzq.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbera.hzzq.R

/**
 * What view binding makes from activity_my_permiss.xml, written by hand since no generator runs here.
 */
class ActivityMyPermissBinding(val root: View) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}
