/*
 * Timed progress screen. initView sets the title and tip according to clean_type. initData starts
 * a ticker that fills the progress bar; when the ticker completes, the result screen opens and
 * this one closes. Both the back key and the toolbar arrow go through a confirmation dialog. Every
 * exit path disposes the ticker's subscription.
 */
package com.mc.clean.files.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.agreement.dialog.PhoneCleanDialog
import com.mc.clean.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.StatusBarUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

/**
 * 手机清灰 (clean_type 5) / 手机排水 (clean_type 6): runs for ten seconds, then opens
 * PhoneCleanResultActivity with the same clean_type.
 */
class PhoneCleanActivity : BaseYHActivity() {
    private var mdDisposable: Disposable? = null
    /**
     * 5 unless the intent carries clean_type. Only 6 selects the drainage texts; any other value
     * gets the dust-cleaning texts and is passed on unchanged.
     */
    private var cleanType = 5

    override fun setLayoutId(): Int = com.mc.clear.files.R.layout.activity_phone_clean

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_phone_clean_top))
        StatusBarUtil.darkMode(this, true)
        cleanType = intent.getIntExtra("clean_type", 5)
        findViewById<TextView>(R.id.tv_phone_clean_title).text = if (cleanType == 6) "手机排水" else "手机清灰"
        findViewById<TextView>(R.id.tv_phone_clean_tip).text =
            if (cleanType == 6) "正在排水，请将扬声器朝下" else "正在清灰，请将扬声器朝下"
        // Sends the arrow through onBackPressed, so it shows the same confirmation dialog as the
        // back key.
        findViewById<ImageView>(R.id.iv_phone_clean_back).setOnClickListener { onBackPressed() }
    }

    /**
     * The ticker emits 1 to 100 on a background timer, the first value after 100 ms. observeOn
     * moves each value to the main thread before it touches the views.
     */
    override fun initData() {
        // 100 steps of 100 ms: the progress reaches 100% after ten seconds.
        mdDisposable = Flowable.intervalRange(1, 100, 100, 100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Each value is used directly as the percentage: the 37th tick sets the bar to 37
                // and shows "37%".
                findViewById<ProgressBar>(R.id.progress_phone_clean).progress = it.toInt()
                findViewById<TextView>(R.id.tv_phone_clean_progress).text = "$it%"
            }.doOnComplete {
                // Runs only if the ticker reaches 100 without being disposed. The result screen
                // gets the same clean_type.
                startActivity<PhoneCleanResultActivity>("clean_type" to cleanType)
                finish()
            }.subscribe()
    }

    override fun onBackPressed() {
        // Back never closes the screen directly. The ticker keeps running while the dialog is up,
        // and if it finishes first the result screen still opens.
        val dialog = PhoneCleanDialog(this)
        dialog.setListener(object : PhoneCleanDialog.ClickSureListener {
            override fun onClickSure() {
                // Disposed before finish, so a pending tick can't open the result screen after the
                // user has left.
                mdDisposable?.dispose()
                finish()
            }
        })
        dialog.show()
    }

    override fun onDestroy() {
        // Stops the ticker however the activity ends, so no callback reaches the views of a
        // destroyed activity.
        mdDisposable?.dispose()
        super.onDestroy()
    }
}
