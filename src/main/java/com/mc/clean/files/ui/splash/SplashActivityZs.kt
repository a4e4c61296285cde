/*
 * Runs the splash screen. It first fetches agreement URLs in the background. It then either
 * continues straight away if consent was already stored, or shows AgreementYHDialog and waits for
 * the user. Continuing (next) creates the launcher shortcuts once, plays the splash animation and
 * schedules a move to MainActivity five seconds later through mHandler. The pending move is
 * removed in onDestroy, and the back key is swallowed.
 */
package com.mc.clean.files.ui.splash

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
import com.bumptech.glide.Glide
import com.mc.clean.files.api.YHRetrofitClient
import com.mc.clean.files.api.NEW_URL
import com.mc.clean.files.app.MyYHApplication
import com.mc.clean.files.bean.AgreementYHConfig
import com.mc.clean.files.ui.MainActivity
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.SPUtils
import com.mc.clear.files.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseYHActivity() {

    /** 跳转到下一个页面的 handler */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Posted by next() and cleared in onDestroy, so the move to the home screen does not start
     * after the activity is gone.
     */
    private val mGoMainTask = Runnable {
        goMain()
    }
    /**
     * Copied from the launching intent's "index" extra in next() and forwarded to MainActivity in
     * toHome; it defaults to 0.
     */
    var index: Int = 0

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_splash
    }

    /**
     * The "intent" extra carries the shortcut's type, "clear" or "speed", so the launched
     * MainActivity receives which shortcut was used.
     */
    private fun createIntent(intentType: String): Intent? {
        val targetIntent = Intent(this, MainActivity::class.java)
        targetIntent.action = "android.intent.action.MAIN"
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        targetIntent.putExtra("intent", intentType)
        return targetIntent
    }

    /**
     * Registers the two dynamic shortcuts on API 25 and above, only while the SPUtils flag is
     * unset. The flag is written only after setDynamicShortcuts returns, so an exception leaves it
     * unset and the attempt repeats on the next splash.
     */
    private fun createShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                val isCreated = SPUtils.getInstance().getBoolean("isShortcutCreated",false)
                if(isCreated){
                    return
                }

                val shortcutManager = getSystemService(
                    ShortcutManager::class.java
                )
                val list = ArrayList<ShortcutInfo>()

                // Each shortcut uses one string resource for its id and for both labels; ranks 0
                // and 1 set their order.
                createShortcutInfo(
                    resources.getString(R.string.clear),
                    resources.getString(R.string.clear),
                    0,
                    R.drawable.icon_laun_clear,
                    "clear"
                )?.let { list.add(it) }
                createShortcutInfo(
                    resources.getString(R.string.sjjs),
                    resources.getString(R.string.sjjs),
                    1,
                    R.drawable.icon_laun_speed,
                    "speed"
                )?.let { list.add(it) }

                shortcutManager?.setDynamicShortcuts(list)
                SPUtils.getInstance().put("isShortcutCreated",true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null below API 25, and the caller then skips adding it.
     */
    private fun createShortcutInfo(
        id: String,
        shortLabel: String, rank: Int,
        icon: Int, intentType: String
    ): ShortcutInfo? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val intent = createIntent(intentType)
            if (intent != null) {
                return ShortcutInfo.Builder(this, id)
                    .setShortLabel(shortLabel)
                    .setLongLabel(shortLabel)
                    .setRank(rank)
                    .setIcon(Icon.createWithResource(this, icon))
                    .setIntent(intent)
                    .build()
            }
        }
        return null
    }

    /**
     * Runs fire-and-forget on the IO dispatcher. A failing request becomes null and nothing is
     * stored, and any error while reading the response is swallowed, so the splash flow neither
     * waits on this call nor fails because of it.
     */
    private fun getAgreementList() {

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = YHRetrofitClient(NEW_URL).service
                api.getAgreementConfig()
            } catch (e: Exception) {
                null
            }?.let {

                try {
                    // Only a 200 response with data stores anything. Each protocolType maps to one
                    // MMKV key: 1 privacy, 2 user agreement, 7 SDK list, 8 detailed list. Other
                    // types and null items are skipped, and a later item of the same type
                    // overwrites an earlier one.
                    if (it.code == 200 && it.data != null) {
                        for (item in it.data as List<AgreementYHConfig?>) {
                            if (item != null && item.protocolType == 1) {
                                MmkvUtil.set("privacy_agreement", item.protocolUrl)
                            }
                            if (item != null && item.protocolType == 2) {
                                MmkvUtil.set("user_agreement", item.protocolUrl)
                            }
                            if (item != null && item.protocolType == 7) {
                                MmkvUtil.set("sdk_list_agreement", item.protocolUrl)
                            }
                            if (item != null && item.protocolType == 8) {
                                MmkvUtil.set("detailed_list_agreement", item.protocolUrl)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }

    }


    /**
     * The fetch starts before the consent check, so it runs whether or not the dialog is shown.
     */
    override fun initView(savedInstanceState: Bundle?) {



        getAgreementList()
        if (AgreementSettings.getAgreementStatus()) {
            next()

        } else {
            AgreementYHDialog.showAgreementDialog(this, object : AgreementYHDialog.AgreementCallBack {
                // Consent is persisted before next(), and the application's SDK setup runs after
                // it. Declining finishes the splash without reaching next().
                override fun onAgree() {
                    AgreementSettings.setAgreementStatus(true)
                    next()
                    (MyYHApplication.CONTEXT as MyYHApplication).initSDK()
                }

                override fun onDisagree() {
                    finish()
                }

            })
        }
    }

    override fun initData() {}

    /**
     * Reached directly when consent is already stored, or from onAgree; each call posts another
     * delayed move to the home screen.
     */
    fun next(){
        createShortcut()
        findViewById<LinearLayout>(R.id.ll_splash_ani).visibility = View.VISIBLE

        Glide.with(this).load(R.mipmap.iv_splash_ani)
            .skipMemoryCache(true)
            .into(findViewById<ImageView>(R.id.iv_ani))

        this.index = intent.getIntExtra("index", 0)
        //5秒之后跳转到主页面
        mHandler.postDelayed(mGoMainTask, 5000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending mGoMainTask so that toHome does not run after destruction.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Back is consumed and does nothing; other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    /** 跳转到主页面 */
    fun goMain() {
        toHome()
    }

    /**
     * index carries the extra read in next(). CLEAR_TOP removes activities above an existing
     * MainActivity, and finish() drops the splash from the back stack.
     */
    fun toHome() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

}
