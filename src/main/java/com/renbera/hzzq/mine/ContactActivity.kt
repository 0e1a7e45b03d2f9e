/*
 * Shows the message screen, which callers open through start from any Context. It has a
 * transparent status bar with dark icons and a title taken from string resources. It loads no
 * data.
 */
package com.renbera.hzzq.mine

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.renbera.hzzq.R
import com.renbera.hzzq.base.EngineToolbarActivity
import com.renbera.hzzq.databinding.ActivityContactBinding

class ContactActivity : EngineToolbarActivity<ActivityContactBinding>(R.layout.activity_contact) {


    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ContactActivity::class.java))
        }
    }


    override fun initView() {
        this.statusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        this.darkMode(true)
        this.title = getString(R.string.mine_message)
    }

    override fun initData() {
    }
}
