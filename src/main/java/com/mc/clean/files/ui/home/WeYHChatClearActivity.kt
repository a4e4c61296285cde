/*
 * Shows a chat-junk scan screen and then hands off to the cleaning animation screen. If the
 * "wx_time" timestamp stored in SPUtils is under five minutes old, it goes straight to
 * FinishActivity. Otherwise it fills the four size fields with random byte counts, spins five ring
 * images and queues a handler message. That message makes update() slide a background image and
 * animate the junk size from SettingsStore. When that number animation ends, the callback shows
 * the per-category rows, built from the same four fields, and opens WeYHChatAnimActivity. The back
 * key is consumed, so it never closes this screen.
 */
package com.mc.clean.files.ui.home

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
import app.agreement.store.SettingsStore
import com.mc.clean.files.R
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

class WeYHChatClearActivity :BaseYHActivity(){

    /**
     * Byte counts set at random in initView, formatted into the category rows when the number
     * animation ends, and also reachable through the getters and setters below.
     */
    private var total: Long = 0
    private var file: Long = 0
    private var wechatSize: Long = 0
    private var expression: Long = 0

    /**
     * Created on the main thread with the no-argument constructor, so it runs on that thread's
     * Looper; any message it receives triggers update(), whatever the message holds.
     */
    private  var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            update()
        }
    }

    override fun setLayoutId(): Int {
        return com.mc.clear.files.R.layout.yh_activity_wechart_clear
    }
    override fun initData() {
        // Saves the current epoch millis under "wx_time", the same key initView compares against
        // to decide whether to skip the scan.
        SPUtils.getInstance().put("wx_time",Date().time)
        EventBus.getDefault().post(MessageYHWrap.getInstance("notifi"))
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this@WeYHChatClearActivity,
            "paqlds_wxzq")
        // Cleaned within the last five minutes: go straight to the result screen
        if(Date().time -SPUtils.getInstance().getLong("wx_time")<5*60*1000){

            // Passes 5 as "from_statu" to FinishActivity; finish() removes this screen so it is
            // not left in the back stack.
            var intent = Intent(this, FinishActivity::class.java)
            intent.putExtra("from_statu", 5);
            startActivity(intent)
            finish()
        }else{
            // sendMessage only queues the message, so update() runs after initView returns, by
            // which time the four sizes below have been assigned.
            postUpdate()
            // Random sizes between 10 MB and 15 MB
            wechatSize = (10*1024*1024+Math.random()*5*1024*1024).toLong()
            total = (10*1024*1024+Math.random()*5*1024*1024).toLong()
            file = (10*1024*1024 + Math.random()*5*1024*1024).toLong()
            expression = (10*1024*1024+Math.random()*5*1024*1024).toLong()

            AnimatorUtils.startRotation(findViewById(R.id.iv_oval))
            AnimatorUtils.startRotation(findViewById(R.id.iv_oval_one))
            AnimatorUtils.startRotation(findViewById(R.id.iv_oval_two))
            AnimatorUtils.startRotation(findViewById(R.id.iv_oval_3))
            AnimatorUtils.startRotation(findViewById(R.id.iv_oval_4))
            // The back row and the start button are wired only in the scanning branch.
            findViewById<RelativeLayout>(R.id.rl_deep_back).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
            // Lets the user skip the rest of the number animation and open the cleaning animation
            // at once.
            findViewById<TextView>(R.id.tv_start_clear).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(this@WeYHChatClearActivity, WeYHChatAnimActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            })

        }

    }

    private fun update() {
        // Slides iv_yy_bg in from one own-width to the left back to its place over 3 s; fillAfter
        // keeps it at the end position.
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        translateAnimation.duration = 3000
        translateAnimation.fillAfter = true
        findViewById<ImageView>(R.id.iv_yy_bg).startAnimation(translateAnimation)

        val memory = ArithUtil.div((total+wechatSize + file + expression).toDouble(),1024.0)
        var f = ArithUtil.div(memory,1024.0)
        // Set before the number string is assigned, using the same 3000 as the slide animation.
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).duration = 3000


        // The animated figure comes from SettingsStore's junk size, not from the random fields.
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setNumberString("${SettingsStore.getInstance().getWechatJunkSize()}")


        // Returns early if the activity is already finishing, for example after the start button
        // was tapped, so no views are changed and no second screen is started.
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setOnEndListener(object : NumberAnimTextView.OnEndListener{
            override fun onEndListener() {
                if (isFinishing){
                    return
                }
                // Shows the five summary rows and hides the spinning rings.
                findViewById<LinearLayout>(R.id.ll_total_cache).visibility =View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_one).visibility =View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_two).visibility =View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_3).visibility =View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_4).visibility =View.VISIBLE

                findViewById<ImageView>(R.id.iv_oval).visibility =View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_one).visibility =View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_two).visibility =View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_3).visibility =View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_4).visibility =View.INVISIBLE

                // The total row shows the stored junk size with an "M" suffix; the four rows below
                // show the random byte counts as formatted by DataCleanManager.
                findViewById<TextView>(R.id.tv_total_cache).setText("${SettingsStore.getInstance().getWechatJunkSize()}M")
                var s = DataCleanManager.getFormatSize(wechatSize)
                findViewById<TextView>(R.id.tv_cache).setText(s)

                 s = DataCleanManager.getFormatSize(total)
                findViewById<TextView>(R.id.tv_cache_two).setText(s)

                 s = DataCleanManager.getFormatSize(file)
                findViewById<TextView>(R.id.tv_cache_3).setText(s)

                 s = DataCleanManager.getFormatSize(expression)
                findViewById<TextView>(R.id.tv_cache_4).setText(s)
                // Opens the same screen the start button does.
                var intent = Intent(this@WeYHChatClearActivity,WeYHChatAnimActivity::class.java)
                startActivity(intent)
                finish()
            }

        })
    }

    fun getTotal(): Long {
        return total
    }

    fun setTotal(total: Long) {
        this.total = total
    }

    fun getFile(): Long {
        return file
    }

    fun setFile(file: Long) {
        this.file = file
    }



    fun getExpression(): Long {
        return expression
    }

    fun setExpression(expression: Long) {
        this.expression = expression
    }


    fun getHandler(): Handler {
        return handler
    }

    /**
     * Replaces the handler that postUpdate sends to and that onDestroy clears.
     */
    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    fun postUpdate() {
        val message = Message()
        message.obj = 1
        handler.sendMessage(message)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Consumes every back-key event, both down and up, so the system back never closes this
        // screen.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any still-queued message so update() cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Posts "show" on every pause, including when this screen starts another activity.
        EventBus.getDefault().post(MessageYHWrap.getInstance("show"))
    }

}
