/*
 * Creates ApiYHService for its host type on first access and installs the cookie jar from
 * CookieJarHolder on the client it builds.
 */
package com.mc.clean.files.api

import okhttp3.OkHttpClient
import app.util.CookieJarHolder

/**
 * Retrofit 框架
 */

class YHRetrofitClient(type: Int) : BaseYHRetrofitClient() {

    val service: ApiYHService by lazy {
        getService(ApiYHService::class.java, type)
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieJarHolder.getCookieJar())
    }
}
