package com.mc.clean.files.util

import java.math.BigDecimal
import java.math.RoundingMode

object DataCleanManager {

    /** A byte count as text with two decimals: "512.00B", "12.34KB", "48.00MB", "1.50GB", "2.00TB". */
    @JvmStatic
    fun getFormatSize(size: Double): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return scale2(value) + units[unit]
    }

    @JvmStatic
    fun getFormatSize(size: Long): String {
        return getFormatSize(size.toDouble())
    }

    /** A byte count in MB with two decimals and no unit, e.g. 50331648.0 gives "48.00". */
    @JvmStatic
    fun getFormatSizeNo(size: Double): String {
        return scale2(size / 1024 / 1024)
    }

    private fun scale2(value: Double): String {
        return BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
