/*
 * Gives view models launchUI, which starts a coroutine in viewModelScope, so the work runs on the
 * main dispatcher and is cancelled when the view model is cleared.
 */
package com.mc.clear.files.vm.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * Returns the launched Job, which getFeedback passes on as its own result.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        block()
    }
}
