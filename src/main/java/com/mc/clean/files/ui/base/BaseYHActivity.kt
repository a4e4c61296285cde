/*
 * Base activity that applies the theme, inflates the layout from setLayoutId, locks portrait,
 * darkens status-bar text, then runs subclass hooks: setSmartSnackBar, initView, initData. It also
 * lazily creates one progress dialog and reuses it for every show and dismiss.
 */
package com.mc.clean.files.ui.base

import com.gyf.immersionbar.ImmersionBar
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.util.ThemeSettings
import com.mc.clean.files.ui.ProgressDialogFragment

/**
 * Activity基类
 */
abstract class BaseYHActivity : AppCompatActivity() {


    // 带message进度显示
    lateinit var progressDialogFragment: ProgressDialogFragment


    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()


    open fun initImmersionBar() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()
    }


    open fun setSmartSnackBar() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme( ThemeSettings.getThemeRes())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // 固定竖屏，失败时忽略
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (ignored: Exception) {
        }
        initImmersionBar()

        setSmartSnackBar()
        // Runs after setContentView, so initView can look up views from the layout.
        initActivity(savedInstanceState)
    }

    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    fun showProgressDialog(@StringRes messageResId: Int) {
        // Created only on the first call and then reused.
        if (!this::progressDialogFragment.isInitialized) progressDialogFragment =
            ProgressDialogFragment.newInstance()
        // The isAdded check stops a second call from showing the same dialog twice.
        if (!progressDialogFragment.isAdded) progressDialogFragment.show(
            supportFragmentManager,
            messageResId,
            false
        )
    }

    fun dismissProgressDialog() {
        // Does nothing if the dialog was never created or is not visible.
        if (this::progressDialogFragment.isInitialized && progressDialogFragment.isVisible) progressDialogFragment.dismissAllowingStateLoss()
    }
}
