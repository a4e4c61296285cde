package com.mc.clean.files.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the distribution channel name from the app's manifest meta-data.
 */
object ChannelUtil {
    private const val DEFAULT_CHANNEL = "official"

    /**
     * Channel from the manifest meta-data "CHANNEL", else "official".
     */
    @JvmStatic
    fun getChannel(context: Context): String {
        var value: String? = null
        try {
            val info = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA)
            val meta = info.metaData
            if (meta != null) {
                // get plus toString also accepts a number, so 1001 gives "1001", where getString
                // would return null.
                value = meta.get("CHANNEL")?.toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // Empty values, missing meta-data and an unknown package all fall back to "official".
        return if (value.isNullOrEmpty()) DEFAULT_CHANNEL else value
    }
}
