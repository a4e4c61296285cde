/*
 * Holds the base URLs and host-type codes used to build Retrofit clients, and getHost maps a code
 * to its base URL.
 */
package com.mc.clear.files.api

const val debugUrl = "https://t-app-api.sampleco.example/"
const val newUrl = "https://app-api.sampleco.example/"
const val BaseJiSuUrl = "https://api.jisuapi.com/"
const val IS_DEBUG = false
const val THEME = "sampleco"

const val NEW_URL = 2
const val ASTRO_FORTUNE_URL = 3//测测运势

fun getHost(type: Int): String {
    // 设置 -Dclean.api.host（如 http://127.0.0.1:PORT/）时两个 host 都指向本地替身服务器 stubs/server
    System.getProperty("clean.api.host")?.let { return it }
    lateinit var host: String
    // With IS_DEBUG false, NEW_URL gives newUrl, while ASTRO_FORTUNE_URL always gives BaseJiSuUrl.
    when (type) {
        NEW_URL -> {
            host = if (IS_DEBUG) {
                debugUrl
            } else {
                newUrl
            }
        }
        ASTRO_FORTUNE_URL -> {
            host = BaseJiSuUrl
        }
    }
    return host
}
