/*
 * SharedPreferences wrapper. Each getInstance call builds a new object over the named preferences
 * file, and all writes go through apply.
 */
package com.mc.clean.files.util

import android.content.Context
import android.content.SharedPreferences
import com.mc.clean.files.app.MyYHApplication

/**
 * SharedPreferences by file name: getInstance() uses the default file, getInstance(name) the
 * named one. Missing keys read as the given default, or -1 for getLong(key).
 */
class SPUtils private constructor(name: String) {
    /**
     * A MODE_PRIVATE file in the app's own storage. Wrappers opened with the same name share one
     * preferences object.
     */
    private val sp: SharedPreferences =
        MyYHApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // afterwards already sees the new value.
        sp.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sp.getBoolean(key, defValue)
    }

    fun getLong(key: String): Long {
        // -1 marks a missing key, so a stored -1 can't be told apart from no value.
        return sp.getLong(key, -1L)
    }

    companion object {
        private const val DEFAULT_NAME = "sp_utils"

        @JvmStatic
        fun getInstance(): SPUtils {
            return getInstance(DEFAULT_NAME)
        }

        @JvmStatic
        fun getInstance(name: String): SPUtils {
            // Cheap to call repeatedly: each call makes a new wrapper, but the platform returns
            // the same preferences object for the same name.
            return SPUtils(name)
        }
    }
}
