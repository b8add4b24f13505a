/*
 * Stand-in for Tencent's MMKV, whose aar holds only Android native libraries: the members that
 * KvHelper calls, kept unencrypted in Android's SharedPreferences, one file for each crypt key.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import java.io.File

class MMKV private constructor(private val prefs: SharedPreferences) {

    companion object {
        const val MULTI_PROCESS_MODE = 2
        private lateinit var appContext: Context

        fun initialize(context: Context): String {
            appContext = context.applicationContext
            return File(appContext.filesDir, "mmkv").absolutePath
        }

        /**
         * The mode argument is ignored here, so MULTI_PROCESS_MODE gives no sharing across
         * processes, unlike MMKV, which honours it.
         */
        fun defaultMMKV(mode: Int, cryptKey: String): MMKV =
            MMKV(appContext.getSharedPreferences(cryptKey, Context.MODE_PRIVATE))
    }

    private fun edit(put: SharedPreferences.Editor.() -> Unit): Boolean = prefs.edit().apply(put).commit()

    fun encode(key: String, value: Int) = edit { putInt(key, value) }
    fun encode(key: String, value: String) = edit { putString(key, value) }
    fun encode(key: String, value: Boolean) = edit { putBoolean(key, value) }
    fun encode(key: String, value: Long) = edit { putLong(key, value) }
    fun encode(key: String, value: Float) = edit { putFloat(key, value) }
    // A double is kept as its bits, so it comes back exactly.
    fun encode(key: String, value: Double) = edit { putLong(key, value.toRawBits()) }
    fun encode(key: String, value: Set<String>) = edit { putStringSet(key, value) }

    fun decodeInt(key: String, defValue: Int) = prefs.getInt(key, defValue)
    fun decodeString(key: String, defValue: String): String? = prefs.getString(key, defValue)
    fun decodeBool(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)
    fun decodeLong(key: String, defValue: Long) = prefs.getLong(key, defValue)
    fun decodeFloat(key: String, defValue: Float) = prefs.getFloat(key, defValue)
    fun decodeDouble(key: String, defValue: Double) = Double.fromBits(prefs.getLong(key, defValue.toRawBits()))
    fun decodeStringSet(key: String, defValue: Set<String>): Set<String>? = prefs.getStringSet(key, defValue)
}
