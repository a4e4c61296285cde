/*
 * Shows a title bar and one web page, both taken from the starting intent's title and url extras.
 */
package com.mc.clean.files.ui.wb

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mc.clean.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.StatusBarUtil

/**
 * 协议页面: the title and the URL come from WebJHelper.
 */
class WebJActivity : BaseYHActivity() {
    override fun setLayoutId(): Int = com.mc.clear.files.R.layout.yh_activity_web

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient makes the WebView load followed links itself, instead of handing
        // them to another app.
        webView.webViewClient = WebViewClient()
        // Without a url extra nothing is loaded and the page stays blank, though the title still
        // shows.
        webView.loadUrl(intent.getStringExtra("url") ?: return)
    }
}
