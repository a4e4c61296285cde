package com.mc.clean.files.ui.wb

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mc.clean.files.util.MmkvUtil

/**
 * Opens WebJActivity with the title and the page URL stored under key (see SplashActivityZs).
 */
object WebJHelper {
    fun showWeb1(context: Context, key: String, title: String, type: Int = 0) {
        val intent = Intent(context, WebJActivity::class.java)
            .putExtra("title", title)
            .putExtra("url", MmkvUtil.getString(key))
            .putExtra("type", type)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
