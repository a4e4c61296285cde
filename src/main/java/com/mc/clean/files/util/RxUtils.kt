/*
 * Click-throttling helpers on RxBinding: each call subscribes to a view's clicks and forwards only
 * the first click in each window.
 */
package com.mc.clean.files.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object RxUtils {
    //防止快速点击
    fun doubleClick(view: View, onEvent: OnEvent) {
        //这里也可以设置防多击间隔
        RxView.clicks(view)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                onEvent.onEventClick()
            }
    }
    fun doubleClickShort(view: View, onEvent: OnEvent) {
        //这里也可以设置防多击间隔
        RxView.clicks(view)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe {
                onEvent.onEventClick()
            }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
