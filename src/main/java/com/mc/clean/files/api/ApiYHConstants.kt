/*
 * Holds base URLs and host-type codes. getHost maps a code to the base URL Retrofit uses, unless
 * the clean.api.host system property overrides every type.
 */
package com.mc.clean.files.api

const val newUrl = "http://app-api.vendor.example/"

const val debugUrl = "http://t-app-api.vendor.example/"

const val IS_DEBUG = false

const val NEW_URL = 2

const val ASTRO_FORTUNE_URL = 3

const val BaseJiSuUrl = "https://api.jisuapi.com/"

fun getHost(type: Int): String {
    // 设置 -Dclean.api.host（如 http://127.0.0.1:PORT/）时两个 host 都指向本地替身服务器 stubs/server
    System.getProperty("clean.api.host")?.let { return it }
    // 未知类型时 host 未初始化，访问即抛异常
    lateinit var host: String
    // For example, type 3 yields the jisuapi base URL; IS_DEBUG and debugUrl play no part here.
    when (type) {
        NEW_URL -> {
            host = newUrl

        }
        ASTRO_FORTUNE_URL -> {
            host = BaseJiSuUrl

        }
    }
    return host
}

const val THEME = "vendor"
