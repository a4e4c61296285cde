/*
 * Base activity that adds a view model step to BaseYHActivity's set-up sequence.
 */
package com.mc.clean.files.ui.base

import android.os.Bundle
import com.mc.clean.files.vm.base.BaseViewModel

/**
 * Activity基类 with a view model: created by initVM() and observed by startObserve() before the views are set up.
 */
abstract class BaseYHVMActivity<VM : BaseViewModel> : BaseYHActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        // mViewModel is lateinit, so any use before this line throws. Observers are attached
        // before super.initActivity sets up the views.
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
