/*
 * Robolectric tests for the horoscope tab. The expected values are fetched from the fortune
 * service through YHRetrofitClient, so the screen is compared with the data the service returns
 * rather than fixed strings. The first test checks the default sign and each period button. The
 * second picks a sign in the selection grid and checks that it is stored. It then returns a result
 * to MainActivity and waits for the reload.
 */
package com.mc.clean.files

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mc.clean.files.api.YHRetrofitClient
import com.mc.clean.files.api.ASTRO_FORTUNE_URL
import com.mc.clean.files.ui.MainActivity
import com.mc.clean.files.ui.constellation.QMStarSelectActivity
import com.mc.clean.files.util.MmkvUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConstellationTest : AppTest() {

    /**
     * Fetches one sign's fortune synchronously; the !! fails the test when the response has no
     * result.
     */
    private fun fortune(astroid: Int) = runBlocking {
        YHRetrofitClient(ASTRO_FORTUNE_URL).service.getAstroFortune(mapOf("appkey" to "YOUR_APP_KEY", "astroid" to astroid))
    }.result!!

    /**
     * Opens MainActivity, clicks the ll_five tab, then lets pending work run.
     */
    private fun starTab(): MainActivity = Host.launch(MainActivity::class.java).also {
        it.findViewById<View>(R.id.ll_five).performClick()
        Host.idle()
    }

    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    @Test
    fun tabShowsTheStoredSignsFortuneAndSwitchesPeriods() {
        val main = starTab()
        val aries = fortune(1)
        // The fortune arrives asynchronously, so this waits for the summary. The shown sign must
        // be the one with astroid 1.
        Host.waitFor { text(main, R.id.star_sign_content) == aries.today!!.presummary }
        assertEquals("白羊座", text(main, R.id.star_sign_name))
        assertEquals(aries.today!!.summary.toFloat(), main.findViewById<RatingBar>(R.id.star_sign_rating_1).rating)
        // health is scaled by 20 into a percentage: a health of 4 must read "80.0%".
        assertEquals("${aries.today!!.health * 20.0}%", text(main, R.id.star_sign_progress_num))
        // The two tab characters are part of the expected text.
        assertEquals("幸运颜色\t\t${aries.today!!.color}", text(main, R.id.ll_star_sign_6))
        assertEquals(aries.week!!.job, text(main, R.id.tv_employment_luck))

        // Radio two switches to tomorrow. Four, five and three then check a month, a year and a
        // week field.
        main.findViewById<View>(R.id.constellation_radio_two).performClick()
        assertEquals(aries.tomorrow!!.presummary, text(main, R.id.star_sign_content))
        assertEquals(aries.tomorrow!!.love.toFloat(), main.findViewById<RatingBar>(R.id.star_sign_rating_2).rating)
        main.findViewById<View>(R.id.constellation_radio_four).performClick()
        assertEquals(aries.month!!.love, text(main, R.id.tv_love_luck))
        main.findViewById<View>(R.id.constellation_radio_five).performClick()
        assertEquals(aries.year!!.health, text(main, R.id.tv_healthy_fortune))
        main.findViewById<View>(R.id.constellation_radio_three).performClick()
        assertEquals(aries.week!!.money, text(main, R.id.tv_fortune_luck))
    }

    @Test
    fun choosingAnotherSignStoresItAndReloads() {
        val main = starTab()
        main.findViewById<View>(R.id.tv_star_setting).performClick()
        // The started intent is captured before it is followed, so a result can be returned for it
        // later.
        val request = shadowOf(main).peekNextStartedActivity()
        val select: QMStarSelectActivity = Host.follow(main)
        val grid = select.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(12, grid.adapter!!.itemCount)
        // Clicking adapter position 5 must store 6 under star_position, mark that item selected
        // and finish the screen.
        grid.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        Host.idle()
        assertEquals(6, MmkvUtil.getInt("star_position"))
        assertTrue(select.isFinishing)
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.is_select).visibility)

        // Delivers a result for the captured request to MainActivity, with code 0 and no data,
        // which must trigger the reload checked below.
        shadowOf(main).receiveResult(request, 0, null)
        // Expected data for astroid 4; its sign name must then be shown.
        val cancer = fortune(4)
        Host.waitFor { text(main, R.id.star_sign_content) == cancer.today!!.presummary }
        assertEquals("巨蟹座", text(main, R.id.star_sign_name))
    }
}
