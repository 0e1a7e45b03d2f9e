package com.renbera.hzzq.databinding

import android.view.View
import android.widget.TextView
import com.renbera.hzzq.R

/**
 * What view binding makes from activity_help_method.xml, written by hand since no generator runs here.
 */
class ActivityHelpMethodBinding(val root: View) {
    val title: TextView = root.findViewById(R.id.title)
    val back: View = root.findViewById(R.id.back)
    val tvMethod1Title: TextView = root.findViewById(R.id.tv_method1_title)
    val tvMethod1Step1Title: TextView = root.findViewById(R.id.tv_method1_step1_title)
    val tvMethod1Step1Content: TextView = root.findViewById(R.id.tv_method1_step1_content)
    val tvMethod1Step2Title: TextView = root.findViewById(R.id.tv_method1_step2_title)
    val tvMethod1Step2Content: TextView = root.findViewById(R.id.tv_method1_step2_content)
    val tvTipText: TextView = root.findViewById(R.id.tv_tip_text)
    val tvMethod2Title: TextView = root.findViewById(R.id.tv_method2_title)
    val tvMethod2Step1Title: TextView = root.findViewById(R.id.tv_method2_step1_title)
    val tvMethod2Step1Content: TextView = root.findViewById(R.id.tv_method2_step1_content)
    val tvMethod2Step2Title: TextView = root.findViewById(R.id.tv_method2_step2_title)
    val tvMethod2Step2Content: TextView = root.findViewById(R.id.tv_method2_step2_content)
    val tvMethod2Step3Title: TextView = root.findViewById(R.id.tv_method2_step3_title)
    val tvMethod2Step3Content: TextView = root.findViewById(R.id.tv_method2_step3_content)
}
