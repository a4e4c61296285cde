package com.mc.clean.files

import android.content.Intent
import android.os.Environment
import android.view.View
import java.io.File
import app.agreement.dialog.UpdateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
            Host.server.versionId = "1.0.0"
            settingsFromHome().findViewById<View>(R.id.rl_update1).performClick()
            Host.waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }

            Host.server.versionId = "1.0.1"
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            val settings = settingsFromHome()
            settings.findViewById<View>(R.id.rl_update1).performClick()
            Host.waitFor { Host.dialog() is UpdateDialog }
            val dialog = Host.dialog() as UpdateDialog
            assertTrue(Host.texts(dialog).containsAll(listOf("V1.0.1", "1. 优化垃圾清理速度\n2. 修复已知问题", "立即更新")))
            dialog.findViewById<View>(R.id.bt_update).performClick()
            Host.waitFor { shadowOf(settings).peekNextStartedActivity() != null }
            assertEquals("升级中(100%)", dialog.tvMessage.text.toString())
            val install = shadowOf(settings).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            assertEquals("com.mc.clear.files.updateFileProvider", install.data!!.authority)
            assertEquals("/xiya/xiya.apk", install.data!!.path)
            assertTrue(File(settings.filesDir, "xiya/xiya.apk").readText().startsWith("Stand-in update package, version 1.0.1"))
        } finally {
            Host.server.versionId = served
        }
    }
}
