/*
 * Inflates a layout with the parent's context and layout params, but leaves attaching the view to
 * the caller.
 */
package app.loadmore.adapter.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object InflateUtils {
    fun inflateView(parent: ViewGroup, @LayoutRes layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
}
