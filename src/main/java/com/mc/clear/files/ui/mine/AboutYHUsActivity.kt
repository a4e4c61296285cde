/*
 * Shows an about screen with a title, the app version prefixed with "V", and a back icon that
 * closes it.
 */
package com.mc.clear.files.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mc.clear.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.AppUtils
import com.mc.clean.files.util.StatusBarUtil

class AboutYHUsActivity : BaseYHActivity() {
    override fun setLayoutId(): Int {
        return R.layout.yh_activity_about_us
    }

    override fun initData() {
        // Pads the top bar by the status bar height and switches the status bar to dark mode
        // before filling in the texts.
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.getAppVersionName()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
