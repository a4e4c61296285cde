/*
 * Client for one host type that adds the cookie jar from CookieJarHolder; its ApiYHService is
 * built on first access and then reused.
 */
package com.mc.clear.files.api

import app.util.CookieJarHolder

import okhttp3.OkHttpClient

class YHRetrofitClient(hostType: Int) :
    BaseYHRetrofitClient() {
    val service: ApiYHService by lazy {
            getService(ApiYHService::class.java, hostType)
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieJarHolder.getCookieJar())
    }
}
