/*
 * Keeps the application context in a static field, set when the process starts.
 */
package com.example.acuarios

import android.app.Application
import android.content.Context

class GlobalApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    companion object{
        /**
         * Reading this before onCreate has run throws.
         */
        lateinit var appContext: Context
    }
}
