/*
 * Sets Glide's app-wide default request options: a decode format picked from the device's RAM
 * class, no hardware bitmaps, and no GlideModule lookup in the manifest.
 */
package com.mc.clean.files.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class MyYHGlideModule: AppGlideModule() {

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //低内存设备使用 RGB_565
        requestOptions.applyAsDefault(if (activityManager.isLowRamDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888, builder)
    }

    @SuppressLint("CheckResult")
    fun RequestOptions.applyAsDefault(format: DecodeFormat, builder: GlideBuilder){
        this.format(format) //指定加载图片内存格式
        disallowHardwareConfig() // 关闭硬件位图的支持
        builder.setDefaultRequestOptions(this)
    }

    override fun isManifestParsingEnabled(): Boolean { //不解析 Manifest 中的 GlideModule
        return false
    }
}
