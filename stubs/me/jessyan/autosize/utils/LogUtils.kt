// Stand-in for AndroidAutoSize's LogUtils (me.jessyan.autosize, not served here): error lines go
// to android.util.Log.
package me.jessyan.autosize.utils

import android.util.Log

object LogUtils {
    private const val TAG = "AndroidAutoSize"

    @JvmStatic
    fun e(message: String) {
        Log.e(TAG, message)
    }
}
