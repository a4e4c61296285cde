/*
 * darkMode makes the status bar transparent and lets content draw under it. setPaddingSmart then
 * moves a title bar down by the bar's height. Both are needed for a title bar to sit just below
 * the status icons.
 */
package com.mc.clean.files.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * The screens draw under a transparent status bar; their title bars are pushed below it with
 * setPaddingSmart.
 */
object StatusBarUtil {

    /**
     * Adds the status bar height to the view's top padding, and to its height when that is a
     * fixed size, so the content keeps its place below the status bar.
     */
    @JvmStatic
    fun setPaddingSmart(context: Context, view: View) {
        val statusBarHeight = getStatusBarHeight(context)
        val lp = view.layoutParams
        // Only a fixed height grows, because MATCH_PARENT and WRAP_CONTENT are negative. With a 72
        // px status bar, a 120 px bar becomes 192 px and its top padding grows by 72 px. Each call
        // adds the height again, so it must run once per view.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight,
            view.paddingRight, view.paddingBottom)
    }

    /**
     * Transparent status bar over the content, with dark icons when dark is true and light icons
     * otherwise.
     */
    @JvmStatic
    @JvmOverloads
    fun darkMode(activity: Activity, dark: Boolean = true) {
        val window = activity.window
        // The translucent flag is cleared and the window draws the bar backgrounds; statusBarColor
        // only takes effect with both in place.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        // Existing visibility flags are kept. LAYOUT_FULLSCREEN together with LAYOUT_STABLE lays
        // the content out under the status bar.
        var flags = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = if (dark) {
            // LIGHT_STATUS_BAR gives dark icons, meant for a light background.
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Only that one bit is cleared, leaving the other flags as they were.
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = flags
    }

    private fun getStatusBarHeight(context: Context): Int {
        // The system dimension is looked up by name. When it isn't found, resId is 0 and no offset
        // is added.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
