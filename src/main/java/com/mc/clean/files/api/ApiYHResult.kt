/*
 * Wraps a response as code, message and nullable data; apiData yields data only for code 200.
 */
package com.mc.clean.files.api

data class ApiYHResult<T>(
    val code: Int,
    val message: String,
    var data: T?
) {
    /**
     * 统一处理请求结果，如果不成功则直接抛异常
     */
    fun apiData(): T? {
        if (code != 200) throw ApiYHException(code, message)
        return data
    }
}
