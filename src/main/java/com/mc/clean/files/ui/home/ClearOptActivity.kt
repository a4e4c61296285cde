package com.mc.clean.files.ui.home

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import android.os.Bundle
import android.view.View

import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clear.files.R
import kotlinx.android.synthetic.main.yh_activity_clear_opt.*
import org.jetbrains.anko.startActivity

import java.util.concurrent.TimeUnit

import kotlin.random.Random

class ClearOptActivity : BaseYHActivity() {
    /**
     * True when a run finished within the last ten minutes; changeScore then leaves the stored
     * score as it is.
     */
    @JvmField
    var isChangeScore = false
    @JvmField
    var score = 0
    /**
     * While true, onBackPressed ignores the back action; the code here only ever sets it to false.
     */
    @JvmField
    var isStartLoadGG: Boolean = false
    /**
     * Holds the tick subscription so back presses and onPause can stop the run.
     */
    @JvmField
    var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_clear_opt
    }

    private fun changeScore() {
        if (!isChangeScore) {
            // Each call adds 3 to 9, since nextInt(7) gives 0..6. A run makes three calls, so a
            // fresh score of 65..79 ends between 74 and 106.
            score += Random.nextInt(7) + 3
            // Saved at once so that a rerun within ten minutes shows this same total.
            MmkvUtil.set("clear_opt_score", score)
            tv_opt_score.text = score.toString()
        }
    }

    private fun startTest() {
        tv_progress_name_1.text = "优化中"
        tv_progress_name_2.text = "优化中"
        tv_progress_name_3.text = "优化中"
        iv_progress_complate_1.visibility = View.GONE
        iv_progress_complate_2.visibility = View.GONE
        iv_progress_complate_3.visibility = View.GONE
        progressbar_1.visibility = View.VISIBLE
        progressbar_2.visibility = View.VISIBLE
        progressbar_3.visibility = View.VISIBLE

        // Emits 0..5, one per second after a one-second delay
        mdDisposable = Flowable.intervalRange(0L, 6L, 1L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Tick 1 completes the first row and tick 3 the second. Ticks 0, 2, 4 and 5 change
                // nothing. The third row completes in doOnComplete after tick 5, about six seconds
                // after subscribing.
                when (it) {
                    1L -> {
                        tv_progress_name_1.text = "优化完成"
                        iv_progress_complate_1.visibility = View.VISIBLE
                        progressbar_1.visibility = View.GONE
                        changeScore()
                    }
                    3L -> {
                        tv_progress_name_2.text = "优化完成"
                        iv_progress_complate_2.visibility = View.VISIBLE
                        progressbar_2.visibility = View.GONE
                        changeScore()
                    }
                }
            }.doOnComplete {
                tv_progress_name_3.text = "优化完成"
                iv_progress_complate_3.visibility = View.VISIBLE
                progressbar_3.visibility = View.GONE
                changeScore()
                // initView compares against this timestamp to decide whether to reuse the saved
                // score.
                MmkvUtil.set("clear_opt_time", System.currentTimeMillis())
                tv_stop.visibility = View.GONE
                toFinish()
            }.subscribe()
    }

    private fun toFinish() {
        // Closing this activity right after launching FinishActivity means going back from there
        // does not return here.
        startActivity<FinishActivity>("from_statu" to 1)
        isStartLoadGG = false
        finish()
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
        // Example: with the last run finished 300000 ms ago, 300000 <= 600000, so the saved score
        // is reused and no points are added.
        if (System.currentTimeMillis() - MmkvUtil.getLong("clear_opt_time") <= 10 * 60 * 1000L) {
            score = MmkvUtil.getInt("clear_opt_score")
            isChangeScore = true
        } else {
            isChangeScore = false
            score = Random.nextInt(15) + 65
            MmkvUtil.set("clear_opt_score", score)
        }

        tv_opt_score.duration = 1500L
        tv_opt_score.setNumbers("1", score.toString())

        // Runs last because changeScore depends on score and isChangeScore being set above.
        startTest()
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        if (!isStartLoadGG) {
            // Disposing stops the ticks, so doOnComplete never runs and FinishActivity is not
            // opened.
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen cancels the run and closes the activity; this also runs when toFinish
        // opens FinishActivity.
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }
}
