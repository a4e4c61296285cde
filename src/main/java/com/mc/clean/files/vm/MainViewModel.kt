/*
 * A ViewModel built from a MainRepository, with a private LiveData that can hold any type.
 */
package com.mc.clean.files.vm

import androidx.lifecycle.MutableLiveData
import app.feedback.repository.MainRepository
import com.mc.clean.files.vm.base.BaseViewModel

class MainViewModel(mainhRepository: MainRepository):BaseViewModel() {

    private val gameData = MutableLiveData<Any>()

}
