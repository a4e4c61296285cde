/*
 * Runs a timed, simulated junk scan followed by a timed cleanup animation, then opens the finish
 * page. initView reads the stored junk size and starts startTest, whose 800 ms timer ticks one
 * category complete at a time and raises the displayed size. When that timer completes, the stop
 * button's label changes to "放心清理". Clicking it starts startClear, whose 1 s timer slides each
 * category row off screen. Both timers share mdDisposable and run on the main thread so their
 * callbacks can touch views; onPause and back presses dispose whichever one is active.
 */
package com.mc.clean.files.ui.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import app.agreement.store.SettingsStore
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.SizeUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.view.NumberAnimTextView
import com.mc.clear.files.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.yh_activity_clear_rubbish.*
import org.jetbrains.anko.startActivity
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 垃圾清理页
 */
class ClearRubbishActivity : BaseYHActivity() {
    private var isStartLoadGG = false

    /**
     * Tenth of the stored junk size, rounded to two decimals; each step of the scan display is a
     * multiple of it.
     */
    private var rubbishSize = 0.0
    /**
     * Holds the scan timer first and the cleanup timer later; the scan has already completed
     * before startClear overwrites it.
     */
    private var mdDisposable: Disposable? = null

    override fun setLayoutId() = R.layout.yh_activity_clear_rubbish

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
                // The button label doubles as page state: "停止" leaves, "放心清理" starts cleaning, and
                // "清理中" matches neither branch, so repeated clicks during cleaning are ignored.
                if (tv_stop.text.toString() == "停止") {
                    onBackPressed()
                } else if (tv_stop.text.toString() == "放心清理") {
                    tv_stop.text = "清理中"
                    tv_scan_finish1.text = "清理中"
                    tv_scan_finish2.text = "清理中"
                    startClear()
                }
            }
        })

        // 固定用点作小数点，否则部分语言环境下无法解析回 Double
        rubbishSize = String.format(Locale.ROOT, "%.2f", SettingsStore.getInstance().getJunkSize() / 10).toDouble()
        // First count-up, from zero to rubbishSize; for a stored size of 123.4 it runs from 0.00
        // to 12.34.
        tv_rubbish_size.setDuration(1600)
        tv_rubbish_size.setNumbers("0.00", rubbishSize.toString())
        tv_rubbish_size.setPostfixString("MB")

        startTest()

    }

    // 模拟扫描：第 1、3、5、7 次计时各完成一项并增大显示的垃圾大小，结束后完成最后一项
    private fun startTest() {
        iv_progress_complate_1.visibility = View.GONE
        iv_progress_complate_2.visibility = View.GONE
        iv_progress_complate_3.visibility = View.GONE
        iv_progress_complate_4.visibility = View.GONE
        iv_progress_complate_5.visibility = View.GONE
        progressbar_1.visibility = View.VISIBLE
        progressbar_2.visibility = View.VISIBLE
        progressbar_3.visibility = View.VISIBLE
        progressbar_4.visibility = View.VISIBLE
        progressbar_5.visibility = View.VISIBLE
        // Emits 0 through 9: the first value comes after 800 ms, then one every 800 ms, so
        // completion lands at about 8000 ms. Updates fire on odd values, 1600 ms apart, which
        // matches each 1600 ms count-up.
        mdDisposable = Observable.intervalRange(0, 10, 800, 800, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // With rubbishSize 12.34, the display climbs to about 37.02, 74.04 and 98.72 on
                // values 1, 3 and 5, and to the full 123.4 on value 7.
                if (it == 1L) {
                    iv_progress_complate_1.visibility = View.VISIBLE
                    progressbar_1.visibility = View.GONE
                    tv_rubbish_size.setDuration(1600)
                    tv_rubbish_size.setNumbers(
                        rubbishSize.toString(),
                        (rubbishSize * 3).toString()
                    )
                    tv_rubbish_size.setPostfixString("MB")
                } else if (it == 3L) {
                    iv_progress_complate_2.visibility = View.VISIBLE
                    progressbar_2.visibility = View.GONE
                    tv_rubbish_size.setDuration(1600)
                    tv_rubbish_size.setNumbers(
                        (rubbishSize * 3).toString(),
                        (rubbishSize * 6).toString()
                    )
                    tv_rubbish_size.setPostfixString("MB")
                } else if (it == 5L) {
                    iv_progress_complate_3.visibility = View.VISIBLE
                    progressbar_3.visibility = View.GONE
                    tv_rubbish_size.setDuration(1600)
                    tv_rubbish_size.setNumbers(
                        (rubbishSize * 6).toString(),
                        (rubbishSize * 8).toString()
                    )
                    tv_rubbish_size.setPostfixString("MB")
                } else if (it == 7L) {
                    iv_progress_complate_4.visibility = View.VISIBLE
                    progressbar_4.visibility = View.GONE
                    tv_rubbish_size.setDuration(1600)
                    tv_rubbish_size.setNumbers(
                        (rubbishSize * 8).toString(),
                        SettingsStore.getInstance().getJunkSize().toString()
                    )
                    tv_rubbish_size.setPostfixString("MB")
                }
            }
            .doOnComplete {
                // Runs after value 9, so the last category finishes about 1.6 s after the display
                // reached the full size.
                iv_progress_complate_5.visibility = View.VISIBLE
                progressbar_5.visibility = View.GONE
                tv_stop.text = "放心清理"
                tv_scan_finish1.text = "扫描完成"
                tv_scan_finish2.text = "扫描完成"
            }
            .subscribe()
    }

    override fun onPause() {
        super.onPause()
        // Disposes the active timer, then finishes the page. If cleaning is interrupted, its
        // completion never runs, so the stored junk size is not reset.
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }

    override fun onBackPressed() {
        if (!isStartLoadGG) {
            // Stops the timer before leaving so no callback updates views of a finishing activity.
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    private fun toFinish() {
        // Passes from_statu = 2 as an extra to FinishActivity.
        startActivity<FinishActivity>("from_statu" to 2)
        finish()
    }

    override fun initData() {
    }

    // 每秒把一行垃圾项滑出屏幕，全部完成后清零并跳到完成页
    private fun startClear() {

        // Emits 0 through 5, the first value at once and then one per second. Values 0 to 4 each
        // start a 1 s slide for one row. Value 5 does nothing, which gives the last slide time to
        // end before completion at about 5 s.
        mdDisposable = Observable.intervalRange(0, 6, 0, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (it == 0L) {
                    // Slides the row right by the full screen width, which takes it fully off
                    // screen.
                    animator = ObjectAnimator.ofFloat(
                        ll_hclj,
                        "translationX",
                        0f,
                        SizeUtils.getScreenWidth(this).toFloat()
                    )
                    animator!!.setDuration(1000)
                    animator!!.start()
                } else if (it == 1L) {
                    animator = ObjectAnimator.ofFloat(ll_xzcl, "translationX", 0f, SizeUtils.getScreenWidth(this).toFloat())
                    animator!!.setDuration(1000)
                    animator!!.start()
                } else if (it == 2L) {
                    animator = ObjectAnimator.ofFloat(ll_gglj, "translationX", 0f, SizeUtils.getScreenWidth(this).toFloat())
                    animator!!.setDuration(1000)
                    animator!!.start()
                } else if (it == 3L) {
                    animator = ObjectAnimator.ofFloat(ll_wyazb, "translationX", 0f, SizeUtils.getScreenWidth(this).toFloat())
                    animator!!.setDuration(1000)
                    animator!!.start()
                } else if (it == 4L) {
                    animator = ObjectAnimator.ofFloat(
                        ll_qtlj,
                        "translationX",
                        0f,
                        SizeUtils.getScreenWidth(this).toFloat()
                    )
                    animator!!.setDuration(1000)
                    animator!!.start()
                }

            }.doOnComplete {
                // The junk size is zeroed only here, after all five slides, and the page then
                // moves to the finish page.
                SettingsStore.getInstance().setJunkSize(0.0)
                toFinish()
            }
            .subscribe()
    }

    /**
     * Reassigned on every cleanup tick to the slide just started; only the latest animator stays
     * referenced.
     */
    var animator: ValueAnimator? = null


}
