/*
 * Network helpers: one checks connectivity through the system connectivity service from the
 * application context, and one turns exceptions from suspend API calls into an error result.
 */
package com.mc.clean.files.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.mc.clean.files.app.MyYHApplication
import com.mc.clean.files.bean.base.ResulthData
import kotlinx.coroutines.CancellationException

fun isInternetAvailable(): Boolean {
    val connectivityManager =
        MyYHApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // No active network, or no capabilities for it, reports false.
        val network = connectivityManager?.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(network) ?: return false
        (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
    } else {
        val networkInfo = connectivityManager?.activeNetworkInfo
        // This path accepts only Wi-Fi or mobile types, so Ethernet is not counted here.
        networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI ||
                networkInfo.type == ConnectivityManager.TYPE_MOBILE)
    }
}

/**
 * Any Exception from apiCall becomes ResulthData.Error instead of propagating, but cancellation
 * still stops the caller. Throwables that are not Exceptions still escape.
 */
suspend fun <T> safeApiCall(apiCall: suspend () -> ResulthData<T>): ResulthData<T> {
    return try {
        apiCall()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ResulthData.Error(e)
    }
}
