package com.mc.clean.files.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Exact decimal division for doubles.
 */
object ArithUtil {
    private const val DIV_SCALE = 10

    /** v1 / v2 in decimal arithmetic, rounded half up to 10 decimal places. */
    @JvmStatic
    fun div(v1: Double, v2: Double): Double {
        // Building from the string keeps 0.1 as exactly 0.1; div(1.0, 3.0) gives 0.3333333333, and
        // a zero divisor throws ArithmeticException.
        return BigDecimal(v1.toString())
            .divide(BigDecimal(v2.toString()), DIV_SCALE, RoundingMode.HALF_UP)
            .toDouble()
    }
}
