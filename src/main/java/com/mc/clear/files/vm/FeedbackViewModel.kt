/*
 * Sends a feedback bean to the repository on the IO dispatcher inside a launchUI coroutine, then,
 * back on the main dispatcher, posts the returned string to feedbackLiveData.
 */
package com.mc.clear.files.vm

import androidx.lifecycle.MutableLiveData
import com.mc.clean.files.bean.FeedYHbackBean
import com.mc.clean.files.bean.base.ResulthData
import app.feedback.repository.FeedbackRepository
import com.mc.clear.files.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackhRepository: FeedbackRepository) : BaseViewModel() {

    val feedbackLiveData = MutableLiveData<String>()

    fun getFeedback(bean: FeedYHbackBean) = launchUI {
        val result = withContext(Dispatchers.IO) {
            feedbackhRepository.feedback(bean)
        }
        // Only a Success result updates the LiveData; any other result is ignored here.
        if (result is ResulthData.Success) {
            feedbackLiveData.value = result.data
        }
    }
}
