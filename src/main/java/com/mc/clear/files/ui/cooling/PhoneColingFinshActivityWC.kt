/*
 * Shows the cooling result screen. The int extra "type" picks the variant: 0, which is also the
 * default when the extra is absent, means nothing was cooled, and any other value shows a
 * temperature drop.
 */
package com.mc.clear.files.ui.cooling

import app.agreement.store.SettingsStore
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mc.clear.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.StatusBarUtil
import java.util.Random

class PhoneColingFinshActivityWC : BaseYHActivity() {

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_phone_coling_finish
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val type = intent.getIntExtra("type", 0)
        if (type == 0) {
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).text = "无可优化项目，稍后再来吧～"
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.iv_coling_finish_one)
        } else {
            // The drop depends on the stored temperature cut to an int. From 30 to 40 it is 1 or
            // 2; above 40 it is 4 or 5, so 42.7 becomes 42 and then nextInt(2)+4; below 30 it
            // stays 0.
            var value = 0
            if (SettingsStore.getInstance().batteryTemperature.toInt() in 30..40) {
                value = Random().nextInt(2) + 1
            } else if (SettingsStore.getInstance().batteryTemperature.toInt() > 40) {
                value = Random().nextInt(2) + 4
            }
            findViewById<TextView>(R.id.tv_tem).text = "成功降温" + value + "°C"
        }
    }
}
