package com.renbera.hzzq

import android.app.Application

/**
 * Keeps the application context for CommonUtils.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App
    }
}
