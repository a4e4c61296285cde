/*
 * Models an operation outcome as success with optional data, a caught exception, or a plain
 * message; toString prints the message case without any wrapper.
 */
package com.mc.clean.files.bean.base

sealed class ResulthData<out T> {
    data class Success<out T>(val data: T? = null) : ResulthData<T>()
    data class Error(val exception: Exception) : ResulthData<Nothing>()
    data class ErrorMessage(val message: String) : ResulthData<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
