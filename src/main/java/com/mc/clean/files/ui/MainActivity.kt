/*
 * Hosts a four-tab screen that swaps fragments inside fl_container and reacts to an "intent"
 * string extra on launch intents. initView creates the home fragment and adds it through
 * setDefaultFragment. After that, each tab click hides every fragment created so far and resets
 * all tab styles through updateDefault. It then adds its own fragment on first use, or shows it
 * later, and highlights its tab, all in one transaction. dealPushResponse runs from both onCreate
 * and onNewIntent and may open a cleaning or speed-up screen. Leaving needs two back presses
 * within two seconds.
 */
package com.mc.clean.files.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import app.agreement.store.SettingsStore
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.ui.constellation.QMConstellationFragment
import com.mc.clean.files.ui.cooling.CoolingFragmentWC
import com.mc.clean.files.ui.home.ClearRubbishActivity
import com.mc.clean.files.ui.home.HomeFragment
import com.mc.clean.files.ui.home.PhoneYHSpeedActivity
import com.mc.clean.files.ui.tool.ToolsFragment
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.ToastUtils
import com.mc.clear.files.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.yh_activity_main.*
import com.gyf.immersionbar.ImmersionBar
import kotlin.random.Random

class MainActivity : BaseYHActivity() {

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always gives a gap over 2000 ms and shows the toast.
     */
    private var firstTime: Long = 0
    /**
     * Any callbacks and messages still queued on this handler are removed in onDestroy.
     */
    private val handler = Handler()

    /**
     * Each tab fragment stays null until its tab is first opened; hideFragment skips the null
     * ones.
     */
    var homeFragment: HomeFragment? = null
    var toolsFragment: ToolsFragment? = null
    var qmConstellationFragment: QMConstellationFragment? = null
    var coolingFragmentWC: CoolingFragmentWC? = null

    override fun setLayoutId(): Int = R.layout.yh_activity_main

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {

        // Must run before setDefaultFragment, which dereferences homeFragment with !!.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        setDefaultFragment()
        ll_one.setOnClickListener {
            // Clicking the tab that is already selected does nothing, so no transaction or
            // analytics event is produced.
            if (ll_one.isSelected) {
                return@setOnClickListener
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // Hiding every created fragment first leaves only the one shown below visible in the
            // shared container.
            hideFragment(fragmentTransaction)

            // Clears selection, text colour and icon on all four tabs, so only this tab's
            // highlight needs setting below.
            updateDefault()

            val immersionBar = ImmersionBar.with(this@MainActivity)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()

            MobclickAgent.onEvent(this@MainActivity, "qlzq")

            // The first use adds the fragment to the container; later clicks only show the
            // existing instance, which keeps its state.
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                fragmentTransaction.add(R.id.fl_container, homeFragment!!)
            } else {
                fragmentTransaction.show(homeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.colorAccent))
            iv_one.setImageResource(R.mipmap.main_home_selected)

            ll_one.isSelected = true
            // Hide, add or show, and the commit all belong to one transaction, so the switch is
            // applied together.
            fragmentTransaction.commit()
        }

        // Same steps as the first tab, but for the cooling fragment and the second tab's views.
        ll_two.setOnClickListener {
            if (ll_two.isSelected) {
                return@setOnClickListener
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideFragment(fragmentTransaction)

            updateDefault()

            val immersionBar = ImmersionBar.with(this@MainActivity)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()

            MobclickAgent.onEvent(this@MainActivity, "qlzq")

            if (coolingFragmentWC == null) {
                coolingFragmentWC = CoolingFragmentWC()
                fragmentTransaction.add(R.id.fl_container, coolingFragmentWC!!)
            } else {
                fragmentTransaction.show(coolingFragmentWC!!)
            }
            tv_two.setTextColor(resources.getColor(R.color.colorAccent))
            iv_two.setImageResource(R.mipmap.main_sjjw_selected)

            ll_two.isSelected = true
            fragmentTransaction.commit()
        }

        // Same steps as the first tab, for the tools fragment.
        ll_three.setOnClickListener {
            if (ll_three.isSelected) {
                return@setOnClickListener
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideFragment(fragmentTransaction)

            updateDefault()

            val immersionBar = ImmersionBar.with(this@MainActivity)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()

            MobclickAgent.onEvent(this@MainActivity, "qlzq")

            if (toolsFragment == null) {
                toolsFragment = ToolsFragment()
                fragmentTransaction.add(R.id.fl_container, toolsFragment!!)
            } else {
                fragmentTransaction.show(toolsFragment!!)
            }
            tv_three.setTextColor(resources.getColor(R.color.colorAccent))
            iv_three.setImageResource(R.mipmap.main_sygj_selected)

            ll_three.isSelected = true
            fragmentTransaction.commit()
        }


        // Same steps as the first tab, for the constellation fragment.
        ll_five.setOnClickListener {
            if (ll_five.isSelected) {
                return@setOnClickListener
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideFragment(fragmentTransaction)

            updateDefault()

            val immersionBar = ImmersionBar.with(this@MainActivity)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()

            MobclickAgent.onEvent(this@MainActivity, "qlzq")

            if (qmConstellationFragment == null) {
                qmConstellationFragment = QMConstellationFragment()
                fragmentTransaction.add(R.id.fl_container, qmConstellationFragment!!)
            } else {
                fragmentTransaction.show(qmConstellationFragment!!)
            }
            tv_five.setTextColor(resources.getColor(R.color.colorAccent))
            iv_five.setImageResource(R.mipmap.main_star_selected)

            ll_five.isSelected = true
            fragmentTransaction.commit()
        }
    }

    /*
   * * 隐藏所有的Fragment
   *
   * @param transaction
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
        if (coolingFragmentWC != null) {
            transaction.hide(coolingFragmentWC!!)
        }
    }

    /**
     * Only homeFragment exists at this point, so it is added without any hiding. Marking ll_one
     * selected makes a later click on it a no-op.
     */
    private fun setDefaultFragment() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_container, homeFragment!!).commit()
        ll_one.isSelected = true

        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.mipmap.main_home_selected)
    }

    /**
     * Covers the four tabs one, two, three and five, and the selection checks in the click
     * handlers depend on this reset.
     */
    private fun updateDefault() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        ll_five.isSelected = false

        tv_one.setTextColor(resources.getColor(R.color.color_AFB0B3))
        tv_two.setTextColor(resources.getColor(R.color.color_AFB0B3))
        tv_three.setTextColor(resources.getColor(R.color.color_AFB0B3))
        tv_five.setTextColor(resources.getColor(R.color.color_AFB0B3))

        iv_one.setImageResource(R.mipmap.main_home)
        iv_two.setImageResource(R.mipmap.main_sjjw)
        iv_three.setImageResource(R.mipmap.main_sygj)
        iv_five.setImageResource(R.mipmap.main_star)
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Example: a press at t=10000 after firstTime=9000 gives a gap of 1000, which is not over
        // 2000, so the activity finishes. A press at t=12500 after firstTime=10000 instead shows
        // the toast again and restarts the window.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch intent can carry the "intent" extra, so it is handled as soon as the activity
        // is created.
        dealPushResponse(intent)

    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The override does not call super, so the base class's state saving never runs; the
     * annotation silences the lint warning about the missing super call.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * Reset to false at the start of every dealPushResponse call.
     */
    var isNotSplash = false
    /**
     * Handles the extra of an intent delivered to this already running activity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dealPushResponse(intent)
    }

    /**
     * Reads the "intent" extra. "clear" opens the cleaning screen when the stored junk size is
     * positive. "speed" opens the speed-up screen unless the last speed-up was within ten minutes.
     * Both use request code 999, and any other value does nothing.
     */
    private fun dealPushResponse(intent: Intent?) {
        isNotSplash = false
        if (intent == null) return
        val json = intent.getStringExtra("intent")
        if (json.isNullOrEmpty()) return

        when (json) {
            "clear" -> {
                val junkSize = SettingsStore.getInstance().getJunkSize()
                // Zero or negative junk size only shows a toast; no activity is started.
                if (junkSize <= 0.0) {
                    ToastUtils.showLong("暂无垃圾可清理")

                } else {
                    startActivityForResult(Intent(this, ClearRubbishActivity::class.java), 999)
                }
            }

            "speed" -> {
                // 10 * 60 * 1000 = 600000 ms. Example: if speed_time is 5 minutes old, the gap is
                // 300000 and the toast is shown instead of starting the activity.
                if (System.currentTimeMillis() - MmkvUtil.getLong("speed_time") <= 10 * 60 * 1000) {
                    ToastUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                } else {
                    if (MmkvUtil.getLong("speed_time") > 0) {
                        // nextInt(25) yields 0..24, so the used percent is 35..59; it is set only once
                        // speed_time holds a positive value.
                        SettingsStore.getInstance().setUsedPercent(35 + Random.nextInt(25))
                    }
                    startActivityForResult(Intent(this, PhoneYHSpeedActivity::class.java), 999)
                }

            }


        }
        // Removes the extra from the activity's own intent (getIntent()), not from the parameter;
        // the early returns above skip this removal.
        getIntent().removeExtra("intent")
    }
}
