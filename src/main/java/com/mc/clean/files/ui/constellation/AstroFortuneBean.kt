/*
 * Fortune response holding a message, status code and optional mutable result.
 */
package com.mc.clean.files.ui.constellation

data class AstroFortuneBean(
    val msg: String,
    var result: ResultBean? = null,
    val status: Int
)
