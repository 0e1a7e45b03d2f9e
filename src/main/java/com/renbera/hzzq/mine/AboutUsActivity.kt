/*
 * Shows the about screen, which callers open through start. initView makes the status bar
 * transparent with dark icons. It fills the version label by formatting the app version name into
 * the version string resource, then sets the toolbar title. initData does nothing.
 */
package com.renbera.hzzq.mine

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.renbera.hzzq.R
import com.renbera.hzzq.base.EngineToolbarActivity
import com.renbera.hzzq.databinding.ActivityAboutUsBinding
import com.renbera.hzzq.utils.CommonUtils

class AboutUsActivity : EngineToolbarActivity<ActivityAboutUsBinding>(R.layout.activity_about_us) {


    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }


    override fun initView() {
        this.statusBarColor(ContextCompat.getColor(this,android.R.color.transparent))
        this.darkMode(true)
        binding.versionName.text = String.format(getString(R.string.version), CommonUtils.getAppVersionName())
        this.title = getString(R.string.about_version)
    }

    override fun initData() {
    }
}
