/*
 * Runs the cooling sequence as a chain of CountDownTimers, each started by startTimer with a
 * duration and a type code. If the last cooling ended less than 30 minutes ago, only an animation
 * plays, and type 1 then opens the "nothing to optimize" result. Otherwise getAppList fills a grid
 * with non-system app icons, and type 3 waits 2 s before calling scanProcess, which builds a
 * 14-row checklist that type 2 ticks off once per second. When type 2 ends, it saves the time,
 * sets result 301 and opens the result screen with type 1.
 */
package com.mc.clear.files.ui.cooling

import com.mc.clean.files.ui.cooling.PhoneCpuScanBean
import app.util.showGgOnFinish
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.mc.clear.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.view.NumberAnimTextView
import java.util.Date

class PhoneCoolingActivityWC : BaseYHActivity() {

    /**
     * Icons shown by mAdapter. getAppList hands this same list to the adapter, so adding to it and
     * notifying updates the grid.
     */
    var appIcons = mutableListOf<Drawable>()
    private val mAdapter by lazy { AppListAdapter(this) }

    /**
     * Checklist rows for mPhohoCpuAdapter, filled in scanProcess and marked complete by the type 2
     * timer.
     */
    var cpus = mutableListOf<PhoneCpuScanBean>()
    private val mPhohoCpuAdapter by lazy { PhohoCpuAdapter(this) }


    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_phone_cooling
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlCooling = findViewById<RelativeLayout>(R.id.rl_cooling)
        StatusBarUtil.setPaddingSmart(this, rlCooling)
        // 1000 * 60 * 30 is 1,800,000 ms. The time is saved at the end of a type 2 run, so this
        // branch skips the scan when cooling finished within the last half hour.
        if (Date().time - MmkvUtil.getLong("start_cooling_time") < 1000 * 60 * 30) {
            val layout = findViewById<RelativeLayout>(R.id.al_scan)
            layout.visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.lav_cooling).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cooling_one).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cooling_two).visibility = View.VISIBLE
            startTimer(3000, 1)
        } else {
            val layout = findViewById<RelativeLayout>(R.id.al_scan)
            layout.visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lav_cooling).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cooling_one).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cooling_two).visibility = View.GONE
            getAppList()
        }
    }

    /**
     * Back presses are dropped, so back cannot cut a running sequence short. The screen closes
     * itself with finish() after its last timer.
     */
    override fun onBackPressed() {
        return
    }

    private fun getAppList() {
        findViewById<TextView>(R.id.tv_scan_tip).text = "正在扫描中"
        val applist = findViewById<RecyclerView>(R.id.ry_app)
        applist.adapter = mAdapter
        mAdapter.setNewInstance(appIcons)
        // Collects icons only from packages without FLAG_SYSTEM. Once 24 are held, the next
        // non-system package breaks the loop, so at most 24 icons are loaded.
        val installedPackages = packageManager.getInstalledPackages(0)
        for (packageInfo: PackageInfo in installedPackages) {
            val applicationInfo = packageInfo.applicationInfo
            if (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                //系统应用
            } else {
                //非系统应用
                val icon = applicationInfo.loadIcon(packageManager)
                if (appIcons.size != 24) {
                    appIcons.add(icon)
                } else {
                    break
                }
                mAdapter.notifyDataSetChanged()
            }
        }
        findViewById<TextView>(R.id.tv_scan_tip).text = "正在清理运行程序"
        findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text = "20%"
        // This 2 s type 3 timer leads into scanProcess.
        startTimer(2000, 3)
    }

    /**
     * Holds only the latest timer, since each startTimer call replaces it. Each new timer is
     * started from the previous one's onFinish, so at most one is running when onDestroy cancels
     * it.
     */
    internal var cdTimer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        cdTimer?.cancel()
    }

    //开启计时器
    private fun startTimer(time: Long, type: Int) {
        // Base value for the progress label once pos passes 6. Each timer object captures its own
        // copy, so every timer starts again at 30.
        var percent = 30
        // Ticks every 1000 ms. Only type 2 acts on each tick; types 1 and 3 act only in onFinish.
        cdTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (type == 2) {
                    // With 14000 ms ticking every 1000 ms, pos counts up from about 1 to 13. Item 0
                    // is already complete, and the guard keeps pos inside the 14-item list.
                    val pos = 14 - (millisUntilFinished / 1000).toInt()
                    if (pos < 14) {
                        cpus.get(pos).isComplete = true
                        mPhohoCpuAdapter.notifyItemChanged(pos)
                        findViewById<RecyclerView>(R.id.ry_phone_cpu).smoothScrollToPosition(pos)
                        when {
                            pos == 3 -> {
                                findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text = "25%"

                            }
                            pos == 6 -> {
                                findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text = "30%"
                            }
                            // If every second ticks, pos 7 to 13 adds 10 seven times: 30 + 70 =
                            // 100%.
                            pos > 6 -> {
                                percent += 10
                                findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text =
                                    percent.toString() + "%"
                            }
                        }
                    }
                }
            }

            override fun onFinish() {
                // Skips the follow-up step if the activity is already closing, so no new screen or
                // timer is started from it.
                if (isFinishing) return
                if (type == 3) {
                    scanProcess()
                } else {
                    // Types 1 and 2 pass their navigation to showGgOnFinish as a callback. Type 2
                    // also saves the finish time read by the 30-minute check in initView, and
                    // returns 301, which CoolingFragmentWC uses as its signal to redraw.
                    this@PhoneCoolingActivityWC.showGgOnFinish {
                        if (type == 2) {
                            MmkvUtil.set("start_cooling_time", System.currentTimeMillis())
                            setResult(301, Intent())
                            startActivity(
                                Intent(this@PhoneCoolingActivityWC, PhoneColingFinshActivityWC::class.java).putExtra(
                                    "type",
                                    1
                                )
                            )
                            finish()
                        } else if (type != 2) {
                            startActivity(
                                Intent(this@PhoneCoolingActivityWC, PhoneColingFinshActivityWC::class.java).putExtra(
                                    "type",
                                    0
                                )
                            )
                            finish()
                        }
                    }
                }
            }
        }.apply { start() }
    }

    /**
     * Switches from the icon grid to the checklist and adds 14 rows, the first already complete.
     * This matches the 14 positions the type 2 timer counts over 14000 ms.
     */
    internal fun scanProcess() {
        findViewById<TextView>(R.id.tv_scan_tip).text = "手机CPU硬件降温"
        findViewById<RecyclerView>(R.id.ry_app).visibility = View.GONE
        findViewById<RecyclerView>(R.id.ry_phone_cpu).visibility = View.VISIBLE
        cpus.add(PhoneCpuScanBean("正在初始化手机内存控制程序", true))
        cpus.add(PhoneCpuScanBean("正在进行手机内存检测", false))
        cpus.add(PhoneCpuScanBean("The program began to work", false))
        cpus.add(PhoneCpuScanBean("phone menory performance test", false))
        cpus.add(PhoneCpuScanBean("Memory framents are finishing", false))
        cpus.add(PhoneCpuScanBean("Adjusting performance", false))
        cpus.add(PhoneCpuScanBean("Re acquisition memory data", false))
        cpus.add(PhoneCpuScanBean("正在初始化显示芯片散热程序", false))
        cpus.add(PhoneCpuScanBean("正在进行显示芯片检测", false))
        cpus.add(PhoneCpuScanBean("Display chip proofreading", false))
        cpus.add(PhoneCpuScanBean("Display chip performance test", false))
        cpus.add(PhoneCpuScanBean("Test are intelligent", false))
        cpus.add(PhoneCpuScanBean("The intelligent control", false))
        cpus.add(PhoneCpuScanBean("Re read the display chip data", false))

        findViewById<RecyclerView>(R.id.ry_phone_cpu).adapter = mPhohoCpuAdapter
        mPhohoCpuAdapter.setNewInstance(cpus)
        startTimer(14000, 2)
    }
}
