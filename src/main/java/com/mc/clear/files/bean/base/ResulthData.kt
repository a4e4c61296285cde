/*
 * Models an operation's outcome as a success with optional data, a failure carrying an exception,
 * or a failure carrying only a message text.
 */
package com.mc.clear.files.bean.base

sealed class ResulthData<out T> {
    data class Success<out T> (val data:T? = null):ResulthData<T>()
    data class Error (val exception:Exception):ResulthData<Nothing>()
    data class ErrorMessage (val message:String):ResulthData<Nothing>()

    override fun toString(): String {
        return when(this){
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
