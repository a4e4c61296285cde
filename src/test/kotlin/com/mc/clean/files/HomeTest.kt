/*
 * Helpers shared by the screen-flow tests, followed by Robolectric tests of the home tab, its tool
 * screens, the finish screen, the launcher shortcuts and the bottom tabs. A home test launches
 * MainActivity and taps a tile. It follows the activity that was started for a result and steps
 * time until that screen finishes into FinishActivity. It then hands the result back so home can
 * refresh. junkSize and usedPercent live in SettingsStore, and clear_opt_score and speed_time in
 * MmkvUtil, so tests set them before tapping to choose a branch.
 */
package com.mc.clean.files

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.BatteryManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.agreement.store.SettingsStore
import app.util.STORAGE_PERMISSIONS
import com.mc.clean.files.ui.MainActivity
import com.mc.clean.files.ui.constellation.QMConstellationFragment
import com.mc.clean.files.ui.cooling.CoolingFragmentWC
import com.mc.clean.files.ui.home.*
import com.mc.clean.files.ui.mine.ProtectYHActivity
import com.mc.clean.files.ui.splash.SplashActivityZs
import com.mc.clean.files.ui.tool.ToolsFragment
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.view.NumberAnimTextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.reflect.KClass

/** Helpers of HomeTest and CoolingToolsTest. */
abstract class ScreenFlowTest : AppTest() {
    protected fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    protected fun text(a: Activity, id: Int) = text(a.window.decorView, id)
    /**
     * Idles after the tap so listeners and posted updates run before the caller asserts.
     */
    protected fun click(root: View, id: Int) { root.findViewById<View>(id).performClick(); Host.idle() }
    protected fun click(a: Activity, id: Int) = click(a.window.decorView, id)
    /** RxJava timers and the main looper moved on together in small steps. */
    protected fun run(millis: Long) = repeat((millis / 100).toInt()) { Host.advance(100) }
    /**
     * Scale is fixed at 100, so level is a percentage. temp is in tenths of a degree and volt in
     * millivolts, and plugged 0 means no charger.
     */
    protected fun battery(level: Int, status: Int = BatteryManager.BATTERY_STATUS_DISCHARGING, temp: Int = 300, volt: Int = 4000, plugged: Int = 0) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_TEMPERATURE, temp)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, volt))
        Host.idle()
    }
    /**
     * Each call consumes one entry from the application's started-activity queue.
     */
    protected fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    protected fun assertStarted(cls: KClass<*>, extra: String = "", value: Int = 0) = started().let {
        assertEquals(cls.java.name, it.component!!.className)
        // With no extra given, getIntExtra("", 0) returns 0 and matches the default value, so only
        // the class is checked.
        assertEquals(value, it.getIntExtra(extra, 0))
    }
    protected fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*STORAGE_PERMISSIONS)
}

@RunWith(RobolectricTestRunner::class)
class HomeTest : ScreenFlowTest() {
    private val store get() = SettingsStore.getInstance()

    private fun home(): Pair<MainActivity, View> =
        Host.launch(MainActivity::class.java).let { it to it.homeFragment!!.requireView() }

    /** Taps [id] on home and returns what it started for a result. */
    private fun tap(main: MainActivity, home: View, id: Int) =
        click(home, id).let { shadowOf(main).nextStartedActivityForResult!! }

    /** Hands home the result of [req], as the system does when the screen closes. */
    private fun returnTo(main: MainActivity, req: Intent) {
        // The result is RESULT_CANCELED with no data, so any refresh on home cannot depend on
        // result data.
        shadowOf(main).receiveResult(req, Activity.RESULT_CANCELED, null)
        Host.idle()
    }

    private fun finishTitle(from: Activity): String {
        // The finish screen must come from `from`, and `from` must be finishing, before the title
        // is read.
        val finish: FinishActivity = Host.follow(from)
        assertTrue(from.isFinishing)
        return text(finish, R.id.tv_common_title)
    }

    @Test
    fun homeShowsFiguresAndEachTileOpensItsScreen() {
        val (main, home) = home()
        battery(80)
        assertEquals("80%", text(home, R.id.tv_percent))
        assertEquals("${store.junkSize}MB", text(home, R.id.tv_rubbish_size))
        assertEquals("${store.usedPercent}%已占用", text(home, R.id.tv_speedup))
        assertEquals(MmkvUtil.getInt("clear_opt_score").toString(), text(home, R.id.tv_safe_score))
        // Granted here so the photo, video and deep clean tiles start their screens in the loop
        // below.
        grantStorage()
        // Only the screens started with 999 refresh home when they come back.
        listOf(R.id.iv_lijql to ClearOptActivity::class, R.id.iv_main_warn to ProtectYHActivity::class,
            R.id.rl_rubbish to ClearRubbishActivity::class, R.id.rl_speedup to PhoneYHSpeedActivity::class,
            R.id.rl_dcxf to BatteryYHOptActivity::class, R.id.rl_sdql to DeepYHClearActivity::class,
            R.id.ll_tpzq to VideoPhotoActivity::class, R.id.ll_dspzq to VideoPhotoActivity::class,
            R.id.ll_wxzq to WeYHChatClearActivity::class).forEachIndexed { i, (id, cls) ->
            val req = tap(main, home, id)
            assertEquals(cls.java.name, req.intent.component!!.className)
            // Each tile sets a distinct value before its result returns. For example, the third
            // tile sets 2.5, and home shows "2.5MB" only if it re-read the store.
            store.junkSize = i + 0.5
            returnTo(main, req.intent)
            val refreshed = text(home, R.id.tv_rubbish_size) == "${i + 0.5}MB"
            // Refresh is expected for every tile except the four listed. The class name labels
            // which tile failed.
            assertEquals(cls.simpleName, id !in listOf(R.id.iv_main_warn, R.id.ll_tpzq, R.id.ll_dspzq, R.id.ll_wxzq), refreshed)
            // The photo tile passes file_type 2 and the short-video tile 3; the others carry none,
            // which reads as 0.
            assertEquals(mapOf(R.id.ll_tpzq to 2, R.id.ll_dspzq to 3)[id] ?: 0, req.intent.getIntExtra("file_type", 0))
        }

        val (again, home2) = home()
        store.junkSize = 0.0
        click(home2, R.id.rl_rubbish)
        assertEquals("暂无垃圾可清理", ShadowToast.getTextOfLatestToast())
        // Nine minutes since the last speed-up is refused, while the shortcut test gets through at
        // eleven, so the cut-off lies between the two.
        MmkvUtil.set("speed_time", System.currentTimeMillis() - 9 * 60 * 1000)
        click(home2, R.id.rl_speedup)
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(again).nextStartedActivityForResult)
    }

    @Test
    fun oneTapOptimiseRaisesAndStoresTheScore() {
        Host.installRxClock()
        val (main, home) = home()
        val req = tap(main, home, R.id.iv_lijql)
        val opt: ClearOptActivity = Host.follow(main)
        // The base is read before time is stepped, so the comparison covers only this run's raise.
        val base = MmkvUtil.getInt("clear_opt_score")
        val rows = listOf(R.id.tv_progress_name_1, R.id.tv_progress_name_2, R.id.tv_progress_name_3)
        assertEquals(listOf("优化中", "优化中", "优化中"), rows.map { text(opt, it) })
        run(6000)
        assertEquals(listOf("优化完成", "优化完成", "优化完成"), rows.map { text(opt, it) })
        val score = MmkvUtil.getInt("clear_opt_score")
        // The raise must fall in 9..27 inclusive. Both numbers appear in the failure message.
        assertTrue("$base -> $score", score - base in 9..27)
        assertEquals(score.toString(), text(opt, R.id.tv_opt_score))
        assertTrue(System.currentTimeMillis() - MmkvUtil.getLong("clear_opt_time") < 60_000)
        assertEquals("手机优化完成", finishTitle(opt))
        returnTo(main, req.intent)
        assertEquals(score.toString(), text(home, R.id.tv_safe_score))
    }

    @Test
    fun junkCleanScansClearsAndEmptiesTheJunk() {
        Host.installRxClock()
        val (main, home) = home()
        store.junkSize = 1234.56
        val req = tap(main, home, R.id.rl_rubbish)
        val rub: ClearRubbishActivity = Host.follow(main)
        assertEquals("停止", text(rub, R.id.tv_stop))
        run(8000)
        assertEquals("放心清理", text(rub, R.id.tv_stop))
        assertEquals(listOf("扫描完成", "扫描完成"), listOf(text(rub, R.id.tv_scan_finish1), text(rub, R.id.tv_scan_finish2)))
        // 1234.56 is shown with a grouping comma and two decimals.
        assertEquals("1,234.56MB", text(rub, R.id.tv_rubbish_size))
        // After the scan the same button reads 放心清理. Tapping it starts the clean, which must bring
        // junkSize to exactly 0.0.
        click(rub, R.id.tv_stop)
        assertEquals("清理中", text(rub, R.id.tv_stop))
        run(5000)
        assertEquals(0.0, store.junkSize, 0.0)
        assertEquals("清理垃圾完成", finishTitle(rub))
        returnTo(main, req.intent)
        assertEquals("0.0MB", text(home, R.id.tv_rubbish_size))
    }

    @Test
    fun countUpStartedAgainEndsOnceOnItsNewNumber() {
        val count = NumberAnimTextView(RuntimeEnvironment.getApplication())
        var ends = 0
        count.setOnEndListener(object : NumberAnimTextView.OnEndListener { override fun onEndListener() { ends++ } })
        // Restarts the count before the first run ends. Only the second target is shown, and the
        // end listener fires once.
        count.setNumbers("0", "100")
        count.setNumbers("0", "50")
        Host.idle(5)
        assertEquals("50" to 1, count.text.toString() to ends)
    }

    @Test
    fun speedUpLowersMemoryAndStoresTheTime() {
        Host.installRxClock()
        val (main, home) = home()
        val before = store.usedPercent
        val req = tap(main, home, R.id.rl_speedup)
        val speed: PhoneYHSpeedActivity = Host.follow(main)
        run(4000)
        // Memory use must drop by 3 to 11 points.
        assertTrue("$before -> ${store.usedPercent}", before - store.usedPercent in 3..11)
        assertTrue(System.currentTimeMillis() - MmkvUtil.getLong("speed_time") < 60_000)
        assertEquals("手机加速完成", finishTitle(speed))
        returnTo(main, req.intent)
        assertEquals("${store.usedPercent}%已占用", text(home, R.id.tv_speedup))
    }

    @Test
    fun batteryRepairEndsOnItsResult() {
        Host.installRxClock()
        val (main, home) = home()
        tap(main, home, R.id.rl_dcxf)
        val opt: BatteryYHOptActivity = Host.follow(main)
        run(4000)
        assertEquals("电池修复完成", finishTitle(opt))
    }

    @Test
    fun weChatCleanCountsUpAndDownThenCoolsDown() {
        val (main, home) = home()
        tap(main, home, R.id.ll_wxzq)
        val clear: WeYHChatClearActivity = Host.follow(main)
        Host.idle(3)
        assertEquals("1.1", text(clear, R.id.tv_wc_size))
        assertEquals("1.1M", text(clear, R.id.tv_total_cache))
        assertEquals(View.VISIBLE, clear.findViewById<View>(R.id.ll_total_cache_4).visibility)
        // Accepts 10.00 to 15.99 MB, always with two decimals.
        assertTrue(text(clear, R.id.tv_cache).matches(Regex("1[0-5]\\.\\d\\dMB")))
        // The clear screen moves on to the anim screen by itself and finishes; the anim screen
        // then counts down to "0.0".
        val anim: WeYHChatAnimActivity = Host.follow(clear)
        assertTrue(clear.isFinishing)
        Host.idle(3)
        assertEquals("0.0", text(anim, R.id.natv))
        assertEquals("微信专清完成", finishTitle(anim))

        // A second launch right after the first finishes at once and goes straight to the finish
        // screen.
        val soon = Host.launch(WeYHChatClearActivity::class.java)
        assertTrue(soon.isFinishing)
        assertEquals("微信专清完成", finishTitle(soon))
    }

    @Test
    fun finishScreenTitlesBackAndTiles() {
        // from_statu 9 shares the battery repair title with 4.
        val titles = mapOf(1 to "手机优化完成", 2 to "清理垃圾完成", 3 to "手机加速完成", 4 to "电池修复完成", 5 to "微信专清完成", 9 to "电池修复完成")
        titles.forEach { (from, title) ->
            val f = Host.launch(FinishActivity::class.java, Intent().putExtra("from_statu", from))
            assertEquals(title, text(f, R.id.tv_common_title))
        }
        grantStorage()
        val f = Host.launch(FinishActivity::class.java, Intent().putExtra("from_statu", 1))
        click(f, R.id.ll_dspzq)
        assertStarted(VideoPhotoActivity::class, "file_type", 3)
        click(f, R.id.ll_tpzq)
        assertStarted(VideoPhotoActivity::class, "file_type", 2)
        // The photo tiles leave the finish screen open, while the deep clean tile finishes it.
        assertFalse(f.isFinishing)
        click(f, R.id.ll_sdql)
        assertStarted(DeepYHClearActivity::class)
        assertTrue(f.isFinishing)
        val g = Host.launch(FinishActivity::class.java, Intent().putExtra("from_statu", 2))
        click(g, R.id.iv_com_back)
        assertTrue(g.isFinishing)
    }

    @Test
    fun launcherShortcutsAfterConsentOpenCleanerOrSpeedUp() {
        val splash = Host.launch(SplashActivityZs::class.java)
        Host.dialog()!!.findViewById<View>(R.id.tv_agree).performClick()
        Host.idle()
        // Sorted by rank so the check does not depend on the order the list comes back in.
        val shortcuts = splash.getSystemService(ShortcutManager::class.java).dynamicShortcuts.sortedBy { it.rank }
        assertEquals(listOf(splash.getString(R.string.clear), splash.getString(R.string.sjjs)), shortcuts.map { it.id })
        assertEquals(listOf("clear", "speed"), shortcuts.map { it.intent!!.getStringExtra("intent") })
        assertEquals(MainActivity::class.java.name, shortcuts[0].intent!!.component!!.className)
        val (clear, speed) = shortcuts.map { it.intent!! }

        // Launches MainActivity with a copy of the shortcut intent. It returns what was started
        // for a result, or null when a toast refused instead.
        fun open(shortcut: Intent) = Host.launch(MainActivity::class.java, Intent(shortcut)).let { shadowOf(it).nextStartedActivityForResult }
        store.junkSize = 300.0
        assertEquals(ClearRubbishActivity::class.java.name, open(clear)!!.intent.component!!.className)
        store.junkSize = 0.0
        assertNull(open(clear))
        assertEquals("暂无垃圾可清理", ShadowToast.getTextOfLatestToast())
        MmkvUtil.set("speed_time", System.currentTimeMillis() - 11 * 60 * 1000)
        assertEquals(PhoneYHSpeedActivity::class.java.name, open(speed)!!.intent.component!!.className)
        // Opening the speed-up leaves usedPercent within 35..59.
        assertTrue(store.usedPercent in 35..59)
        MmkvUtil.set("speed_time", System.currentTimeMillis())
        assertNull(open(speed))
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tabsShowTheirFragmentAndBackTwiceLeaves() {
        val main = Host.launch(MainActivity::class.java)
        val accent = ContextCompat.getColor(main, R.color.colorAccent)
        val tabs = listOf(
            Triple(R.id.ll_two, CoolingFragmentWC::class, Triple(R.id.tv_two, R.id.iv_two, com.mc.clear.files.R.mipmap.main_sjjw_selected)),
            Triple(R.id.ll_three, ToolsFragment::class, Triple(R.id.tv_three, R.id.iv_three, com.mc.clear.files.R.mipmap.main_sygj_selected)),
            Triple(R.id.ll_five, QMConstellationFragment::class, Triple(R.id.tv_five, R.id.iv_five, com.mc.clear.files.R.mipmap.main_star_selected)),
            Triple(R.id.ll_one, HomeFragment::class, Triple(R.id.tv_one, R.id.iv_one, com.mc.clear.files.R.mipmap.main_home_selected)))
        for ((tab, cls, views) in tabs) {
            click(main, tab)
            // single() fails unless exactly one fragment is visible, and that fragment must be the
            // tab's class.
            assertTrue(cls.isInstance(main.supportFragmentManager.fragments.single { it.isVisible }))
            for (other in tabs.map { it.third.first }) {
                // Only the selected tab's label takes the accent colour.
                assertEquals(other == views.first, main.findViewById<TextView>(other).currentTextColor == accent)
            }
            assertEquals(views.third, shadowOf(main.findViewById<ImageView>(views.second).drawable).createdFromResId)
        }
        // The first back only shows the toast; the second back finishes.
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
