/*
 * Robolectric tests of the settings screen opened from the home tab: the push switch, the about
 * page, unregistering, revoking consent, the manage-space screen and Glide's options. Tests that
 * end by leaving the app go through the splash consent first. This is needed because
 * leavesTheAppAfter3s checks that consent is cleared and that a fresh splash asks again.
 */
package com.mc.clean.files

import android.app.ActivityManager
import android.content.Intent
import android.view.View
import app.agreement.store.AgreementSettings
import app.agreement.store.SettingsStore
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.mc.clean.files.ui.MainActivity
import com.mc.clean.files.ui.ManageSpaceActivity
import com.mc.clean.files.ui.mine.AboutYHUsActivity
import com.mc.clean.files.ui.mine.ProtectYHActivity
import com.mc.clean.files.ui.splash.SplashActivityZs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The settings centre as the home tab's iv_main_warn opens it. */
internal fun settingsFromHome(main: MainActivity = Host.launch(MainActivity::class.java)): ProtectYHActivity {
    // The click only records an intent; Host.follow starts the activity from it.
    main.findViewById<View>(R.id.iv_main_warn).performClick()
    return Host.follow(main)
}

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    @Test
    fun pushSwitchIsKeptAcrossScreens() {
        val check = settingsFromHome().findViewById<View>(R.id.iv_check)
        // The switch is on for a fresh app.
        assertTrue(check.isSelected)
        check.performClick()
        assertFalse(check.isSelected)
        assertFalse(SettingsStore.getInstance().isPersonPush)
        // A second settings screen shows the saved value, so the choice outlives the screen that
        // made it.
        assertFalse(settingsFromHome().findViewById<View>(R.id.iv_check).isSelected)
    }

    @Test
    fun aboutShowsTheVersionName() {
        val settings = settingsFromHome()
        settings.findViewById<View>(R.id.rl_gywm).performClick()
        val about: AboutYHUsActivity = Host.follow(settings)
        assertTrue(Host.texts(about).containsAll(listOf("关于我们", "V1.0.0")))
    }

    /** Consent given on the splash (activities are tracked from then on), home tab, settings. */
    private fun consentedSettings(): Pair<MainActivity, ProtectYHActivity> {
        val splash = Host.launch(SplashActivityZs::class.java)
        Host.dialog()!!.findViewById<View>(R.id.tv_agree).performClick()
        // The splash starts MainActivity five seconds of looper time after consent, as StartTest
        // checks.
        Host.idle(5)
        val main: MainActivity = Host.follow(splash)
        return main to settingsFromHome(main)
    }

    private fun leavesTheAppAfter3s(main: MainActivity, settings: ProtectYHActivity, toast: String) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // At two seconds the screens are still open, so the exit waits for the 3 s mark.
        Host.idle(2)
        assertFalse(settings.isFinishing)
        // Past three seconds, push is off, consent is withdrawn and both activities are finishing.
        Host.idle(1)
        assertFalse(SettingsStore.getInstance().isPersonPush)
        assertFalse(AgreementSettings.getAgreementStatus())
        assertTrue(main.isFinishing && settings.isFinishing)
        // A new splash offering the consent dialog again shows that consent was really cleared.
        Host.launch(SplashActivityZs::class.java)
        assertTrue(Host.texts(Host.dialog()!!).contains("同意"))
    }

    @Test
    fun unregisterTakesTwoStepsThenLeaves() {
        val (main, settings) = consentedSettings()
        settings.findViewById<View>(R.id.rl_account_unregist).performClick()
        val first = Host.dialog()!!
        assertTrue(Host.texts(first).any { it.startsWith("注销账号是不可恢复的操作") })
        first.findViewById<View>(R.id.tv_sure).performClick()
        val second = Host.dialog()!!
        assertTrue(Host.texts(second).containsAll(listOf("确认注销", "确认")))
        second.findViewById<View>(R.id.tv_sure).performClick()
        // The second confirm closes its own dialog before the timed exit.
        assertFalse(second.isShowing)
        leavesTheAppAfter3s(main, settings, "已注销，3s后将自动退出应用")
    }

    @Test
    fun revokingConsentLeaves() {
        val (main, settings) = consentedSettings()
        settings.findViewById<View>(R.id.rl_delete_user).performClick()
        val dialog = Host.dialog()!!
        assertTrue(Host.texts(dialog).any { it.endsWith("确定撤销?") })
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        leavesTheAppAfter3s(main, settings, "已撤销协议，3s后将自动退出应用")
    }

    @Test
    fun manageSpaceIsTheApplicationsScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Read from the manifest; Android opens this activity from the app's storage settings in
        // place of its default clear-data button.
        val name = app.packageManager.getApplicationInfo(app.packageName, 0).manageSpaceActivityName
        assertEquals(ManageSpaceActivity::class.java.name, name)
        val screen = Host.launch(ManageSpaceActivity::class.java, Intent().setClassName(app, name))
        assertTrue(Host.texts(screen).contains("管理空间"))
    }

    @Test
    fun glideTakesTheAppModuleOptions() {
        val app = RuntimeEnvironment.getApplication()
        // tearDown drops the built Glide, so with() builds a new one after low RAM is set, and the
        // asserted options come from that build.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        Glide.tearDown()
        val options = Glide.with(app).asBitmap().options
        assertEquals(DecodeFormat.PREFER_RGB_565, options.get(Downsampler.DECODE_FORMAT))
        assertEquals(false, options.get(Downsampler.ALLOW_HARDWARE_CONFIG))
    }
}
