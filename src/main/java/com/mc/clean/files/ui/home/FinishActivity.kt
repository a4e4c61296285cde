/*
 * Shows a completion screen after a cleanup task and offers shortcuts to further cleaning tools.
 * The title depends on the integer extra "from_statu", and the back arrow closes the screen. Three
 * rows launch another tool, each first through PermissionUtils.checkPermission with the storage
 * permissions and then PermissionUtils.showGgDialog. Only the deep-clean shortcut also finishes
 * this screen, so returning from the video or picture screens lands back here.
 */
package com.mc.clean.files.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.PermissionUtils
import com.mc.clean.files.R.id
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clear.files.R
import org.jetbrains.anko.startActivity

class FinishActivity : BaseYHActivity() {
    override fun setLayoutId(): Int {
        return R.layout.yh_activity_activity_finish
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(id.rl_com_title))
        StatusBarUtil.darkMode(this, false)
        // A missing extra defaults to 1. Each value from 1 to 5 picks its own title, and any other
        // value (for example 0 or 6) falls to the else branch, which shows the same title as 4.
        val fromStatus = intent.getIntExtra("from_statu", 1)
        when (fromStatus) {
            1 -> {
                findViewById<TextView>(id.tv_common_title).text = "手机优化完成"
            }
            2 -> {
                findViewById<TextView>(id.tv_common_title).text = "清理垃圾完成"
            }
            3 -> {
                findViewById<TextView>(id.tv_common_title).text = "手机加速完成"
            }
            4 -> {
                findViewById<TextView>(id.tv_common_title).text = "电池修复完成"
            }
            5 -> {
                findViewById<TextView>(id.tv_common_title).text = "微信专清完成"
            }

            else -> {
                findViewById<TextView>(id.tv_common_title).text = "电池修复完成"
            }
        }

        findViewById<ImageView>(id.iv_com_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // RxUtils.doubleClick wraps each row so the action runs from onEventClick. The chain is
        // permission check, then the showGgDialog callback, then navigation.
        RxUtils.doubleClick(findViewById<LinearLayout>(id.ll_sdql), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.checkPermission(this@FinishActivity, *PermissionUtils.storagePermissions) {
                    PermissionUtils.showGgDialog(this@FinishActivity) {
                        startActivity<DeepYHClearActivity>()
                        finish()
                    }
                }
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(id.ll_dspzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.checkPermission(this@FinishActivity, *PermissionUtils.storagePermissions) {
                    PermissionUtils.showGgDialog(this@FinishActivity) {
                        // The "file_type" extra sets what VideoPhotoActivity lists: 3 here, and 2
                        // for the row below.
                        startActivity<VideoPhotoActivity>(Pair("file_type", 3))
                    }
                }
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(id.ll_tpzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.checkPermission(this@FinishActivity, *PermissionUtils.storagePermissions) {
                    PermissionUtils.showGgDialog(this@FinishActivity) {
                        startActivity<VideoPhotoActivity>(Pair("file_type", 2))
                    }
                }
            }
        })
    }

    override fun initData() {
    }
}
