/*
 * Starts activities with extras given as key-value pairs, and leaves it to Anko's
 * internalStartActivity to build the Intent.
 */
package app.intent.base.util

import android.app.Activity
import org.jetbrains.anko.internals.AnkoInternals

object IntentUtils {
    fun startActivity(activity: Activity, cls: Class<out Activity>, vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(activity, cls, params)

    /**
     * Takes the target class from the type argument and spreads the pairs into the overload above.
     */
    inline fun <reified T : Activity> startActivity(activity: Activity, vararg params: Pair<String, Any?>) =
        startActivity(activity, T::class.java, *params)
}
