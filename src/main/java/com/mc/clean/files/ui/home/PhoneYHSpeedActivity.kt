/*
 * Runs a short speed-up screen that ends on FinishActivity. initView wires two controls to back
 * navigation, picks a random speedup, starts a 0 to 100 percent number animation and starts the
 * timer. When the timer completes on the main thread, it hides the stop button, lowers the stored
 * used percent, records "speed_time" and hands off to FinishActivity. Back or pause disposes the
 * shared timer first, so the completion steps never run.
 */
package com.mc.clean.files.ui.home

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.agreement.store.SettingsStore
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.view.NumberAnimTextView
import com.mc.clear.files.R
import java.util.concurrent.TimeUnit
import kotlin.Pair
import kotlin.random.Random
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import org.jetbrains.anko.startActivity

class PhoneYHSpeedActivity : BaseYHActivity() {
    /**
     * Holds the subscription created in startTest; onBackPressed and onPause dispose it to cancel
     * the run.
     */
    private var mdDisposable: Disposable? = null

    /**
     * Back is blocked while this is true, but every assignment in this class sets it to false.
     */
    private var isStartLoadGG = false
    /**
     * Random.nextInt(9) returns 0 to 8, so speedup is 3 to 11; a draw of 5 gives 8.
     */
    private var speedup = 0

    override fun setLayoutId(): Int = R.layout.yh_activity_phone_speed

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.darkMode(this, false)
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_stop), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        speedup = Random.nextInt(9) + 3
        // The animation lasts 4000 ms, about as long as the timer in startTest, which completes
        // after its fourth tick at 4 s.
        findViewById<NumberAnimTextView>(R.id.tv_speedup).duration = 4000
        findViewById<NumberAnimTextView>(R.id.tv_speedup).setNumbers("0", "100")
        findViewById<NumberAnimTextView>(R.id.tv_speedup).setPostfixString("%")
        startTest()
    }

    override fun initData() {
    }

    // Four one-second ticks; when done, lower the stored used percent by speedup and show the finish page
    private fun startTest() {
        // intervalRange emits 0 to 3, the first after a 1 s delay and then one every second.
        // observeOn moves the completion action to the main thread so it can change views.
        mdDisposable = Observable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
            }.doOnComplete(object : Action {
                override fun run() {
                    findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
                    // With a used percent of 50 and speedup 8, the stored one becomes 42.
                    SettingsStore.getInstance().setUsedPercent(SettingsStore.getInstance().usedPercent - speedup)
                    // Saves the completion time in milliseconds under "speed_time".
                    MmkvUtil.set("speed_time", System.currentTimeMillis())
                    toFinish()
                }
            }).subscribe()

    }

    private fun toFinish() {
        // Passes "from_statu" 3 to FinishActivity, then this page closes.
        startActivity<FinishActivity>(Pair("from_statu", 3))
        isStartLoadGG = false
        finish()
    }

    override fun onBackPressed() {
        if (!isStartLoadGG) {
            // Disposing stops the completion action, so leaving early neither changes the used percent
            // nor opens FinishActivity.
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Any pause cancels the run and closes the page, leaving the used percent unchanged.
        mdDisposable?.dispose()
        isStartLoadGG = false
        // This also runs when toFinish opens FinishActivity; disposing the already completed timer
        // then has no effect.
        finish()
    }
}
