package com.renbera.hzzq.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import com.renbera.hzzq.R

/**
 * 带标题栏的页面基类：标题栏显示页面的 title，返回箭头关闭页面。
 */
abstract class EngineToolbarActivity<B : Any>(@LayoutRes contentLayoutId: Int) : EngineActivity<B>(contentLayoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme's action bar is the toolbar; it must be set before the window is made.
        setTheme(R.style.Theme_AppCompat_Light_DarkActionBar)
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
