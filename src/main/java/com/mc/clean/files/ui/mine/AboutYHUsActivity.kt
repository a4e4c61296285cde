/*
 * Shows an about screen. initData pads the top bar for the status bar, applies dark mode, and sets
 * the title and a "V"-prefixed version label. initView makes the back icon close the screen.
 */
package com.mc.clean.files.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mc.clean.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.AppUtils
import com.mc.clean.files.util.StatusBarUtil

class AboutYHUsActivity() :BaseYHActivity(){
    override fun setLayoutId(): Int {
        return com.mc.clear.files.R.layout.yh_activity_about_us
    }
    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).setText("关于我们")
        // For example, a version name of 1.2.0 is shown as V1.2.0.
        findViewById<TextView>(R.id.tv_version).setText("V${AppUtils.getAppVersionName()}")
    }
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               finish()
            }
        })
    }
}
