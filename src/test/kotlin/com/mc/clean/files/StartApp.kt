/*
 * Prints, rather than asserts, what each step of two launches in one Robolectric run shows. For
 * each launch it prints the splash, the consent dialog and the screen after tapping agree, then
 * the activity the splash starts five seconds later. The second launch finds the consent saved by
 * the first, so its dialog step is skipped.
 */
package com.mc.clean.files

import com.mc.clean.files.ui.MainActivity
import com.mc.clean.files.ui.splash.SplashActivityZs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start under Robolectric (README): the manifest's Application starts, SplashActivityZs
 * is launched as the launcher does, and each step prints what the screen shows. Not a test:
 * surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppTest() {

    private fun show(step: String, lines: List<String>) = println("== $step\n" + lines.joinToString("\n") { "   $it" })

    @Test
    fun start() {
        println("== stand-in server: ${Host.server.baseUrl()}")
        for (launch in 1..2) {
            val splash = Host.launch(SplashActivityZs::class.java)
            show("launch $launch: splash", Host.texts(splash))
            // Null once consent is saved, as on the second launch.
            Host.dialog()?.let { dialog ->
                show("consent dialog", Host.texts(dialog))
                dialog.findViewById<android.view.View>(R.id.tv_agree).performClick()
                Host.idle()
                show("tapped 同意: splash", Host.texts(splash))
            }
            Host.idle(5)
            val main: MainActivity = Host.follow(splash)
            show("5 s later: ${main.javaClass.simpleName}", Host.texts(main))
        }
    }
}
