/*
 * Runs the splash screen. On every launch, initView starts a background fetch of protocol URLs. If
 * consent is already stored, it goes straight to next(); otherwise it shows AgreementYHDialog, and
 * agreeing stores consent, calls next() and initializes the SDKs. next() creates launcher
 * shortcuts once, shows an animation and posts a five-second task that opens MainActivity and
 * finishes. mHandler's pending task is removed in onDestroy, and the back key is ignored for the
 * whole time.
 */
package com.mc.clear.files.ui.splash

import app.agreement.store.AgreementSettings
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.mc.clear.files.R
import com.mc.clear.files.api.ApiYHResult
import com.mc.clear.files.api.YHRetrofitClient
import com.mc.clear.files.api.NEW_URL
import com.mc.clean.files.app.MyYHApplication
import com.mc.clean.files.bean.AgreementYHConfig
import com.mc.clear.files.ui.MainActivity
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseYHActivity(){
    /**
     * Bound to the main looper so mGoMainTask runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Read from the launching intent in next() and passed on to MainActivity. It stays 0 if next()
     * never runs.
     */
    private var index=0
    override fun initData() {

    }
    /**
     * Shortcut intents need an action, hence ACTION_MAIN. The "intent" extra carries the launch
     * type, either "clear" or "speed".
     */
    private fun createIntent( extra:String ):Intent{
        val intent = Intent(this, MainActivity::class.java).apply {
            action= Intent.ACTION_MAIN
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("intent",extra)
        }
        return intent
    }

    /**
     * Returns null below API 25. The short and long labels are the same string, and rank sets the
     * shortcut order.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun createShortcutInfo(
        id: String, // Id
        shortLabel: String,
        rankIndex: Int,
        iconId: Int,
        intentType: String //识别启动类型
    ): ShortcutInfo? {
        var shortcutInfo: ShortcutInfo? = null
        // 设置对应的Intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val intent: Intent? = createIntent(intentType)
            if (intent != null) {
               shortcutInfo=    ShortcutInfo.Builder(this, id)
                   .setShortLabel(shortLabel)
                   .setLongLabel(shortLabel)
                   .setRank(rankIndex)
                   .setIcon(Icon.createWithResource(this, iconId))
                   .setIntent(intent)
                   .build()
            }
        }
        return shortcutInfo
    }
    private fun createShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                // The flag is written only after dynamicShortcuts is assigned, so if that step
                // throws, the flag stays false and the next launch tries again.
                if (!SPUtils.getInstance().getBoolean("isShortcutCreated", false)) {
                    val shortcutManager=getSystemService(ShortcutManager::class.java)
                    val infoList: MutableList<ShortcutInfo> = java.util.ArrayList()
                    // The id and label come from the same string resource, as they do for the
                    // speed shortcut.
                    val clearId = resources.getString(R.string.clear)
                    val clearLabel = resources.getString(R.string.clear)
                    val clearShortcut = createShortcutInfo(clearId, clearLabel, 0, R.drawable.icon_laun_clear, "clear")
                    if (clearShortcut!=null) infoList.add(clearShortcut)
                    val speedId = resources.getString(R.string.sjjs)
                    val speedLabel = resources.getString(R.string.sjjs)
                    val speedShortcut = createShortcutInfo(speedId, speedLabel, 1, R.drawable.icon_laun_speed, "speed")
                    if (speedShortcut!=null) infoList.add(speedShortcut)
                    //设置快捷方式
                    shortcutManager?.dynamicShortcuts = infoList
                    SPUtils.getInstance().put("isShortcutCreated", true)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

            }

        }

    private fun getAgreementList() {
        // Runs on the IO dispatcher in its own scope, so the fetch carries on after the splash
        // moves to MainActivity.
        CoroutineScope(Dispatchers.IO).launch {
            var ret: ApiYHResult<List<AgreementYHConfig>>? = null
            try {
                ret =
                    YHRetrofitClient(NEW_URL)
                        .service
                        .getAgreementConfig()
            }
            catch (e:Exception){
                // A failed request stores nothing, so URLs saved by earlier launches remain.
                return@launch
            }

                   // Types map to keys: 1 privacy, 2 user, 7 SDK list, 8 personal info list. Other
                   // types and null entries are skipped, and a repeated type keeps the last URL.
                   try {if (ret != null && ret.code == 200 && ret.data != null) {
                val list: List<AgreementYHConfig?> = ret.data as List<AgreementYHConfig>
                list.let {
                    for (agreementConfig in it){
                        //隐私协议
                        if (agreementConfig?.protocolType == 1) {
                            MmkvUtil.set("privacy_agreement", agreementConfig.protocolUrl)
                        }
                        //用户协议
                        if (agreementConfig?.protocolType == 2) {
                            MmkvUtil.set("user_agreement", agreementConfig.protocolUrl)
                        }
                        //SDK清单
                        if (agreementConfig?.protocolType == 7) {
                            MmkvUtil.set("sdk_list_agreement", agreementConfig.protocolUrl)

                        }
                        //个人信息清单
                        if (agreementConfig?.protocolType == 8) {
                            MmkvUtil.set("detailed_list_agreement", agreementConfig.protocolUrl)
                        }
                    }

                }

            }

        }catch (e:Exception){
    }}}

    override fun initView(savedInstanceState: Bundle?) {
            // The fetch starts before the consent check, so it runs whether or not consent has
            // been given.
            getAgreementList()
                //判断是否已同意隐私协议 未同意需要显示隐私弹窗
            if (AgreementSettings.getAgreementStatus()) {
                next()

            } else {
                AgreementYHDialog.showAgreementDialog(this,object: AgreementYHDialog.AgreementCallBack{
                    override fun onDisagree() {
                        finish()
                    }

                    override fun onAgree() {
                        // Stored before next(), so later launches skip the dialog.
                        AgreementSettings.setAgreementStatus(true)
                        //开始做正常事项 并初始化需要的SDK
                        next()
                        (MyYHApplication.CONTEXT as MyYHApplication).initSDK()
                    }
                })
            }
    }

    override fun setLayoutId() = R.layout.yh_activity_splash
    fun next(){
        createShortcut()
        findViewById<LinearLayout>(R.id.ll_splash_ani).visibility=View.VISIBLE
        Glide.with(this)
                .load(R.mipmap.iv_splash_ani)
                .skipMemoryCache(true)
                .into(findViewById<ImageView>(R.id.iv_ani))
        index=intent.getIntExtra("index",0)
        // The 5000 ms delay keeps the animation on screen before toHome.
        mHandler.postDelayed(mGoMainTask,5000)
    }
    /**
     * A single Runnable instance, which is cleared in onDestroy along with every other message on
     * mHandler.
     */
    private val mGoMainTask = Runnable { goMain() }
    fun goMain() {
        toHome()
    }


    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While the splash waits, back is consumed so the user can't leave, and other keys go to
        // the default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK)
            return true
        return super.onKeyDown(keyCode, event)
    }

    fun toHome() {
        // CLEAR_TOP removes any activities above an existing MainActivity in the task. finish()
        // then takes the splash off the back stack.
        Intent(this, MainActivity::class.java).run {
            this.putExtra("tag", "splash")
            this.putExtra("index",index)
            this.putExtra("fromTag",1)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(this)
        }

        finish()
    }

}
