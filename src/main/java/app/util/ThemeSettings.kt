/*
 * Reads the theme style and night-mode value from the default MMKV store, falling back to AppTheme
 * and 1 when nothing is stored.
 */
package app.util

import com.google.gson.Gson
import com.mc.clear.files.R
import com.tencent.mmkv.MMKV

object ThemeSettings {
    fun getThemeRes(): Int {
        return MMKV.defaultMMKV().getInt("theme", R.style.AppTheme)
    }

    fun getNightMode(): Int {
        return MMKV.defaultMMKV().getInt("key_night_mode", 1)
    }

    init {
        lazy { Gson() }
    }
}
