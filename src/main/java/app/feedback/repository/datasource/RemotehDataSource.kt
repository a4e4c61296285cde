/*
 * Sends a feedback bean to a Retrofit service built for NEW_URL and turns the response into
 * Success or Error; feedback runs requestFeedback inside safeApiCall.
 */
package app.feedback.repository.datasource

import com.mc.clean.files.bean.FeedYHbackBean
import com.mc.clean.files.bean.base.ResulthData
import com.mc.clean.files.api.YHRetrofitClient
import com.mc.clean.files.api.NEW_URL
import com.mc.clean.files.util.safeApiCall
import java.io.IOException

class RemotehDataSource {
    suspend fun feedback(bean: FeedYHbackBean) = safeApiCall {
        requestFeedback(bean)
    }

    suspend fun requestFeedback(bean: FeedYHbackBean): ResulthData<String> {
        // A new client is built on every request rather than shared.
        val service = YHRetrofitClient(NEW_URL).service
        val resulthBean = service.getFeedResult(bean)
        // Only code 200 is success; any other code gives an Error whose text is the fixed prefix
        // followed directly by the server message.
        return if (resulthBean.code == 200) {
            ResulthData.Success(resulthBean.data)
        } else {
            ResulthData.Error(IOException("Failed to get feedback" + resulthBean.message ))
        }
    }
}
