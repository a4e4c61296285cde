/*
 * Plays a 3000 ms countdown of the stored junk size from getWechatJunkSize() on a number counter,
 * then opens FinishActivity with from_statu 5 and closes itself. The back key is consumed while
 * this screen is shown, so the key cannot cut the countdown short.
 */
package com.mc.clear.files.ui.home

import app.agreement.store.SettingsStore
import com.mc.clean.files.ui.home.FinishActivity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RelativeLayout

import com.mc.clear.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.view.NumberAnimTextView

class WeYHChatAnimActivity : BaseYHActivity() {
    override fun setLayoutId(): Int {
        return R.layout.yh_activity_wechat_anim
    }


    override fun initData() {


    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.rl_we_chat_clear)
        )

        findViewById<NumberAnimTextView>(R.id.natv).setDuration(3000)
        // Counts down from the getWechatJunkSize() value to 0 over 3000 ms.
        findViewById<NumberAnimTextView>(R.id.natv).setNumbers(SettingsStore.getInstance().getWechatJunkSize().toString(),"0")

        findViewById<NumberAnimTextView>(R.id.natv).setOnEndListener(object: NumberAnimTextView.OnEndListener{
            override fun onEndListener() {
                // Skips navigation if the activity is already closing, so FinishActivity is not
                // opened from a screen that is going away.
                if (isFinishing) {
                    return
                }
                // This replaces the activity's own intent property rather than creating a local
                // value.
                intent = Intent(this@WeYHChatAnimActivity, FinishActivity::class.java)
                intent.putExtra("from_statu", 5)
                startActivity(intent)
                finish()
            }

        })
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            // Both press and release of the back key are consumed, so the framework's back
            // handling, onBackPressed included, is not reached through that key.
            KeyEvent.KEYCODE_BACK -> return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // Pauses Glide requests tied to this activity as it closes.
        com.bumptech.glide.Glide.with(this).pauseRequests()
    }

}
