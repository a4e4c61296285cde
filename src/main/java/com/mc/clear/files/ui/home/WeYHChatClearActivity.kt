/*
 * Runs a cache-clean screen that shows four random byte counts as if they were found caches.
 * initView first checks a timestamp in SPUtils and may skip to FinishActivity. Otherwise it posts
 * a message whose handler calls update(), which animates the total. When that animation ends,
 * update() shows the per-category sizes and a SizeDialog. Agreeing in the dialog stores the
 * timestamp that arms the skip and opens WeYHChatAnimActivity.
 */
package com.mc.clear.files.ui.home

import com.mc.clean.files.ui.home.FinishActivity
import app.agreement.dialog.SizeDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.mc.clear.files.R
import com.mc.clean.files.bean.MessageYHWrap
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.AnimatorUtils
import com.mc.clean.files.util.ArithUtil
import com.mc.clean.files.util.DataCleanManager
import com.mc.clean.files.util.SPUtils
import com.mc.clean.files.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent
import java.util.Date
import org.greenrobot.eventbus.EventBus

class WeYHChatClearActivity : BaseYHActivity() {

    /**
     * Each of the four size fields is a byte count set once in initView; update() sums them and
     * shows each in its own TextView.
     */
    private var wechatSize: Long = 0

    var total: Long = 0

    var file: Long = 0

    var expression: Long = 0

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * update() runs there, after the current initView call has returned; the message contents are
     * ignored.
     */
    var handler: Handler = object: Handler() {
        override fun handleMessage(msg: Message) {
            update()
        }
    }

    private fun update() {
        // Slides the background in from one full width to the left to its laid-out place;
        // fillAfter keeps it there once the 3 s end.
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        translateAnimation.duration = 3000
        translateAnimation.fillAfter = true
        findViewById<ImageView>(R.id.iv_yy_bg).startAnimation(translateAnimation)

        ArithUtil.div(ArithUtil.div(total + wechatSize + file + expression.toDouble(), 1024.0), 1024.0)
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setDuration(3000)
        // Each size lies between 10485760 and 15728640 bytes, so this sum is between 40 and 60 MB.
        var totalMb = DataCleanManager.getFormatSizeNo(total + wechatSize + file + expression.toDouble())
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setNumberString("${totalMb}")
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setOnEndListener(object: NumberAnimTextView.OnEndListener {
            override fun onEndListener() {
                // The counter can finish after the activity has started closing; without this
                // return, the views would be changed and a dialog shown for a closing window.
                if (isFinishing) {
                    return
                }
                findViewById<LinearLayout>(R.id.ll_total_cache).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_one).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_two).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_4).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_oval).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_one).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_two).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_3).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_4).visibility = View.INVISIBLE

                findViewById<TextView>(R.id.tv_total_cache).text = totalMb + "M"

                findViewById<TextView>(R.id.tv_cache).text = DataCleanManager.getFormatSize(wechatSize.toDouble())

                findViewById<TextView>(R.id.tv_cache_two).text = DataCleanManager.getFormatSize(total.toDouble())
                findViewById<TextView>(R.id.tv_cache_3).text = DataCleanManager.getFormatSize(file.toDouble())
                findViewById<TextView>(R.id.tv_cache_4).text = DataCleanManager.getFormatSize(expression.toDouble())


                var  sizeDialog = SizeDialog(this@WeYHChatClearActivity, DataCleanManager.getFormatSize(total + wechatSize + file + expression.toDouble()))
                sizeDialog.setActionListener(object: SizeDialog.ActionListener {
                    override fun onCancel() {
                        finish()
                    }

                    // The stored time is what initView compares against, so the dialog path is the
                    // only one here that arms the five-minute skip.
                    override fun onClickAgree() {
                        val currentTime = Date().time
                        SPUtils.getInstance().put("wx_time", currentTime)
                        var intent = Intent(this@WeYHChatClearActivity, WeYHChatAnimActivity::class.java)
                        startActivity(intent)
                        finish()
                    }

                })
                sizeDialog.show()
            }

        })
    }

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_wechart_clear
    }

    /**
     * Consumes every back key event, down and up, so the system back action never closes this
     * screen; the top-bar button and the dialog are the ways out.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                true
            }
            else -> {
                super.dispatchKeyEvent(event)
            }
        }
    }

    /**
     * Posting rather than calling update() directly defers it until initView has returned, so the
     * sizes assigned after this call are already set when update() reads them.
     */
    fun postUpdate() {
        val message = Message()
        message.obj = 1
        handler.sendMessage(message)
    }

    override fun initData() {


        EventBus.getDefault().post(MessageYHWrap.getInstance("notifi"))

    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "paqlds_wxzq")
        val currentTime = Date().time
        val last = SPUtils.getInstance().getLong("wx_time")
        // Cleaned within the last five minutes: go straight to the finish screen
        if (currentTime - last < 5 * 1000 * 60) {
            var intent = Intent(this, FinishActivity::class.java)
            // from_statu 5 is the value this screen passes; FinishActivity reads it.
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
            return
        }

        postUpdate()
        // Each size is a random value between 10 MB and 15 MB
        wechatSize = (10*1024*1024+Math.random() * 5*1024*1024).toLong()
        total = (10*1024*1024+Math.random() * 5*1024*1024).toLong()
        file = (10*1024*1024+Math.random() * 5*1024*1024).toLong()
        expression = (10*1024*1024+Math.random() * 5*1024*1024).toLong()
        AnimatorUtils.startRotation(findViewById<ImageView>(R.id.iv_oval))

        AnimatorUtils.startRotation(findViewById<ImageView>(R.id.iv_oval_one))

        AnimatorUtils.startRotation(findViewById<ImageView>(R.id.iv_oval_two))

        AnimatorUtils.startRotation(findViewById<ImageView>(R.id.iv_oval_3))

        AnimatorUtils.startRotation(findViewById<ImageView>(R.id.iv_oval_4))

        findViewById<RelativeLayout>(R.id.rl_deep_back).setOnClickListener {
            finish()
        }
        // Unlike the dialog's agree action, this button does not store wx_time.
        findViewById<TextView>(R.id.tv_start_clear).setOnClickListener {
            var intent = Intent(this, WeYHChatAnimActivity::class.java)
            startActivity(intent)
            finish()

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending update message, so update() does not run once the activity is
        // destroyed, including when initView finished early.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(MessageYHWrap.getInstance("show"))
    }

}
