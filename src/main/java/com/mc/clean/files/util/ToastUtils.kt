package com.mc.clean.files.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.mc.clean.files.app.MyYHApplication

/**
 * Toasts on the application context; calls from other threads are posted to the main thread.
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
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyYHApplication.CONTEXT, text, duration).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(MyYHApplication.CONTEXT, text, duration).show() }
        }
    }
}
