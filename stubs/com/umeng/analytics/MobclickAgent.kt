// Stand-in for Umeng's MobclickAgent (com.umeng.analytics, an analytics service not reachable
// here): accepts page-mode and event calls and records nothing.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    enum class PageMode { AUTO }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
    }

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
    }
}
