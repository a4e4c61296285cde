/*
 * Shows toasts through the application context, so callers need no Activity; each call makes a new
 * Toast.
 */
package com.mc.clean.files.util

import android.widget.Toast
import com.mc.clean.files.app.MyYHApplication

/**
 * Toasts on the application context.
 */
object ToastUtils {
    @JvmStatic
    fun showShort(text: CharSequence) {
        show(text, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showLong(text: CharSequence) {
        show(text, Toast.LENGTH_LONG)
    }

    private fun show(text: CharSequence, duration: Int) {
        Toast.makeText(MyYHApplication.CONTEXT, text, duration).show()
    }
}
