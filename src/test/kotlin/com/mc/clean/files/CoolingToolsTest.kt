/*
 * Robolectric tests that drive the cooling tab, the tools tab and the screens they open from
 * MainActivity. Each test launches an activity and taps views by id. It feeds battery broadcasts
 * or shadow state into the app: installed packages, cameras, system features and permissions. It
 * then asserts on the text shown, the intents started and whether screens are finishing. The
 * tapping, text reading and battery broadcasts come from ScreenFlowTest. Each check depends on how
 * far the test has stepped time with Host.idle or run before it, so the timed screens must be
 * stepped in the order the tests use.
 */
package com.mc.clean.files

import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.BatteryManager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mc.clean.files.ui.MainActivity
import com.mc.clean.files.ui.cooling.PhoneColingFinshActivityWC
import com.mc.clean.files.ui.cooling.PhoneCoolingActivityWC
import com.mc.clean.files.ui.cooling.PhoneCpuScanBean
import com.mc.clean.files.ui.home.*
import com.mc.clean.files.ui.tool.FlashLightActivity
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.view.CircleProgressView
import com.mc.clean.files.vm.BatteryViewModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast
import com.mc.clear.files.R.mipmap

@RunWith(RobolectricTestRunner::class)
class CoolingToolsTest : ScreenFlowTest() {

    /**
     * Taps the third bottom tab, ll_three, and returns the activity together with the tools
     * fragment's root view. The `!!` fails the test if the tap did not create toolsFragment.
     */
    private fun tools(): Pair<MainActivity, View> = Host.launch(MainActivity::class.java).let {
        click(it, R.id.ll_three)
        it to it.toolsFragment!!.requireView()
    }

    /**
     * Returns the data list behind a BaseQuickAdapter, so counts are adapter items, not rows laid
     * out on screen. The cast throws if the list uses any other adapter.
     */
    private fun items(a: android.app.Activity, id: Int) = (a.findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>).data

    @Test
    fun coolingShowsTemperatureScansUserAppsAndCoolsDown() {
        val main = Host.launch(MainActivity::class.java)
        click(main, R.id.ll_two)
        val tab = main.coolingFragmentWC!!.requireView()
        // Battery temperature is sent in tenths of a degree, so 355 is 35.5° and the tab shows
        // only the whole part, "35".
        battery(50, temp = 355)
        Host.idle(1)
        assertEquals("35", text(tab, R.id.tv_temp_one))
        assertEquals("当前手机温度35°，降温可缓解手机发热", text(tab, R.id.tv_tem_tip))
        assertEquals(70f, tab.findViewById<CircleProgressView>(R.id.circle_progress).progress, 0.01f)

        val pm = shadowOf(main.packageManager)
        // Counts installed packages that lack FLAG_SYSTEM. The size of the scan's app list is
        // compared with this count further down.
        val userApps = { main.packageManager.getInstalledPackages(0).count { it.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM == 0 } }
        val before = userApps()
        // Installs one user app and one system app. Only the user app may raise the count, which
        // shows the FLAG_SYSTEM test filters out the other.
        for ((name, flags) in listOf("com.example.game" to 0, "com.example.sys" to ApplicationInfo.FLAG_SYSTEM)) {
            pm.installPackage(PackageInfo().apply { packageName = name; applicationInfo = ApplicationInfo().also { it.packageName = name; it.flags = flags } })
        }
        assertEquals(before + 1, userApps())

        click(tab, R.id.tv_to_cooling)
        val cooling: PhoneCoolingActivityWC = Host.follow(main)
        assertEquals(before + 1, items(cooling, R.id.ry_app).size)
        // Read straight after launch, before any time is stepped, so 20% is the scan's opening
        // value.
        assertEquals("20%", text(cooling, R.id.tV_scan_progress))
        Host.idle(2)
        assertEquals("手机CPU硬件降温", text(cooling, R.id.tv_scan_tip))
        assertEquals(14, items(cooling, R.id.ry_phone_cpu).size)
        // Fourteen more steps, one for each CPU row listed above, bring the scan to 100% with
        // every row marked complete.
        Host.idle(14)
        assertEquals("100%", text(cooling, R.id.tV_scan_progress))
        assertTrue(items(cooling, R.id.ry_phone_cpu).all { (it as PhoneCpuScanBean).isComplete })
        // start_cooling_time comes from the wall clock, so the check only asks that it was written
        // within the last minute, not for an exact value.
        assertTrue(System.currentTimeMillis() - MmkvUtil.getLong("start_cooling_time") < 60_000)
        assertEquals(301, shadowOf(cooling).resultCode)
        assertTrue(cooling.isFinishing)
        val done: PhoneColingFinshActivityWC = Host.follow(cooling)
        // The regex accepts a cool-down of either 1 or 2 degrees. The actual text is passed as the
        // failure message.
        assertTrue(text(done, R.id.tv_tem), text(done, R.id.tv_tem).matches(Regex("成功降温[12]°C")))

        // A second launch straight after a finished run shows lav_cooling. After three steps it
        // finishes into the done screen with the nothing-to-optimise text, and tv_tip is hidden.
        val again = Host.launch(PhoneCoolingActivityWC::class.java)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.lav_cooling).visibility)
        Host.idle(3)
        val none: PhoneColingFinshActivityWC = Host.follow(again)
        assertEquals("无可优化项目，稍后再来吧～", text(none, R.id.tv_tem))
        assertEquals(View.GONE, none.findViewById<View>(R.id.tv_tip).visibility)
    }

    @Test
    fun coolingRingTakesItsColoursFromTheLayout() {
        // The colours are given as hex strings, so the view must parse them to the same ints as
        // Color.RED and Color.GREEN.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.progressColor, "#FF0000").addAttribute(R.attr.backgroundColor, "#00FF00").build()
        val ring = CircleProgressView(RuntimeEnvironment.getApplication(), attrs)
        assertEquals(Color.RED to Color.GREEN, ring.progressColor to ring.backgroundColor)
    }

    @Test
    fun toolsShowChargeStateAndOpenBatteryOptimising() {
        val (main, tab) = tools()
        // Charging over USB at 70%. 305 tenths shows as "30°C" and 4123 mV as "4.1V".
        battery(70, BatteryManager.BATTERY_STATUS_CHARGING, temp = 305, volt = 4123, plugged = BatteryManager.BATTERY_PLUGGED_USB)
        // ViewModelProvider on the same fragment returns the fragment's existing BatteryViewModel.
        // This reads the LiveData the tab already holds, not a fresh instance.
        val connect = ViewModelProvider(main.toolsFragment!!)[BatteryViewModel::class.java].batteryConnectEventMutableLiveData
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, connect.value!!.connectType)
        assertEquals("充电中", text(tab, R.id.charge_state))
        assertEquals("预计充满需要5h0m", text(tab, R.id.tv_us_time))
        assertEquals("4.1V", text(tab, R.id.tv_voltage))
        assertEquals("30°C", text(tab, R.id.tv_temp))
        // The defaults mean discharging, 30.0°, 4000 mV and unplugged.
        battery(70)
        assertEquals("放电中", text(tab, R.id.charge_state))
        // The minutes may read 39 or 40, so either rounding of the estimate passes.
        assertTrue(text(tab, R.id.tv_us_time).matches(Regex("预估使用时长11h(39|40)m")))
        battery(100, BatteryManager.BATTERY_STATUS_FULL)
        assertEquals(listOf("已充满", "已充满"), listOf(text(tab, R.id.charge_state), text(tab, R.id.tv_us_time)))

        // The started intent is read from the application's queue, because the fragment starts the
        // screen through its activity.
        click(tab, R.id.tv_dcxf)
        assertStarted(BatteryYHOptActivity::class)
    }

    @Test
    fun flashlightTurnsTheTorchOnAndBackTurnsItOff() {
        // With no camera registered yet, tapping the switch can only produce the
        // unsupported-device toast.
        val none = Host.launch(FlashLightActivity::class.java)
        click(none, R.id.iv_flash_switch)
        assertEquals("该设备不支持手电筒功能", ShadowToast.getTextOfLatestToast())

        val cameras = none.getSystemService(CameraManager::class.java)
        // Registers camera "0" and the flash feature before the second launch. The torch state is
        // later read back from this same CameraManager shadow.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        shadowOf(none.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val (main, tab) = tools()
        click(tab, R.id.tv_sdt)
        val light: FlashLightActivity = Host.follow(main)
        val switch = light.findViewById<ImageView>(R.id.iv_flash_switch)
        assertEquals(mipmap.flash_light_off, shadowOf(switch.drawable).createdFromResId)
        click(light, R.id.iv_flash_switch)
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        assertEquals(View.VISIBLE, light.findViewById<View>(R.id.iv_light).visibility)
        assertEquals(mipmap.flash_light_on, shadowOf(switch.drawable).createdFromResId)
        // Back must turn the torch off, restore the off icon and finish, all in one call.
        light.onBackPressed()
        assertFalse(shadowOf(cameras).getTorchMode("0"))
        assertEquals(mipmap.flash_light_off, shadowOf(switch.drawable).createdFromResId)
        assertTrue(light.isFinishing)
    }

    @Test
    fun speakerCleanRunsAsksBeforeLeavingAndShowsItsResult() {
        // Installed before any screen starts, so the clean screen's RxJava timers follow run() and
        // not wall time.
        Host.installRxClock()
        val (main, tab) = tools()
        click(tab, R.id.tv_sjqh)
        val clean: PhoneCleanActivity = Host.follow(main)
        assertEquals("手机清灰", text(clean, R.id.tv_phone_clean_title))
        // Halfway through: 5000 ms gives 50%, and the second run(5000) after the dialog completes
        // the clean.
        run(5000)
        assertEquals(50, clean.findViewById<ProgressBar>(R.id.progress_phone_clean).progress)
        assertEquals("50%", text(clean, R.id.tv_phone_clean_progress))
        // Back during the clean raises a dialog. Its cancel button ("continue") closes it, and the
        // clean goes on to finish.
        clean.onBackPressed()
        Host.dialog()!!.findViewById<View>(R.id.dialog_phone_clean_cancel).performClick()   // 继续清理
        assertNull(Host.dialog())
        run(5000)
        assertTrue(clean.isFinishing)
        val result: PhoneCleanResultActivity = Host.follow(clean)
        // clean_type 5 marks the screen titled 手机清灰; the drain screen below uses 6.
        assertEquals(5, result.intent.getIntExtra("clean_type", 0))
        assertEquals("手机清灰已完成", text(result, R.id.tv_phone_clean_result_message))
        val rows = result.findViewById<RecyclerView>(R.id.rv_phone_clean_result)
        // childCount counts laid-out rows, so both result rows must be on screen.
        assertEquals(2, rows.childCount)
        click(rows.getChildAt(0), R.id.item_tv_result_button)
        assertStarted(WeYHChatClearActivity::class)
        assertTrue(result.isFinishing)

        click(tab, R.id.tv_sjps)
        val water: PhoneCleanActivity = Host.follow(main)
        assertEquals("手机排水", text(water, R.id.tv_phone_clean_title))
        water.onBackPressed()
        // The sure button ("exit") finishes at once. Even after 10 s, no result screen is started.
        Host.dialog()!!.findViewById<View>(R.id.dialog_phone_clean_sure).performClick()   // 退出
        assertTrue(water.isFinishing)
        run(10_000)
        assertNull(shadowOf(water).nextStartedActivity)

        // Storage is granted so the second result row can open VideoPhotoActivity with file_type
        // 3.
        grantStorage()
        val drained = Host.launch(PhoneCleanResultActivity::class.java, android.content.Intent().putExtra("clean_type", 6))
        assertEquals("手机排水已完成", text(drained, R.id.tv_phone_clean_result_message))
        click(drained.findViewById<RecyclerView>(R.id.rv_phone_clean_result).getChildAt(1), R.id.item_tv_result_button)
        assertStarted(VideoPhotoActivity::class, "file_type", 3)
    }
}
