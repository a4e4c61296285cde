package com.mc.clear.files.ui.home

import OooO0Oo.OooO0oO.OooO00o.OooO00o.OooO00o.OooO0OO

import OooO0o0.OooO00o.OoooOOO.OooO0O0.OooO00o
import OooO0o0.OooO00o.OoooOOo.OooO0O0
import OooO0o0.OooO00o.OoooOoo.OooOO0O_2

import OooO0oO.OooOoo0.OooO_2

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.mc.clear.files.R
import com.mc.clear.files.ui.base.BaseYHActivity
import com.mc.clear.files.util.MmkvUtil
import com.mc.clear.files.util.RxUtils
import com.mc.clear.files.util.StatusBarUtil
import com.mc.clear.files.view.NumberAnimTextView

import java.util.concurrent.TimeUnit

import kotlin.Pair

/**
 *    summary :手机加速
 */
class PhoneYHSpeedActivity : BaseYHActivity() {

    /**
     * Held so that both a back press and onPause can dispose the running chain before it reaches
     * the completion block.
     */
    var mdDisposable: OooO0O0? = null
    /**
     * While this is true, onBackPressed does nothing, so back presses and the tv_stop tap are
     * ignored.
     */
    private var isStartLoadGG: Boolean = false
    private var speedup = 0
    override fun setLayoutId(): Int {
        return 2131427479
    }


    override fun initData() {

    }

    /**
     * The completion block hides tv_stop, lowers the stored value by speedup, records "speed_time"
     * as epoch milliseconds, then leaves for FinishActivity.
     */
    private fun startTest() {
        mdDisposable =OooO0o0.OooO00o.OooO0OO.OooOO0(0, 4, 1, 1, TimeUnit.SECONDS)
                .OooOO0o(OooO00o.OooO00o())
                .OooO0oo {
                }
                .OooO0o (OooOO0O_2 {
                    val view = findViewById<TextView>(R.id.tv_stop)
                    view.visibility = View.GONE
                    // The stored value drops by speedup, e.g. a stored 50 with speedup 7 becomes
                    // 43.
                    OooO0OO.OooO00o().OooO ( OooO0OO.OooO00o().OooO0Oo() - speedup)
                    MmkvUtil.set("speed_time",System.currentTimeMillis())
                    toFinish()
                }).OooOOO()
    }

    /**
     * Passes from_statu 3 to FinishActivity and closes this screen, so back does not return here.
     */
    private fun toFinish(){
        OooOO0O.OooO00o.OooO00o.OooOO0.OooO00o.OooO0Oo(this,FinishActivity::class.java, arrayOf(Pair("from_statu",3)))
        isStartLoadGG = false
        finish()

    }

    override fun initView(savedInstanceState: Bundle?) {
        val layout = findViewById<RelativeLayout>(R.id.rl_waste)
        StatusBarUtil.setPaddingSmart(
            this,
            layout
        )
        StatusBarUtil.darkMode(this, false)

        val layout2 = findViewById<RelativeLayout>(R.id.rl_waste)
        RxUtils.doubleClick(
            layout2,
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    onBackPressed()
                }

            })
        val view3 = findViewById<TextView>(R.id.tv_stop)
        RxUtils.doubleClick(
            view3,
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    onBackPressed()
                }

            })

        // Set once per view setup and reused when the chain completes.
        speedup = OooO_2.OooO0O0_3.OooO0o(9) + 3

        findViewById<NumberAnimTextView>(R.id.tv_speedup).setDuration(4000)
        // Counts from 0 to 100 over 4000 ms, shown with a "%" suffix.
        findViewById<NumberAnimTextView>(R.id.tv_speedup).OooO0oO("0",  "100")
        findViewById<NumberAnimTextView>(R.id.tv_speedup).setPostfixString("%")
        startTest()
    }

    override fun onBackPressed() {
        if (!isStartLoadGG){
            mdDisposable?.dispose()
            super.onBackPressed()
        }

    }

    /**
     * Leaving the screen disposes the chain and closes the activity, so the value change and
     * "speed_time" are never written for an interrupted run.
     */
    override fun onPause() {
        super.onPause()
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }
}
