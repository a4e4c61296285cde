/*
 * Shows a battery optimisation screen. A counter on tv_battery runs from 0 to 100 percent while a
 * four-second timer runs, and when the timer ends the screen opens FinishActivity and closes. The
 * back area and tv_stop both leave through onBackPressed, which cancels the timer first. Pausing
 * the activity for any reason also cancels the timer and finishes the activity.
 */
package com.mc.clean.files.ui.home

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import android.os.Bundle
import android.view.View

import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clear.files.R

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.yh_activity_battery_opt.*
import org.jetbrains.anko.startActivity

class BatteryYHOptActivity : BaseYHActivity() {

    private var mdDisposable: Disposable? = null
    private var isStartLoadGG = false

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_battery_opt
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this, false)
        RxUtils.doubleClick(rl_waste, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(tv_stop, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        tv_battery.setDuration(4000)
        tv_battery.setNumbers("0", "100")
        tv_battery.setPostfixString("%")

        startTest()
    }

    override fun initData() {
    }

    private fun startTest() {
        // intervalRange emits 0 through 3, the first after one second and the rest one second
        // apart, so it completes about four seconds after subscribing; the items themselves are
        // ignored.
        mdDisposable = Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
            }.doOnComplete {
                tv_stop.visibility = View.GONE
                toFinish()
            }.subscribe()
    }

    private fun toFinish() {
        // The extra from_statu = 4 is handed to FinishActivity.
        startActivity<FinishActivity>("from_statu" to 4)
        isStartLoadGG = false
        finish()
    }

    override fun onBackPressed() {
        // Back is acted on only while isStartLoadGG is false. The timer is cancelled before the
        // activity closes, so doOnComplete cannot open FinishActivity afterwards.
        if (!isStartLoadGG) {
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Because the timer is disposed here, a pause before it completes ends the screen without
        // reaching FinishActivity.
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }
}
