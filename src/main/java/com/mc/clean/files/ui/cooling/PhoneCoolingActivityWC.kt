/*
 * Runs a timed cooling sequence driven by CountDownTimer stages, each stage's onFinish starting
 * the next. If the last completed run was less than 30 minutes ago, it plays an animation for 3 s
 * and opens the finish screen with type 0. Otherwise it lists up to 24 non-system app icons, waits
 * 2 s, then steps through 14 CPU rows over 14 s. At the end it records the run time, sets result
 * 301 and opens the finish screen with type 1. cdTimer holds the current stage's timer and is
 * cancelled in onDestroy.
 */
package com.mc.clean.files.ui.cooling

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
import app.util.PermissionUtils
import com.airbnb.lottie.LottieAnimationView
import com.mc.clean.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.view.NumberAnimTextView
import java.util.Date

class PhoneCoolingActivityWC : BaseYHActivity() {
    /**
     * Each startTimer call overwrites this, so onDestroy cancels only the latest stage. In the
     * flow shown, a new stage starts only from the previous stage's onFinish.
     */
    var cdTimer: CountDownTimer? = null
    override fun setLayoutId(): Int {
        return com.mc.clear.files.R.layout.activity_phone_cooling
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        var mTop = findViewById<RelativeLayout>(R.id.rl_cooling)
        StatusBarUtil.setPaddingSmart(this, mTop)
        // 30 * 60 * 1000 = 1,800,000 ms. The stored time is written only when the full sequence
        // completes, so a repeat within that window takes the short path.
        if (Date().time - MmkvUtil.getLong("start_cooling_time") < 30 * 60 * 1000) {
            findViewById<RelativeLayout>(R.id.al_scan).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.lav_cooling).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cooling_one).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cooling_two).visibility = View.VISIBLE
            // Stage type 1 skips scanning and ends on the finish screen with type 0.
            startTimer(3000, 1)
        } else {
            findViewById<RelativeLayout>(R.id.al_scan).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lav_cooling).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cooling_one).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cooling_two).visibility = View.GONE
            getAppList()
        }

    }

    /**
     * Not calling super means the back key does nothing while the sequence runs. The activity
     * leaves only through the timed flow.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish calls touching views after destroy.
        cdTimer?.cancel()
    }

    /**
     * appIcons is given to mAdapter before the scan loop. The loop then adds to it and notifies
     * after each icon.
     */
    var appIcons = mutableListOf<Drawable>()
    private val mAdapter by lazy { AppListAdapter(this) }
    private fun getAppList() {
        findViewById<TextView>(R.id.tv_scan_tip).text = "正在扫描中"
        findViewById<RecyclerView>(R.id.ry_app).adapter = mAdapter
        mAdapter.setNewInstance(appIcons)
        // Flags 0 asks for basic PackageInfo only; the icon is loaded separately per app.
        val installedPackages: List<PackageInfo> = packageManager.getInstalledPackages(0)
        for (packageInfo in installedPackages) {
            val applicationInfo = packageInfo.applicationInfo
            // Apps with the FLAG_SYSTEM bit are skipped. For example, flags containing 0x1 give a
            // non-zero AND and continue.
            if (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                continue
            }
            //display only user self installed applications
            val icon = applicationInfo.loadIcon(packageManager) // Drawable
            // The list stops at 24 icons: once size reaches 24, the next user app ends the loop
            // instead of being added.
            if (appIcons.size == 24) {
                break
            } else {
                appIcons.add(icon)
                mAdapter.notifyDataSetChanged()
            }

        }
        findViewById<TextView>(R.id.tv_scan_tip).text = "正在清理运行程序"
        findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text = "20%"
        // After 2 s the type 3 stage calls scanProcess.
        startTimer(2000, 3)
    }

    var cpus = mutableListOf<PhoneCpuScanBean>()
    internal fun scanProcess() {
        findViewById<TextView>(R.id.tv_scan_tip).text = "手机CPU硬件降温"
        findViewById<RecyclerView>(R.id.ry_app).visibility = View.GONE
        findViewById<RecyclerView>(R.id.ry_phone_cpu).visibility = View.VISIBLE
        // The first row starts complete and the other 13 are marked in onTick. The 14 entries
        // match indices 0..13 used there.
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
        // 14,000 ms with a 1,000 ms interval gives about one tick per row.
        startTimer(14000, 2)
    }

    val mPhohoCpuAdapter by lazy { PhohoCpuAdapter(this) }

    private fun startTimer(time: Long, type: Int) {
        // percent is local to each startTimer call, so only the type 2 stage's ticks change it.
        var percent = 30
        cdTimer = object : CountDownTimer(time, 1000) {
            override fun onFinish() {
                // If the activity is already finishing, nothing else runs, avoiding a second
                // navigation.
                if (isFinishing) return
                if (type == 3) {
                    scanProcess()
                } else {
                    // Types 1 and 2 both route through showGgOnFinish; navigation happens only
                    // inside its callback.
                    PermissionUtils.showGgOnFinish(this@PhoneCoolingActivityWC) {
                        if (type == 2) {
                            // Saving the time here is what makes a relaunch within 30 minutes take
                            // the short path.
                            MmkvUtil.set("start_cooling_time", System.currentTimeMillis())
                            // 301 is the result CoolingFragmentWC checks, with request code 300,
                            // to redraw its temperature.
                            setResult(301, Intent())
                            startActivity(
                                Intent(
                                    this@PhoneCoolingActivityWC, PhoneColingFinshActivityWC::class.java
                                ).putExtra("type", 1)
                            )
                            finish()
                        } else {
                            startActivity(
                                Intent(
                                    this@PhoneCoolingActivityWC, PhoneColingFinshActivityWC::class.java
                                ).putExtra("type", 0)
                            )
                            finish()
                        }
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if (type == 2) {
                    // pos counts seconds elapsed. With 9,500 ms left, 9,500 / 1000 = 9, so pos =
                    // 5. Near the end the remainder drops below 1,000, giving pos 14, which the
                    // next check rejects to stay inside cpus.
                    val pos = 14 - (millisUntilFinished / 1000).toInt()
                    if (pos < 14) {
                        cpus[pos].isComplete = true
                        mPhohoCpuAdapter.notifyItemChanged(pos)
                        findViewById<RecyclerView>(R.id.ry_phone_cpu).smoothScrollToPosition(pos)
                        // The progress text moves to 25% at pos 3 and 30% at pos 6. Positions
                        // below 6 other than 3 leave the previous text, which starts at 20% from
                        // getAppList.
                        if (pos == 3) {
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text = "25%"
                        } else if (pos == 6) {
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text = "30%"
                        } else if (pos > 6) {
                            // percent starts at 30 and adds 10 per step after 6, so pos 7 shows 40% and
                            // pos 13 shows 100%.
                            percent += 10
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text = percent.toString() + "%"
                        }
                    }
                }
            }
        }.start()
    }


}
