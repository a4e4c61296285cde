/*
 * apiData yields data for code 200 and throws ApiYHException for any other code.
 */
package com.mc.clear.files.api

data class ApiYHResult<T>(val code: Int, val message: String, var data: T?) {
    fun apiData(): T? {
        if (code != 200) {
            throw ApiYHException(code, message)
        }
        return data
    }
}
