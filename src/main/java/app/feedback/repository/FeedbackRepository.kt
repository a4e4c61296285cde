/*
 * Hands a feedback bean to the remote data source and returns that layer's result as received,
 * whether Success or Error.
 */
package app.feedback.repository

import app.feedback.repository.datasource.RemotehDataSource
import com.mc.clean.files.bean.FeedYHbackBean
import com.mc.clean.files.bean.base.ResulthData

class FeedbackRepository(private val feedbackRemotehDataSource: RemotehDataSource){

    suspend fun feedback(bean: FeedYHbackBean): ResulthData<String>?{
        val result = feedbackRemotehDataSource.feedback(bean)
        if (result is ResulthData.Success) {
        }
        return result
    }
}
