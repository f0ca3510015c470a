/*
 * Application entry that sets up global singletons in order: the instance, MMKV, then the session,
 * which reads MMKV when it is constructed, then the history database.
 */
package com.mibenex.tv

import android.app.Application
import androidx.room.Room
import app.database.DatabaseHolder
import com.tencent.mmkv.MMKV
import login.LoginSession

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        LoginSession.instance = LoginSession()
        DatabaseHolder.db = Room.databaseBuilder(this, DatabaseHolder::class.java, "history.db").build()
    }

    companion object {
        lateinit var instance: App
    }
}
