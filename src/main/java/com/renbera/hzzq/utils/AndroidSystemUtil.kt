package com.renbera.hzzq.utils

import android.view.View

object AndroidSystemUtil {

    /**
     * 在 view 的顶部内边距上加上状态栏高度
     */
    fun setStatusBarPadding(height: Int, view: View) {
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
