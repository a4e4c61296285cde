/*
 * Null-safe emptiness check: null and "" count as empty, but " " does not.
 */
package com.mc.clean.files.util

object StringUtils {
    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean {
        return s == null || s.length == 0
    }
}
