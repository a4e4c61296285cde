/*
 * Final screen after a cooling run. It reads the "type" extra: 0 shows a "nothing to optimize"
 * message and image, and any other value shows a cooled amount derived from the stored battery
 * temperature. The back icon just closes it.
 */
package com.mc.clean.files.ui.cooling

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.agreement.store.SettingsStore
import com.mc.clean.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.StatusBarUtil
import java.util.Random

class PhoneColingFinshActivityWC : BaseYHActivity() {
    override fun setLayoutId(): Int {
        return com.mc.clear.files.R.layout.activity_phone_coling_finish
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        var mTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, mTop)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // A missing "type" extra also defaults to 0, so only a caller that passes a non-zero type
        // gets the degree message.
        if (intent.getIntExtra("type", 0) == 0) {
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).text = "无可优化项目，稍后再来吧～"
            findViewById<ImageView>(R.id.iv_tip).setImageResource(com.mc.clear.files.R.mipmap.iv_coling_finish_one)
        } else {
            // The amount depends on batteryTemperature: 30..40 gives 1 or 2, above 40 gives 4 or 5, and
            // below 30 stays 0.
            var num = 0
            // The stored value is truncated first, so 40.9 becomes 40 and falls in 30..40 rather
            // than the higher band.
            if (SettingsStore.getInstance().batteryTemperature.toInt() in 30..40) {
                num = Random().nextInt(2) + 1
            } else if (SettingsStore.getInstance().batteryTemperature.toInt() > 40) {
                // nextInt(2) yields 0 or 1, so this gives 4 or 5.
                num = Random().nextInt(2) + 4
            }
            findViewById<TextView>(R.id.tv_tem).text = "成功降温" + num + "°C"
        }
    }
}
