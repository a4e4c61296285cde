/*
 * Animates a number from the stored wechatJunkSize down to "0" over 3000 ms, then opens
 * FinishActivity with "from_statu" 5 and closes itself. While this screen is up, dispatchKeyEvent
 * consumes the back key.
 */
package com.mc.clean.files.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.bumptech.glide.Glide
import app.agreement.store.SettingsStore
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.view.NumberAnimTextView
import com.mc.clear.files.R

import kotlinx.android.synthetic.main.yh_activity_wechat_anim.*

class WeYHChatAnimActivity : BaseYHActivity() {

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_wechat_anim
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_we_chat_clear)
        natv.setDuration(3000)
        natv.setNumbers(SettingsStore.getInstance().wechatJunkSize.toString(), "0")
        natv.setOnEndListener(object : NumberAnimTextView.OnEndListener {

            override fun onEndListener() {
                // If the activity is already finishing when the animation ends, no follow-up
                // screen is started.
                if (isFinishing) {
                    return
                }
                // This overwrites the activity's own intent property with the new Intent before
                // launching it.
                intent = Intent(this@WeYHChatAnimActivity, FinishActivity::class.java)
                intent.putExtra("from_statu", 5)
                startActivity(intent)
                // Finishing here means backing out of FinishActivity does not return to the
                // animation.
                finish()
            }
        })
    }

    // The back key is swallowed while the animation runs
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key code is checked, so both the down and the up event of the back key are
        // consumed.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true else super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        Glide.with(this).pauseRequests()
    }
}
