/*
 * Gives subclasses one helper for starting coroutines tied to the ViewModel's lifetime.
 */
package com.mc.clean.files.vm.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * The block runs in viewModelScope, so the returned Job is cancelled when the ViewModel is
     * cleared.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch { block() }


}
