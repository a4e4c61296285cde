/*
 * Looks up the stored page URL by key at call time and passes it to WebJActivity together with the
 * title.
 */
package com.mc.clean.files.ui.wb

import android.content.Context
import android.content.Intent
import com.mc.clean.files.util.MmkvUtil

/**
 * Opens WebJActivity with the title and the page URL stored under key (see SplashActivityZs).
 */
object WebJHelper {
    fun showAgreementPage(context: Context, key: String, title: String, type: Int = 0) {
        // A key with no stored URL passes a null url, and WebJActivity then loads nothing.
        context.startActivity(Intent(context, WebJActivity::class.java)
            .putExtra("title", title)
            .putExtra("url", MmkvUtil.getString(key)))
    }
}
