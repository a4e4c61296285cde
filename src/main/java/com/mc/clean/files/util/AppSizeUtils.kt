package com.mc.clean.files.util

class AppSizeUtils {
    companion object {
        /**
         * Compares dot-separated numbers segment by segment, so "1.2" vs "1.10" gives true. A null
         * input or equal versions give false; a non-numeric segment throws.
         */
        fun isUpdata(nowVersion: String?, doloadVersion: String?): Boolean {
            if (nowVersion != null && doloadVersion != null) {
                val nowArr = nowVersion.split("\\.".toRegex()).toTypedArray()
                val doloadArr = doloadVersion.split("\\.".toRegex()).toTypedArray()
                // Only the download version's segments are walked, so "1.0.1" against "1.0" gives
                // false.
                for (i in doloadArr.indices) {
                    // A segment missing from the current version counts as 0
                    val v1 = if (i < nowArr.size) Integer.valueOf(nowArr[i]) else 0
                    val v2 = Integer.valueOf(doloadArr[i])
                    if (v2 > v1) {
                        return true
                    } else if (v2 < v1) {
                        return false
                    }
                }
            }
            return false
        }
    }
}
