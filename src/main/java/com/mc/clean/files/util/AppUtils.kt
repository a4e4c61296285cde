package com.mc.clean.files.util

import android.content.pm.PackageManager
import com.mc.clean.files.app.MyYHApplication

/**
 * Reads the running app's own version name through the application context.
 */
object AppUtils {
    /** versionName of the installed app, or "" when the package manager has none. */
    @JvmStatic
    fun getAppVersionName(): String {
        val context = MyYHApplication.CONTEXT
        return try {
            // Flag 0 asks for no extra package details. versionName can still be null, so the
            // elvis turns it into "".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
