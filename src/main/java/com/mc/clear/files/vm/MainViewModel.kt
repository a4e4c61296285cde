/*
 * Declares a view model built from a MainRepository, which is kept as a plain constructor
 * parameter rather than a property.
 */
package com.mc.clear.files.vm

import androidx.lifecycle.MutableLiveData
import app.feedback.repository.MainRepository
import com.mc.clear.files.vm.base.BaseViewModel

class MainViewModel(mainhRepository: MainRepository) : BaseViewModel() {

    init {
        MutableLiveData<Int>()
    }
}
