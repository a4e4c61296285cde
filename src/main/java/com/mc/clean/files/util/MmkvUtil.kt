/*
 * Typed wrapper over MMKV. Every setter encodes at once, and every getter supplies a fixed default
 * when the key is missing.
 */
package com.mc.clean.files.util

import com.tencent.mmkv.MMKV

/**
 * Key/value store of the app on the default MMKV instance. Missing keys read as 0, 0L, null, and
 * for getBooleanDefaultTrue as true (switches that are on until the user turns them off).
 */
object MmkvUtil {
    /**
     * A getter, not a stored field, so defaultMMKV is fetched on every access. MMKV must be
     * initialised before the first read or write.
     */
    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    @JvmStatic
    fun set(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun set(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun set(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun set(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun getInt(key: String): Int {
        // A stored 0 and a missing key read the same, so callers can't tell them apart; getLong
        // behaves the same way.
        return mmkv.decodeInt(key, 0)
    }

    @JvmStatic
    fun getLong(key: String): Long {
        return mmkv.decodeLong(key, 0L)
    }

    @JvmStatic
    fun getString(key: String): String? {
        // Returns null when the key is missing.
        return mmkv.decodeString(key, null)
    }

    @JvmStatic
    fun getBooleanDefaultTrue(key: String): Boolean {
        return mmkv.decodeBool(key, true)
    }
}
