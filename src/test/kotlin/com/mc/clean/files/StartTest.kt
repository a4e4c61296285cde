/*
 * Checks a first run: the splash shows the consent dialog, agreeing saves consent at once, and
 * MainActivity starts exactly five seconds later with the home tab visible. A second launch then
 * goes to MainActivity without the dialog.
 */
package com.mc.clean.files

import app.agreement.store.AgreementSettings
import com.mc.clean.files.ui.MainActivity
import com.mc.clean.files.ui.home.HomeFragment
import com.mc.clean.files.ui.splash.SplashActivityZs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun consentThenHomeTabAndSecondLaunchSkipsTheDialog() {
        val splash = Host.launch(SplashActivityZs::class.java)
        val dialog = Host.dialog()!!
        assertTrue(Host.texts(dialog).contains("同意"))
        dialog.findViewById<android.view.View>(R.id.tv_agree).performClick()
        Host.idle()
        assertTrue(AgreementSettings.getAgreementStatus())

        Host.idle(4)
        // Four seconds in, nothing has started; the next second reaches the splash's delay.
        assertNull(shadowOf(splash).nextStartedActivity)
        Host.idle(1)
        val main: MainActivity = Host.follow(splash)
        val home = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(home is HomeFragment)
        val shown = Host.texts(main)
        // A size such as 12.34MB, a share such as 56%已占用 and a bare number must all show.
        assertTrue(shown.any { it.matches(Regex("\\d+\\.\\d+MB")) })
        assertTrue(shown.any { it.matches(Regex("\\d+%已占用")) })
        assertTrue(shown.any { it.matches(Regex("\\d+")) })

        val again = Host.launch(SplashActivityZs::class.java)
        assertNull(Host.dialog())
        Host.idle(5)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
