/*
 * Sets up each app process at start: MultiDex before onCreate, then the shared context, MMKV and a
 * WebView data suffix in every process. Only the process whose name equals PROCESSNAME goes on to
 * Koin, the load-more and night-mode defaults, the channel tag and, if the agreement is accepted,
 * analytics. After initSDK registers it, the class keeps ActivityUtil in step with resumed and
 * destroyed activities.
 */
package com.mc.clean.files.app

import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import app.agreement.store.AgreementSettings
import app.loadmore.view.CustomLoadMoreView
import app.util.ThemeSettings
import com.mc.clean.files.util.ActivityUtil
import com.mc.clean.files.util.ChannelUtil
import com.mc.clean.files.util.MmkvUtil
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class MyYHApplication : Application(), Application.ActivityLifecycleCallbacks{

    /**
     * Assigned in initAppConfig before the process check, so every process sets it; reading it
     * earlier throws IllegalStateException.
     */
    companion object {
        var CONTEXT:Context by Delegates.notNull()
    }
    /**
     * Compared with the name read from /proc/self/cmdline; a process whose name differs stops
     * setup right after MMKV and the WebView suffix.
     */
    val PROCESSNAME = "com.mc.clear.files"
    override fun onCreate() {
        super.onCreate()
        initAppConfig()
    }

    /**
     * app 的初始化配置
     */
    private fun initAppConfig(){
        CONTEXT = this.applicationContext

        MMKV.initialize(this) //初始化MMKV

        //API 28 及以上，非主进程的 WebView 使用独立的数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            // Must run before this process creates any WebView; the process named like packageName
            // keeps the default directory, and every other one gets its process name as suffix.
            if (packageName != processName) WebView.setDataDirectorySuffix(processName!!)
        }

        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))) {
            return
        }

        startKoin {
            androidLogger(Level.INFO)// 日志输出
            androidContext(this@MyYHApplication) // 上下文
            modules(appModule) // 注入前定义好的 Module
        }

        LoadMoreModuleConfig.defLoadMoreView = CustomLoadMoreView()//自定义加载更多样式

        (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).apply {
            nightMode = ThemeSettings.getNightMode() // 设置夜间模式
        }

        initChannelConfig() //初始化渠道包标记

        // When the agreement is not yet accepted, initSDK is skipped here, so analytics and
        // activity tracking stay off until initSDK is called.
        if(AgreementSettings.getAgreementStatus()){
            initSDK()
        }

    }
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    fun initSDK(){
        // preInit runs before init with the same key and channel, and the channel is the same
        // value that initChannelConfig stores under dst_chl.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", ChannelUtil.getChannel(this))
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
        // Activities resumed before this call are not appended to ActivityUtil.
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * 初始化渠道包标记
     */
    private fun initChannelConfig(){
        // Writes the channel through MmkvUtil under key dst_chl on each start of the main process.
        MmkvUtil.set("dst_chl", ChannelUtil.getChannel(this))
    }

    /**
     * Reads the first line of /proc/self/cmdline and trims every char up to a space, which also
     * strips the trailing NUL bytes; on any exception, including a null line, it prints the trace
     * and returns null.
     */
    private fun getProcessName(context: Context): String? {
        var processName: String? = null
        try {
            val cmdlineReader = BufferedReader(FileReader(File("/proc/self/cmdline")))
            processName = cmdlineReader.use { reader -> reader.readLine().trim { it <= ' ' } }
        } catch (ignore: java.lang.Exception) {
            ignore.printStackTrace()
        }
        return processName
    }
    override fun onActivityStopped(activity: Activity) { }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) { //页面销毁了
        ActivityUtil.getInstance().removeActivity(activity)
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }
    override fun onActivityResumed(activity: Activity) { //页面恢复了
        ActivityUtil.getInstance().appendActivity(activity)
    }

    @SuppressLint("NewApi")
    override fun onActivityPaused(activity: Activity) { }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }
}
