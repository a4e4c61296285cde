/*
 * Robolectric tests for the agreement pages. The splash screen must store four page URLs. The
 * consent dialog's links and the settings rows must each open WebJActivity with the right title
 * and the stored URL. splashWithUrls waits until every key is stored, and assertPage checks the
 * WebJActivity reached from the given activity.
 */
package com.mc.clean.files

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.mc.clean.files.ui.splash.SplashActivityZs
import com.mc.clean.files.ui.wb.WebJActivity
import com.mc.clean.files.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgreementPagesTest : AppTest() {
    /**
     * Maps each MMKV key to the page name in its expected URL; for example, privacy_agreement must
     * hold pages/privacy.html.
     */
    private val pages = mapOf("privacy_agreement" to "privacy", "user_agreement" to "user",
        "sdk_list_agreement" to "sdk", "detailed_list_agreement" to "detailed")

    /**
     * Waits for all four keys, not just one, because the tests may read any of them right
     * afterwards.
     */
    private fun splashWithUrls() = Host.launch(SplashActivityZs::class.java)
        .also { Host.waitFor { pages.keys.all { MmkvUtil.getString(it) != null } } }

    @Test
    fun splashStoresTheFourAgreementUrls() {
        splashWithUrls()
        // Each stored URL must be the server's base URL followed by pages/<name>.html, for example
        // pages/user.html for user_agreement.
        pages.forEach { (key, page) -> assertEquals("${Host.server.baseUrl()}pages/$page.html", MmkvUtil.getString(key)) }
    }

    private fun assertPage(from: Activity, title: String, key: String) {
        val web: WebJActivity = Host.follow(from)
        assertEquals(title, web.findViewById<TextView>(R.id.tv_title).text.toString())
        // The WebView must have loaded exactly the URL stored under key, as read back through the
        // Robolectric shadow.
        assertEquals(MmkvUtil.getString(key), shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun consentLinksAndSettingsRowsOpenThePolicyPages() {
        val splash = splashWithUrls()
        // The consent dialog must be showing once the URLs are stored; the !! fails the test if it
        // isn't.
        val text = Host.dialog()!!.findViewById<TextView>(R.id.tv_agreement)
        val spanned = text.text as Spanned
        // The spans are sorted by position in the text, so index 0 is the first link when reading:
        // the privacy link, then the user link.
        val links = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).sortedBy { spanned.getSpanStart(it) }
        links[0].onClick(text)
        assertPage(splash, "隐私协议", "privacy_agreement")
        links[1].onClick(text)
        assertPage(splash, "用户协议", "user_agreement")

        val settings = settingsFromHome()
        // Each settings row is paired with its expected page title and MMKV key. The rows are
        // clicked in turn on the same settings screen.
        for ((row, title, key) in listOf(Triple(R.id.rl_invite1, "用户协议", "user_agreement"),
                Triple(R.id.rl_ys, "隐私协议", "privacy_agreement"), Triple(R.id.rl_sdk, "第三方SDK列表", "sdk_list_agreement"),
                Triple(R.id.rl_detailed, "收集个人信息明示清单", "detailed_list_agreement"))) {
            settings.findViewById<View>(row).performClick()
            assertPage(settings, title, key)
        }
    }
}
