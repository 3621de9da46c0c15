/*
 * Application subclass that stores itself in instance and then starts the session manager; reading
 * instance before onCreate has run throws.
 */
package com.garnovio.ui

import android.app.Application

import unnamed.SessionManager

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        SessionManager.init(this)
    }

    companion object {
        lateinit var instance: App
    }
}
