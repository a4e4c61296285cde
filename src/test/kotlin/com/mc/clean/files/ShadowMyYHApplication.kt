/*
 * Robolectric shadow that answers MyYHApplication's protected getProcessName(Context) with the
 * package name; Robolectric applies it only where the shadow is listed in the test configuration.
 */
package com.mc.clean.files

import android.content.Context
import com.mc.clean.files.app.MyYHApplication
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplication

/**
 * The host's part: Android names an app's process after its package, which MyYHApplication reads
 * from /proc/self/cmdline; on the JVM that file names java instead.
 */
@Implements(MyYHApplication::class)
class ShadowMyYHApplication : ShadowApplication() {
    @Implementation
    protected fun getProcessName(context: Context): String? = context.packageName
}
