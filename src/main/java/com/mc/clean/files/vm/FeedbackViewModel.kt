/*
 * Runs the repository's feedback call for a bean off the main thread, then publishes a successful
 * string result through LiveData to observers.
 */
package com.mc.clean.files.vm

import androidx.lifecycle.MutableLiveData
import app.feedback.repository.FeedbackRepository
import com.mc.clean.files.bean.FeedYHbackBean
import com.mc.clean.files.bean.base.ResulthData
import com.mc.clean.files.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackhRepository: FeedbackRepository) : BaseViewModel() {

    private val feedbackData = MutableLiveData<String>()

    fun getFeedbackData(): MutableLiveData<String> = feedbackData

    fun getFeedback(bean: FeedYHbackBean) = launchUI {
        // Default keeps the repository call off the main dispatcher, and withContext suspends
        // until it returns.
        val result= withContext(Dispatchers.Default){
            feedbackhRepository.feedback(bean)
        }
        // Any non-Success result is dropped, so observers keep their previous value.
        when(result){
            is ResulthData.Success->{
                getFeedbackData().value=result.data
            }
            else -> {}
        }
    }
}
