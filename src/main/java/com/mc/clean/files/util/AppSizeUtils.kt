/*
 * Decides whether a downloaded version string is newer than the installed one by comparing
 * dot-separated numeric segments from left to right.
 */
package com.mc.clean.files.util

class AppSizeUtils {
    companion object {
        fun isNewerVersion(nowVersion: String?, downloadVersion: String?): Boolean {
            if (nowVersion != null && downloadVersion != null) {
                val nowArr = nowVersion.split("\\.".toRegex()).toTypedArray()
                val downloadArr = downloadVersion.split("\\.".toRegex()).toTypedArray()
                // Only the download's segments are walked. "1.2" against "1.2.1" reaches 1 > 0 and
                // returns true, while "1.2.1" against "1.2" ends equal.
                for (i in downloadArr.indices) {
                    // A segment missing from the current version counts as 0
                    val nowPart = if (i < nowArr.size) Integer.valueOf(nowArr[i]) else 0
                    val downloadPart = Integer.valueOf(downloadArr[i])
                    if (downloadPart > nowPart) {
                        return true
                    } else if (downloadPart < nowPart) {
                        return false
                    }
                }
            }
            // Null input or all segments equal gives false.
            return false
        }
    }
}
