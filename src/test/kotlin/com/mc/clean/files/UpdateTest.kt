/*
 * Tests of the in-app update reached from settings. The check either toasts that the app is
 * current or shows UpdateDialog, whose button downloads the package to files/xiya/xiya.apk and
 * starts an installer through a content URI. Downloads run on real threads, so the tests wait with
 * Host.waitFor instead of a fixed idle. The server's versionId is shared by all tests and is put
 * back in finally.
 */
package com.mc.clean.files

import android.content.Intent
import android.os.Environment
import android.view.View
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import app.agreement.dialog.UpdateDialog
import com.mc.clean.files.ui.mine.ProtectYHActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpdateTest : AppTest() {

    @Test
    fun updateCheckSaysLatestOrDownloadsAndInstalls() {
        val served = Host.server.versionId
        try {
            // Same as the V1.0.0 the about page shows, so the check finds nothing newer.
            Host.server.versionId = "1.0.0"
            settingsFromHome().findViewById<View>(R.id.rl_update1).performClick()
            Host.waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }

            Host.server.versionId = "1.0.1"
            // The download needs mounted external storage; unmounted storage gives the toast
            // checked in the next test.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            val settings = settingsFromHome()
            settings.findViewById<View>(R.id.rl_update1).performClick()
            Host.waitFor { Host.dialog() is UpdateDialog }
            val dialog = Host.dialog() as UpdateDialog
            assertTrue(Host.texts(dialog).containsAll(listOf("V1.0.1", "1. 优化垃圾清理速度\n2. 修复已知问题", "立即更新")))
            dialog.findViewById<View>(R.id.bt_update).performClick()
            // peek leaves the intent queued for nextStartedActivity below.
            Host.waitFor { shadowOf(settings).peekNextStartedActivity() != null }
            assertEquals("升级中(100%)", dialog.tvMessage.text.toString())
            val install = shadowOf(settings).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            assertEquals("com.mc.clear.files.updateFileProvider", install.data!!.authority)
            assertEquals("/xiya/xiya.apk", install.data!!.path)
            assertTrue(File(settings.filesDir, "xiya/xiya.apk").readText().startsWith("Stand-in update package, version 1.0.1"))
        } finally {
            // Restored even on failure, since Host.server outlives this test.
            Host.server.versionId = served
        }
    }

    @Test
    fun updateFailuresAreToldAndLeaveTheButtons() {
        val settings = settingsFromHome()
        fun tapUpdate(url: String) = UpdateDialog(settings, "1.0.1", "修复", url, "true").also {
            it.show()
            it.findViewById<View>(R.id.bt_update).performClick()
            // idle runs what the click posted; the unmounted case needs nothing more before its
            // toast is read.
            Host.idle()
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        val unmounted = tapUpdate(Host.server.baseUrl() + "download/xiya.apk")
        assertEquals("SDCard不存在或者写保护", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, unmounted.llButtons.visibility)
        unmounted.dismiss()

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val missing = tapUpdate(Host.server.baseUrl() + "download/missing.apk")
        Host.waitFor { missing.llButtons.visibility == View.VISIBLE }
        assertNull(shadowOf(settings).nextStartedActivity)
        missing.dismiss()

        // An empty file (length 0) downloads, but no installer takes it.
        val empty = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Length -1 tells HttpServer there is no body, so the download writes a zero-length file.
        empty.createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
        empty.start()
        try {
            // With checkActivities on, starting an activity that no installed app handles throws,
            // as on a device, and that is what makes the install fail.
            shadowOf(settings.application).checkActivities(true)
            val noInstaller = tapUpdate("http://127.0.0.1:${empty.address.port}/xiya.apk")
            Host.waitFor { ShadowToast.getTextOfLatestToast() == "安装失败" }
            assertEquals(View.VISIBLE, noInstaller.llButtons.visibility)
            assertEquals(View.GONE, noInstaller.progressBar.visibility)
        } finally {
            empty.stop(0)
        }
    }

    @Test
    fun leavingSettingsDropsThePendingUpdateCheck() {
        // Built by hand so the lifecycle can be driven to destroy before the check answers.
        val settings = Robolectric.buildActivity(ProtectYHActivity::class.java).setup()
        settings.get().findViewById<View>(R.id.rl_update1).performClick()
        settings.pause().stop().destroy()
        // waitFor times out when no dialog shows within two seconds; that failure is the passing
        // case.
        assertTrue(runCatching { Host.waitFor(2) { Host.dialog() is UpdateDialog } }.isFailure)
    }
}
