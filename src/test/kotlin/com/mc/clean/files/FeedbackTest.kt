/*
 * Robolectric test of the feedback screen reached from settings. It copies the support number from
 * the contact dialog and sends two invalid forms to check the validation toasts. It then sends a
 * valid form and reads back what Host.server stored and the reply toast that quotes the stored
 * number.
 */
package com.mc.clean.files

import android.content.ClipboardManager
import android.view.View
import android.widget.EditText
import com.mc.clean.files.ui.mine.FeedbackYHActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest : AppTest() {

    @Test
    fun feedbackIsCheckedSentAndAnswered() {
        val settings = settingsFromHome()
        settings.findViewById<View>(R.id.rl_yjfk).performClick()
        val page: FeedbackYHActivity = Host.follow(settings)
        val phone = page.findViewById<EditText>(R.id.et_phone)
        val idea = page.findViewById<EditText>(R.id.et_idea)
        val commit = page.findViewById<View>(R.id.tv_commit)

        page.findViewById<View>(R.id.tv_lxkf).performClick()
        Host.dialog()!!.findViewById<View>(R.id.tv_copy).performClick()
        assertEquals("100200300", page.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        Host.dialog()!!.findViewById<View>(R.id.iv_fock).performClick()

        // The content is valid here, so the toast comes from the phone check: this 11-digit number
        // is rejected.
        phone.setText("12345678901")
        idea.setText("清理后手机卡顿")
        commit.performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        phone.setText("13812345678")
        // Whitespace-only content counts as empty even though the phone number is now valid.
        idea.setText("  ")
        commit.performClick()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())

        idea.setText("清理后手机卡顿")
        page.findViewById<View>(R.id.rb_gz).performClick()
        // The count is taken first so only this feedback is read back, whatever earlier tests
        // stored. single() fails on zero or several new entries.
        val before = Host.server.feedbacks().size
        commit.performClick()
        Host.waitFor { page.isFinishing }
        val stored = Host.server.feedbacks().drop(before).single()
        // With rb_gz chosen, the stored type is 3, and the reply toast names the 故障 category.
        assertEquals(listOf(3, "清理后手机卡顿", "13812345678", "1.0.0"),
            listOf(stored["type"], stored["content"], stored["contact"], stored["version"]))
        val answer = ShadowToast.getTextOfLatestToast()
        assertTrue(answer, answer.contains("故障") && answer.contains("编号 ${stored["number"]}"))
    }
}
