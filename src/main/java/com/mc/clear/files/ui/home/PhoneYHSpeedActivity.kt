/*
 * Runs a timed speed-up screen: a counter animates from 0 to 100% over 4000 ms while a four-tick
 * Rx timer runs alongside it. When the timer completes, the stored used percent drops by speedup,
 * the current time is saved under "speed_time", and FinishActivity opens with from_statu 3.
 * Leaving the screen by back or by pause disposes the timer first, so none of those completion
 * steps run.
 */
package com.mc.clear.files.ui.home

import app.agreement.store.SettingsStore

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

import kotlin.random.Random
import com.mc.clean.files.ui.home.FinishActivity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.mc.clear.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.view.NumberAnimTextView

import java.util.concurrent.TimeUnit

import kotlin.Pair
import org.jetbrains.anko.startActivity

/**
 *    summary :手机加速
 */
class PhoneYHSpeedActivity : BaseYHActivity() {

    var mdDisposable: Disposable? = null
    private var isStartLoadGG: Boolean = false
    /**
     * Amount subtracted from the stored used percent on completion; the on-screen counter does not
     * use it.
     */
    private var speedup = 0
    override fun setLayoutId(): Int {
        return R.layout.yh_activity_phone_speed
    }


    override fun initData() {

    }

    private fun startTest() {
        // Emits 0 to 3, the first after 1 s and then one per second, so completion arrives about 4
        // s in, matching the 4000 ms counter duration.
        mdDisposable =io.reactivex.Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                }
                .doOnComplete (Action {
                    findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
                    // With a used percent of 70 and speedup 5, the stored value becomes 65; no
                    // lower bound is applied here.
                    SettingsStore.getInstance().setUsedPercent( SettingsStore.getInstance().getUsedPercent() - speedup)
                    MmkvUtil.set("speed_time",System.currentTimeMillis())
                    toFinish()
                }).subscribe()
    }

    private fun toFinish(){
        startActivity<FinishActivity>(Pair("from_statu",3))
        isStartLoadGG = false
        finish()

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.rl_waste)
        )
        StatusBarUtil.darkMode(this, false)

        RxUtils.doubleClick(
            findViewById<RelativeLayout>(R.id.rl_waste),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    onBackPressed()
                }

            })
        RxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_stop),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    onBackPressed()
                }

            })

        // nextInt(9) yields 0 to 8, so speedup ranges from 3 to 11.
        speedup = Random.nextInt(9) + 3

        findViewById<NumberAnimTextView>(R.id.tv_speedup).setDuration(4000)
        findViewById<NumberAnimTextView>(R.id.tv_speedup).setNumbers("0",  "100")
        findViewById<NumberAnimTextView>(R.id.tv_speedup).setPostfixString("%")
        startTest()
    }

    override fun onBackPressed() {
        // Back is honoured only while isStartLoadGG is false, and it cancels the timer before the
        // activity closes.
        if (!isStartLoadGG){
            mdDisposable?.dispose()
            super.onBackPressed()
        }

    }

    override fun onPause() {
        super.onPause()
        // Pausing before the fourth tick cancels the run and closes the screen, so the used
        // percent and speed_time stay unchanged.
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }
}
