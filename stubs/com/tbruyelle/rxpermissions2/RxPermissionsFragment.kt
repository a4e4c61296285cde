// Part of the RxPermissions stand-in (not served here): the headless fragment that makes the
// system permission request and hands each result back by permission name.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment

/**
 * Unlike the library's fragment, this one is not retained, so a recreated activity loses pending
 * callbacks.
 */
class RxPermissionsFragment : Fragment() {
    private val callbacks = HashMap<Int, (Map<String, Boolean>) -> Unit>()
    private var nextCode = 1

    fun request(permissions: Array<String>, callback: (Map<String, Boolean>) -> Unit) {
        val code = nextCode++
        callbacks[code] = callback
        @Suppress("DEPRECATION")
        requestPermissions(permissions, code)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val callback = callbacks.remove(requestCode) ?: return
        val results = HashMap<String, Boolean>()
        for (i in permissions.indices) {
            results[permissions[i]] = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
        }
        callback(results)
    }
}
