// Stand-in for MMKV, whose native library cannot load on the JVM: the calls that the app makes,
// kept in a properties file under the app's files dir.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {
    private val values = Properties().apply { if (file.exists()) file.reader().use { load(it) } }

    fun getLong(key: String, defaultValue: Long) = getString(key, null)?.toLong() ?: defaultValue

    fun putLong(key: String, value: Long) = putString(key, "$value")

    fun getString(key: String, defaultValue: String?): String? = values.getProperty(key, defaultValue)

    fun putString(key: String, value: String) = save { values[key] = value }

    fun remove(key: String) = save { values.remove(key) }

    private fun save(change: () -> Unit) {
        change()
        file.writer().use { values.store(it, null) }
    }

    companion object {
        private lateinit var default: MMKV

        fun initialize(context: Context) {
            default = MMKV(File(context.filesDir, "mmkv"))
        }

        fun defaultMMKV() = default
    }
}
