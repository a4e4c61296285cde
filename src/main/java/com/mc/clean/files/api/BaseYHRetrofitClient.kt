/*
 * Builds a Retrofit service over a fresh OkHttp client. getService gets a client from getClient,
 * uses Gson for bodies and takes the base URL from getHost. The client runs interceptors in the
 * order added: common params, basic logging, then body buffering. Connect and read timeouts are
 * five seconds. Subclasses finish the builder in handleBuilder, which runs last, so their settings
 * override these defaults.
 */
package com.mc.clean.files.api

import android.annotation.SuppressLint
import com.mc.clean.files.util.AppUtils
import com.mc.clean.files.util.DeviceUtils
import com.mc.clean.files.util.MmkvUtil
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 框架
 */

abstract class BaseYHRetrofitClient {

    companion object {
        /**
         * Seconds, applied to both connect and read timeouts.
         */
        private const val TIME_OUT = 5
    }

    /**
     * 自定义请求
     */
    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    @SuppressLint("BinaryOperationInTimber")
    private val mLoggingInterceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())

        // Captured before string() so its content type can label the rebuilt body.
        val responseBody = response.body

        val rawJson: String? = response.body?.string()
        // 原始响应体已被读取，重新封装后返回
        return@Interceptor response.newBuilder().body(
            if (rawJson != null) rawJson.toResponseBody(responseBody?.contentType()) else null
        ).build()
    }

    private fun getClient(): OkHttpClient {
        // 配置okhttp
        val builder = OkHttpClient.Builder()

        // 也可以设置拦截器
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // Passing a lambda hands HttpYHCommonInterceptor the result of getCommonHeadParams,
        // including any subclass override.
        builder.addInterceptor(HttpYHCommonInterceptor { this.getCommonHeadParams() })
        // 日志拦截器
        builder.addInterceptor(httpLoggingInterceptor)
        // 请求\响应拦截器
        builder.addInterceptor(mLoggingInterceptor)
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)

        // Runs after the defaults, so a subclass can replace timeouts or add a cookie jar before
        // build.
        handleBuilder(builder)

        return builder.build()

    }

    open fun getCommonHeadParams(): MutableMap<String, Any> {
        val map = HashMap<String, Any>()

        val manufacturer = DeviceUtils.getManufacturer()
        val brand = manufacturer.toLowerCase()
        val reqtime = System.currentTimeMillis()
        // Dots are stripped to form a number, e.g. 1.2.3 becomes 123; parseInt throws
        // NumberFormatException if any other non-digit remains, such as a suffix.
        val versionName = AppUtils.getAppVersionName().replace(".", "")
        val versionCode = Integer.parseInt(versionName)

        map.put("brand", brand)
        map.put("reqtime", reqtime)
        map.put("reqAppSource", "wjqlgj")
        map.put("appSource", "wjqlgj")
        // appver and versionname both carry this same parsed number rather than the dotted name.
        map.put("appver", versionCode)
        map.put("versionname", versionCode)
        map.put("reqimei", "")
        // Falls back to an empty string when nothing is stored under dst_chl.
        map.put("channel", MmkvUtil.getString("dst_chl") ?: "")

        return map
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit instance, so callers should keep the
     * returned service, as YHRetrofitClient does lazily.
     */
    fun <S> getService(serviceClass: Class<S>, type: Int): S {
        // 配置retrofit
        val builder = Retrofit.Builder()
        builder.client(getClient())
        builder.addConverterFactory(GsonConverterFactory.create())
        // getHost throws for an unknown type, so type must be NEW_URL or ASTRO_FORTUNE_URL unless
        // the system property is set.
        builder.baseUrl(getHost(type))

        return builder.build().create(serviceClass)
    }
}
