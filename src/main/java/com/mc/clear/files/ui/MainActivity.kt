/*
 * Hosts the main screen, where a bottom bar of four tabs swaps fragments inside fl_container. A
 * launch or new intent carrying an "intent" extra can jump straight to a speed-up or cleanup
 * activity. Tab fragments are created lazily on first tap, then only hidden and shown, so each
 * keeps its state. Before the tapped tab is shown and highlighted, hideFragment and updateDefault
 * reset every tab. The home tab is added and selected during initView, which must create
 * homeFragment first. Back presses exit only when two arrive within two seconds.
 */
package com.mc.clear.files.ui

import com.gyf.immersionbar.ImmersionBar
import app.agreement.store.SettingsStore
import org.jetbrains.anko.startActivityForResult

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.mc.clear.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.ui.constellation.QMConstellationFragment
import com.mc.clear.files.ui.cooling.CoolingFragmentWC
import com.mc.clean.files.ui.home.ClearRubbishActivity
import com.mc.clear.files.ui.home.HomeFragment
import com.mc.clear.files.ui.home.PhoneYHSpeedActivity
import com.mc.clean.files.ui.tool.ToolsFragment
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.ToastUtils
import com.umeng.analytics.MobclickAgent

import kotlin.random.Random

class MainActivity : BaseYHActivity() {


    /**
     * Reads the string extra "intent" and routes "speed" or "clear" to the matching activity with
     * request code 999; other values start nothing. A null intent or an empty extra returns before
     * the extra is removed.
     */
    private fun dealPushResponse(intent: Intent?) {
        // isNotSplash is reset to false on every call, before any null check.
        isNotSplash = false
        if(intent!=null){
            val intentStr = intent.getStringExtra("intent")
            if (intentStr.isNullOrEmpty()){
                return
            }
            when(intentStr){
                "speed" ->{
                    // Speed-up is throttled to once per 600000 ms (10*60*1000, ten minutes) since
                    // the time stored under speed_time; for example, a stored time four minutes
                    // ago falls through to the toast instead.
                    if (System.currentTimeMillis() - MmkvUtil.getLong("speed_time") > 10*60*1000){
                        // Only when a positive time is stored is the used percent reset, to a
                        // random value in 35..59, because nextInt(25) yields 0..24.
                        if (MmkvUtil.getLong("speed_time") > 0){
                            val settings = SettingsStore.getInstance()
                            settings.setUsedPercent(Random.nextInt(25) + 35)
                        }
                        startActivityForResult<PhoneYHSpeedActivity>(999)
                    }else{
                        ToastUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                    }
                }
                "clear" ->{
                    val settings = SettingsStore.getInstance()
                    // With a junk size of zero or below, only a toast is shown and no activity starts.
                    if(settings.getJunkSize() <= 0){
                        ToastUtils.showLong("暂无垃圾可清理")
                    }else{
                        startActivityForResult<ClearRubbishActivity>(999)
                    }
                }
            }
            // Clears the extra on the activity's own intent so a later read of that intent no
            // longer sees it; when called from onCreate this is the same object that was read.
            this@MainActivity.intent.removeExtra("intent")
        }

    }

    /**
     * Tab fragments stay null until their tab is first opened, and hideFragment skips the null
     * ones.
     */
    var homeFragment: HomeFragment? = null

    var qmConstellationFragment: QMConstellationFragment? = null

    var toolsFragment: ToolsFragment? = null

    /**
     * Time in ms of the last back press that showed the exit toast; 0 means there has been no such
     * press yet.
     */
    var firstTime = 0L

    var isNotSplash = false

    var coolingFragmentWC: CoolingFragmentWC? = null

    /**
     * Queues a hide for every tab fragment created so far, so only the fragment shown or added
     * afterwards in the same transaction stays visible.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (toolsFragment != null) {
            transaction.hide(toolsFragment!!)
        }

        if (qmConstellationFragment != null) {
            transaction.hide(qmConstellationFragment!!)
        }
        if(coolingFragmentWC != null){
            transaction.hide(coolingFragmentWC!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dealPushResponse(intent)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_main
    }

    override fun initData() {

    }

    /**
     * Creates homeFragment before setDefaultFragment, which dereferences it with !!, then wires
     * the four tab listeners. Each listener follows the same order: hide all, reset styles, set a
     * dark status bar font, log the qlzq event, add or show its fragment, highlight its tab, then
     * commit.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        setDefaultFragment()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the already selected tab returns early, so no transaction, restyling or
                // analytics event happens.
                if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                    return
                }

                val transaction =
                    supportFragmentManager.beginTransaction()
                //Hide
                hideFragment(transaction)
                // Resets all tabs to the color_AFB0B3 color and default icons before the tapped tab
                // is marked.
                updateDefault()
                // The dark status bar font is re-applied on every tab switch, and the settings
                // take effect on init().
                val bar = ImmersionBar.with(this@MainActivity)
                bar.statusBarDarkFont(true)
                bar.init()
                MobclickAgent.onEvent(this@MainActivity, "qlzq")
                // The first tap adds the fragment to fl_container, and later taps only show the
                // existing instance, keeping its view and state.
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    transaction.add(R.id.fl_container, homeFragment!!)
                } else {
                    transaction.show(homeFragment!!)
                }
                findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.colorAccent))
                findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.main_home_selected)
                findViewById<LinearLayout>(R.id.ll_one).isSelected = true
                // The hides and the add or show queued above take effect together when this commit
                // executes.
                transaction.commit()
            }
        })
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
                    return
                }

                val transaction =
                    supportFragmentManager.beginTransaction()
                //Hide
                hideFragment(transaction)
                updateDefault()

                val bar = ImmersionBar.with(this@MainActivity)
                bar.statusBarDarkFont(true)
                bar.init()
                MobclickAgent.onEvent(this@MainActivity, "qlzq")
                if (coolingFragmentWC == null) {
                    coolingFragmentWC =
                        CoolingFragmentWC()
                    transaction.add(R.id.fl_container, coolingFragmentWC!!)
                } else {
                    transaction.show(coolingFragmentWC!!)
                }
                findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.colorAccent))
                findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.main_sjjw_selected)
                findViewById<LinearLayout>(R.id.ll_two).isSelected = true
                transaction.commit()
            }
        })
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
                    return
                }

                val transaction =
                    supportFragmentManager.beginTransaction()
                //Hide
                hideFragment(transaction)

                updateDefault()
                val bar = ImmersionBar.with(this@MainActivity)
                bar.statusBarDarkFont(true)
                bar.init()
                MobclickAgent.onEvent(this@MainActivity, "qlzq")
                if (toolsFragment == null) {
                    toolsFragment = ToolsFragment()
                    transaction.add(R.id.fl_container, toolsFragment!!)
                } else {
                    transaction.show(toolsFragment!!)
                }
                findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.colorAccent))
                findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.main_sygj_selected)
                findViewById<LinearLayout>(R.id.ll_three).isSelected = true
                transaction.commit()
            }
        })

        // ll_five follows the same steps for qmConstellationFragment, and updateDefault also
        // clears its selected state.
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<LinearLayout>(R.id.ll_five).isSelected) {
                    return
                }

                val transaction = supportFragmentManager.beginTransaction()

                hideFragment(transaction)

                updateDefault()

                val bar = ImmersionBar.with(this@MainActivity)
                bar.statusBarDarkFont(true)
                bar.init()

                MobclickAgent.onEvent(this@MainActivity, "qlzq")

                if (qmConstellationFragment == null) {
                    qmConstellationFragment = QMConstellationFragment()
                    transaction.add(R.id.fl_container, qmConstellationFragment!!)
                } else {
                    transaction.show(qmConstellationFragment!!)
                }
                findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.colorAccent))
                findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.main_star_selected)
                findViewById<LinearLayout>(R.id.ll_five).isSelected = true
                transaction.commit()
            }
        })
    }

    /**
     * Two presses within 2000 ms exit. Since firstTime starts at 0, the first press always shows
     * the toast and records its time. For example, a press at t followed by one at t+1500 calls
     * finish(), while one at t+2500 shows the toast again and restarts the window.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(this@MainActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime//更新firstTime
        } else {
            finish()
        }
    }

    /**
     * Adds homeFragment without hiding anything, because it runs before any tab listener is set,
     * when the other tab fields are still null. Marking ll_one selected makes its click handler
     * return early until another tab is chosen.
     */
    private fun setDefaultFragment() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_container, homeFragment!!).commit()
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.colorAccent))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.main_home_selected)
    }

    /**
     * Clears the selected flag that each click listener uses as its early-return guard, so every
     * tab becomes tappable again; callers must re-mark the chosen tab afterwards.
     */
    private fun updateDefault(){
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_AFB0B3))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_AFB0B3))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_AFB0B3))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.color_AFB0B3))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.main_home)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.main_sjjw)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.main_sygj)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.main_star)

    }

    /**
     * Drops every pending message and callback on handler so none of them runs after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * Handles intents delivered to an existing instance the same way as onCreate does.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dealPushResponse(intent)
    }

    /**
     * Bound to the looper of the thread that constructs the activity; its only use here is being
     * cleared in onDestroy.
     */
    val handler = Handler()


}
