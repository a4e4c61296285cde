/*
 * Holds one message string and never changes it. getInstance returns a new wrapper on every call,
 * not a shared one.
 */
package com.mc.clean.files.bean

/**
 * EventBus 消息
 */
class MessageYHWrap private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String) = MessageYHWrap(message)
    }
}
