package com.mc.clean.files.util

import app.media.FileUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Turns byte counts into display text. The full form with its unit comes from app.media.FileUtils;
 * the bare MB figure is computed here.
 */
object DataCleanManager {

    /** A byte count as text, as app.media.FileUtils.formatSize gives it: "12.34KB", "48.00MB". */
    @JvmStatic
    fun getFormatSize(size: Double): String {
        // The double is truncated to whole bytes first, so 1023.9 is formatted as 1023.
        return FileUtils.formatSize(size.toLong())
    }

    @JvmStatic
    fun getFormatSize(size: Long): String {
        return FileUtils.formatSize(size)
    }

    /** A byte count in MB with two decimals and no unit, e.g. 50331648.0 gives "48.00". */
    @JvmStatic
    fun getFormatSizeNo(size: Double): String {
        // Going through the string avoids binary noise before rounding. For example, 1572864 bytes
        // gives "1.50", and toPlainString never switches to exponent form.
        return BigDecimal((size / 1024 / 1024).toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
