/*
 * Wraps one MMKV key-value store with typed setters and getters for Int, String, Boolean, Long,
 * Float, Double and string sets. Construction initializes MMKV from the given context and opens
 * the default instance, so every accessor afterwards reads and writes that one store. Each getter
 * hands back the caller's default when the key is missing.
 */
package com.software.museum.util

import android.content.Context
import android.util.Log
import com.tencent.mmkv.MMKV

class KvHelper(private val context: Context) {
    private var mKv: MMKV
    companion object {
        private var TAG="kv"
    }
    init {
        // MMKV must be initialized before any instance is opened, and initialize returns the root
        // storage directory, which is logged for debugging.
        val dir = MMKV.initialize(context)
        Log.d(TAG, "kv dir: $dir")
        // Multi-process mode lets other processes of the app read and write the same default
        // store, which "file_key" encrypts.
        mKv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,  "file_key")
    }

    fun setInt(key: String, value: Int) {
        mKv.encode(key, value)
    }

    fun getInt(key: String, defValue: Int = 0): Int {
        return mKv.decodeInt(key, defValue)
    }

    fun setString(key: String, value: String) {
        mKv.encode(key, value)
    }

    fun getString(key: String, defValue: String = ""): String {
        // A null from decodeString becomes an empty string rather than defValue, so callers always
        // get a non-null result.
        return mKv.decodeString(key, defValue) ?: ""
    }

    fun setBoolean(key: String, value: Boolean) {
        mKv.encode(key, value)
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return mKv.decodeBool(key, defValue)
    }

    fun setLong(key: String, value: Long) {
        mKv.encode(key, value)
    }

    fun getLong(key: String, defValue: Long = 0): Long {
        return mKv.decodeLong(key, defValue)
    }

    fun setFloat(key: String, value: Float) {
        mKv.encode(key, value)
    }

    fun getFloat(key: String, defValue: Float = 0f): Float {
        return mKv.decodeFloat(key, defValue)
    }

    fun setDouble(key: String, value: Double) {
        mKv.encode(key, value)
    }

    fun getDouble(key: String, defValue: Double = 0.toDouble()): Double {
        return mKv.decodeDouble(key, defValue)
    }

    fun setStringSet(key: String, set: Set<String>) {
        mKv.encode(key, set)
    }

    fun getStringSet(key: String, defValue: Set<String>): Set<String> {
        return mKv.decodeStringSet(key, defValue)!!
    }

}
