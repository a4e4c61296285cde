/*
 * Shows a deep-clean screen that reports internal storage usage and runs a timed three-step
 * progress sequence before unlocking three category rows. initView fills the used-percent score
 * and the used/total text from StatFs figures for the data directory, disables the rows, and then
 * calls startTest. startTest emits 0 to 3 on an io thread with pauses, and the main thread marks
 * each matching step row as done. On completion the rows show arrows, are re-enabled and get click
 * listeners, while back and stop both dispose the sequence through onBackPressed.
 */
package com.mc.clean.files.ui.home

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import io.reactivex.FlowableOnSubscribe

import org.jetbrains.anko.startActivity

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.mc.clean.files.R.id
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.view.NumberAnimTextView
import com.mc.clear.files.R

import io.reactivex.BackpressureStrategy

import java.io.File
import java.text.DecimalFormat

import kotlin.Pair

class DeepYHClearActivity: BaseYHActivity() {
    /**
     * Called only from the completion handler, so the rows respond to taps only after the sequence
     * ends. The video/photo row passes file_type 1 to its activity.
     */
    private fun setClickListener() {
        RxUtils.doubleClick(findViewById<LinearLayout>(id.ll_azb),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                   startActivity<InstallPkgActivity>()
                }
            })

        RxUtils.doubleClick(findViewById<LinearLayout>(id.ll_sptp),object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<VideoPhotoActivity>(Pair("file_type",1))
            }
        })

        RxUtils.doubleClick(findViewById<LinearLayout>(id.ll_ypwj), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<AudioFileActivity>()
            }
        })
    }

    private fun startTest() {
        // The Disposable is kept so that onBackPressed can cancel the sequence. The sleeps run on
        // the io scheduler thread, so the main thread is never blocked while waiting.
        mdDisposable = Flowable
            .create(FlowableOnSubscribe {
                // Value 0 matches no branch in doOnNext, so the first second changes nothing on
                // screen.
                it.onNext(0)
                // An interrupted sleep is swallowed, and the next value is emitted at once.
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                }
                it.onNext(1)
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                }
                it.onNext(2)
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                }
                it.onNext(3)
                try {
                    // The last pause is only 50 ms, so step 3's done icon shows only briefly
                    // before the completion handler replaces it with the arrow.
                    Thread.sleep(50)
                } catch (e: Exception) {
                }
                it.onComplete()
            }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext { step ->
                if (step != null && step == 1) {
                    //执行第一步扫描完成
                    findViewById<TextView>(id.tv_progress_name_1).setText("扫描完成")
                    findViewById<ImageView>(id.iv_progress_complate_1).visibility = View.VISIBLE
                    findViewById<ProgressBar>(id.progressbar_1).visibility = View.GONE
                    findViewById<ImageView>(id.iv_next_1).visibility = View.GONE
                } else if (step != null && step == 2) {
                    //执行第二步扫描完成
                    findViewById<TextView>(id.tv_progress_name_2).setText("扫描完成")
                    findViewById<ImageView>(id.iv_progress_complate_2).visibility = View.VISIBLE
                    findViewById<ProgressBar>(id.progressbar_2).visibility = View.GONE
                    findViewById<ImageView>(id.iv_next_2).visibility = View.GONE

                } else if (step != null && step == 3) {
                    //执行第三步扫描完成
                    findViewById<TextView>(id.tv_progress_name_3).setText("扫描完成")
                    findViewById<ImageView>(id.iv_progress_complate_3).visibility = View.VISIBLE
                    findViewById<ProgressBar>(id.progressbar_3).visibility = View.GONE
                    findViewById<ImageView>(id.iv_next_3).visibility = View.GONE
                }
            }.doOnComplete(object : Action {
                // Swaps every done icon for an arrow and re-enables the rows that initView
                // disabled. Only after that does it attach their listeners.
                override fun run() {
                    findViewById<TextView>(id.tv_scan_state).setText("扫描完成")
                    findViewById<TextView>(id.tv_stop).visibility = View.GONE
                    //隐藏每一步的完成图标，显示进入箭头
                    findViewById<ImageView>(id.iv_progress_complate_1).visibility = View.GONE
                    findViewById<ImageView>(id.iv_progress_complate_2).visibility = View.GONE
                    findViewById<ImageView>(id.iv_progress_complate_3).visibility = View.GONE
                    findViewById<ImageView>(id.iv_next_1).visibility = View.VISIBLE
                    findViewById<ImageView>(id.iv_next_2).visibility = View.VISIBLE
                    findViewById<ImageView>(id.iv_next_3).visibility = View.VISIBLE
                    findViewById<LinearLayout>(id.ll_azb).setEnabled(true)
                    findViewById<LinearLayout>(id.ll_sptp).setEnabled(true)
                    findViewById<LinearLayout>(id.ll_ypwj).setEnabled(true)
                    setClickListener()
                }
            }).subscribe()
    }
    @JvmField
    var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_deep_clear
    }

    /**
     * Free bytes are available blocks times block size. Both are widened to Long before
     * multiplying, because 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which is beyond Int
     * range.
     */
    fun getAvailableInternalMemorySize(): Long {
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.getPath())
        val blockSize = stat.getBlockSize().toLong()
        val availableBlocks = stat.getAvailableBlocks().toLong()
        return availableBlocks * blockSize
    }

    /**
     * 获取内部存储总大小
     *
     * @return 总大小，单位为B。
     */
    fun getTotalInternalMemorySize(): Long {
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.getPath())
        val blockSize = stat.getBlockSize().toLong()
        val totalBlocks = stat.getBlockCount().toLong()
        return totalBlocks * blockSize
    }
    override fun initView(bundle: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(id.rl_waste))
        StatusBarUtil.darkMode(this, false)
        RxUtils.doubleClick(findViewById<RelativeLayout>(id.rl_waste),object : RxUtils.OnEvent {
            override fun onEventClick() {
             onBackPressed()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(id.tv_stop), object : RxUtils.OnEvent {
            override fun onEventClick() {
               onBackPressed()
            }
        })
        findViewById<LinearLayout>(id.ll_azb).setEnabled(false)
        findViewById<LinearLayout>(id.ll_sptp).setEnabled(false)
        findViewById<LinearLayout>(id.ll_ypwj).setEnabled(false)
        // 1024*1024*1024 is 1,073,741,824 and fits in Int, and the leading 1.0f makes the division
        // floating-point. For example, 64 GiB total with 16 GiB free gives totalGb 64.0, usedGb
        // 48.0 and usedPercent 75.
        val totalGb = 1.0f * getTotalInternalMemorySize() / (1024*1024*1024)
        val usedGb = 1.0f * (getTotalInternalMemorySize() - getAvailableInternalMemorySize()) / (1024*1024*1024)
        // StatFs is queried again on each call, so the three figures can come from slightly
        // different moments. If the total is 0, the float division gives NaN, and toInt turns that
        // into 0.
        val usedPercent = 1.0f * (getTotalInternalMemorySize() - getAvailableInternalMemorySize()) * 1.0f / (getTotalInternalMemorySize()) * 1.0f * 100
        findViewById<NumberAnimTextView>(id.tv_opt_score).text = usedPercent.toInt().toString()
        // The "#.0" pattern keeps one decimal, so 47.96 shows as "48.0".
        findViewById<TextView>(id.tv_av_tot_memory).text =  "已用/共：" + DecimalFormat("#.0").format(usedGb) + "GB/" + DecimalFormat("#.0").format(totalGb) + "GB"
        // Runs after the rows are disabled, so they stay locked until the sequence completes.
        startTest()
    }

    override fun onBackPressed() {
        // The null check covers a back press before startTest has stored the Disposable. Disposing
        // stops later emissions from updating views after the screen closes.
        if (mdDisposable != null)mdDisposable!!.dispose()
        super.onBackPressed()
    }

    override fun initData() {

    }

}
