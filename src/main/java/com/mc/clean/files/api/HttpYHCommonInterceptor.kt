/*
 * OkHttp interceptor that copies a map of common parameters onto every outgoing request as
 * headers.
 */
package com.mc.clean.files.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共参数拦截器：把 getCommonHeadParams 给出的参数作为请求头加到每个请求上
 */
class HttpYHCommonInterceptor(private val commonParams: () -> Map<String, Any?>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // The supplier is called on every request, so changed values take effect on the next call.
        // header replaces any earlier header with the same name. A null value is sent as the text
        // "null".
        for ((key, value) in commonParams()) {
            builder.header(key, value.toString())
        }
        return chain.proceed(builder.build())
    }
}
