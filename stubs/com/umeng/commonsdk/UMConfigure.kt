// Stand-in for Umeng's UMConfigure (com.umeng.commonsdk, an analytics service not reachable
// here): accepts the set-up calls and records nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {
    }

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
    }

    @JvmStatic
    fun setProcessEvent(enable: Boolean) {
    }
}
