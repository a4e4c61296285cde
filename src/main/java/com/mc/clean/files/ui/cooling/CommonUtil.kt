/*
 * Java-callable size helpers: dp2px and the screen width come from SizeUtils, and the height is
 * read straight from the display metrics.
 */
package com.mc.clean.files.ui.cooling

import android.content.Context
import com.mc.clean.files.util.SizeUtils

object CommonUtil {
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = SizeUtils.dip2px(context, dp.toFloat())

    @JvmStatic
    fun getScreenWidthInPx(context: Context): Int = SizeUtils.getScreenWidth(context)

    @JvmStatic
    fun getScreenHeightInPx(context: Context): Int = context.resources.displayMetrics.heightPixels
}
