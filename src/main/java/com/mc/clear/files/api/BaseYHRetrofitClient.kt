/*
 * Builds Retrofit services over an OkHttpClient whose interceptors run in this order: common
 * header parameters, basic logging, then a body-buffering interceptor. Connect and read timeouts
 * are 5 seconds. Subclasses add their own settings in handleBuilder, which runs last before the
 * client is built. getService makes a new client and Retrofit instance on each call, so each
 * service gets its own client.
 */
package com.mc.clear.files.api

import com.mc.clean.files.api.HttpYHCommonInterceptor
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import android.annotation.SuppressLint

import com.mc.clean.files.util.AppUtils
import com.mc.clean.files.util.DeviceUtils
import com.mc.clean.files.util.MmkvUtil

import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.logging.HttpLoggingInterceptor

//建造者模式，基类构造需要子类来完成
abstract class BaseYHRetrofitClient {
    private fun getClient(): OkHttpClient {
        //创建OKHttpClient构造者
        val builder = OkHttpClient.Builder()
        //1.添加公共参数拦截器
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        // A lambda is passed instead of the map, so the interceptor reads commonHeadParams itself
        // and subclasses that override it supply their own values.
        builder.addInterceptor(HttpYHCommonInterceptor { commonHeadParams })
        builder.addInterceptor(loggingInterceptor)
        builder.addInterceptor(mLoggingInterceptor)
        //设置超时
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        //交由子类处理
        handleBuilder(builder)
        return builder.build()
    }

    //OkHttpClient对外提供抽象方法来处理自己的业务
    abstract fun handleBuilder(builder: OkHttpClient.Builder)
    /**
     * 添加公共的请求头*/
    open val commonHeadParams: Map<String, Any?>
        get() {
        // Read for each request, so reqtime holds the time that request is sent.
        val map = HashMap<String, Any?>()
        val manufacturer: String = DeviceUtils.getManufacturer()
        map["brand"] = manufacturer.lowercase(Locale.getDefault())
        map["reqtime"] = System.currentTimeMillis()
        map["reqAppSource"] = "wjqlgj"
        map["appSource"] = "wjqlgj"
        var version = AppUtils.getAppVersionName()
        // Dots are stripped and the rest is parsed as an integer: version name 1.2.3 becomes 123,
        // which is sent as both appver and versionname.
        version = version.replace(".","")
        val versionInt = version.toInt()
        map["appver"] = versionInt
        map["versionname"] = versionInt
        map["reqimei"] = ""
        // A missing dst_chl value is sent as an empty channel.
        var channel = MmkvUtil.getString("dst_chl") ?: ""
        map["channel"] = channel
        return map
    }
    /**
     * 创建相应的Service
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        val builder = Retrofit.Builder()
        builder.client(getClient())
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.baseUrl(getHost(hostType))
        return builder
            .build()
            .create(serviceClass)
    }

    /**
     * Reading the body with string() consumes its stream, so the response is rebuilt with a new
     * body from the same text and media type. Readers after this interceptor can then still get
     * the content.
     */
    @SuppressLint("BinaryOperationInTimber")
    private val mLoggingInterceptor: Interceptor = Interceptor {
            chain: Interceptor.Chain ->
            val response: Response = chain.proceed(chain.request())
            val mediaType: MediaType? = response.body?.contentType()
            var content: String? = response.body?.string()
            return@Interceptor response.newBuilder()
                .body(content?.toResponseBody(mediaType))
                .build()
        }

    companion object {
        const val TIME_OUT = 5
    }
}
