/*
 * Turns system battery and power broadcasts into LiveData events for the UI. Construction
 * registers an inner receiver on the Application, and onCleared unregisters it, so the receiver
 * lives as long as the view model. Each BATTERY_CHANGED broadcast posts a change event and then a
 * connect event, and caches the level percentage in percent. POWER_CONNECTED posts a connect event
 * carrying that cached percent and also posts true to chargeEventLiveData. POWER_DISCONNECTED
 * posts an event built only from false, and the remaining actions just log. All updates use
 * postValue, so observers get them later on the main thread and only the latest pending value
 * survives.
 */
package com.mc.clean.files.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.mc.clean.files.bean.BatteryYHChangeEvent
import com.mc.clean.files.bean.BatteryYHConnectEvent

import java.text.DecimalFormat

class BatteryViewModel(mApp: Application) : AndroidViewModel(mApp) {

  private val application = mApp
    /**
     * Inner, so onReceive writes this instance's percent and LiveData fields.
     */
    private val receiver = BatteryBroadcastReceiver()
    val batteryChangeEventMutableLiveData = MutableLiveData<BatteryYHChangeEvent>()
    /**
     * Posted from both the POWER_CONNECTED branch and the BATTERY_CHANGED branch, which fill the
     * fields from different extras.
     */
    val batteryConnectEventMutableLiveData = MutableLiveData<BatteryYHConnectEvent>()
    /**
     * The shown code only ever posts true here, on POWER_CONNECTED.
     */
    val chargeEventLiveData = MutableLiveData<Boolean?>()
    /**
     * Holds the last computed level percentage and stays 0 until the first BATTERY_CHANGED, so a
     * POWER_CONNECTED that arrives first reports 0.
     */
    private var percent: Int = 0

    init{
         // BATTERY_CHANGED is a sticky broadcast, so the current battery state normally arrives
         // soon after this registration.
         registerReceiver(mApp)


    }

    private fun registerReceiver( application: Application){
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED")
        intentFilter.addAction("android.intent.action.BATTERY_LOW")
        intentFilter.addAction("android.intent.action.BATTERY_OKAY")
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED")
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED")
        intentFilter.addAction("android.intent.action.POWER_USAGE_SUMMARY")
        // Registered on the application context, so it outlives activities and must be undone in
        // onCleared.
        application.registerReceiver(receiver, intentFilter)
    }

    override fun onCleared() {
        super.onCleared()
        try {
            application.unregisterReceiver(receiver)
        }catch (e:Exception){
            // receiver may already be unregistered
        }
    }
    inner class BatteryBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_POWER_CONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_CONNECTED")// 充电器已连接
                    // AC is the fallback when the intent has no plug extra. Values not matched
                    // below are passed on without a log line.
                    val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                    when (plugged) {
                        BatteryManager.BATTERY_PLUGGED_AC -> Log.d(
                            "BatteryState", "充电方式=BATTERY_PLUGGED_AC")// 使用交流充电器充电

                        BatteryManager.BATTERY_PLUGGED_USB -> Log.d(
                            "BatteryState", "充电方式=BATTERY_PLUGGED_USB")// 使用USB充电器充电
                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> Log.d(
                            "BatteryState", "充电方式=BATTERY_PLUGGED_WIRELESS")// 无线充电
                    }


                    val health: Int =
                        intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)  // 健康情况
                    // The extra is in tenths of a degree, and integer division truncates. For
                    // example, 287 becomes "28", and a missing extra becomes "0".
                    val celsius =
                        "" + intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10
                    val event = BatteryYHConnectEvent()
                    event.isConnected = true
                    event.connectType = plugged
                    // Reuses the percentage cached by the last BATTERY_CHANGED, because this
                    // broadcast's extras are not read for level.
                    event.percent = percent
                    event.batteryHealth = health
                    event.batteryTem = celsius

                    batteryConnectEventMutableLiveData.postValue(event)

                    chargeEventLiveData.postValue(true)
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")// 充电器已拔除
                    // Unlike the connected branch, no percent, type, health or temperature is set
                    // here.
                    batteryConnectEventMutableLiveData.postValue(BatteryYHConnectEvent(false))
                }
                Intent.ACTION_BATTERY_CHANGED -> {

                    val batteryEvent = BatteryYHChangeEvent()

                    // 取得当前电压
                    val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
                    val decimalFormat = DecimalFormat("#0.0")
                    // The voltage extra is in millivolts. For example, 4123 becomes 4.123 and is
                    // formatted as "4.1", and a missing extra gives "0.0".
                    val volts = "" + decimalFormat.format(voltage / 1000.00)
                    batteryEvent.batteryVoltage = "${volts}V"

                    // 电池类型
                    val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
                    Log.d("BatteryState", "technology=$technology")

                    // 取得当前温度
                    val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    Log.d("BatteryState", "temperature=$temperature")

                    val celsius =
                        "" + intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10
                    batteryEvent.batteryTem = celsius



                    // 取得充电状态
                    val chargeStatus =
                        intent.getIntExtra(
                            BatteryManager.EXTRA_STATUS,
                            BatteryManager.BATTERY_STATUS_UNKNOWN
                        )

                    batteryEvent.status = chargeStatus
                    Log.d("BatteryState", "status=$chargeStatus")
                    // 电池剩余电量
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    Log.d("BatteryState", "level=$level")
                    // 取得最大电量
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
                    Log.d("BatteryState", "scale=$scale")
                    // 计算电量百分比
                    val levelPercent = (level.toFloat() / scale * 100).toInt()
                    // Cached so that a later POWER_CONNECTED event can report a percentage without
                    // level extras.
                    percent = levelPercent


                    Log.d("BatteryState", "levelPercent=$levelPercent%")
                    batteryEvent.percent = levelPercent
                    batteryEvent.batteryPercent = "$levelPercent%"

                    // 電池健康狀態
                    val batteryHealth =
                        intent.getIntExtra(
                            BatteryManager.EXTRA_HEALTH,
                            BatteryManager.BATTERY_HEALTH_UNKNOWN
                        )
                    batteryEvent.batteryHealth = batteryHealth
                    // Logging only, and other health values such as UNKNOWN fall through silently.
                    when (batteryHealth) {
                        BatteryManager.BATTERY_HEALTH_COLD -> Log.d(
                            "BatteryState",
                            "BATTERY_HEALTH_COLD"
                        )// 电池过冷
                        BatteryManager.BATTERY_HEALTH_DEAD -> Log.d(
                            "BatteryState",
                            "BATTERY_HEALTH_DEAD"
                        )// 电池没有电
                        BatteryManager.BATTERY_HEALTH_GOOD -> Log.d(
                            "BatteryState",
                            "BATTERY_HEALTH_GOOD"
                        )// 电池状态良好
                        BatteryManager.BATTERY_HEALTH_OVERHEAT -> Log.d(
                            "BatteryState",
                            "BATTERY_HEALTH_OVERHEAT"
                        )// 电池过热
                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> Log.d(
                            "BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE"
                        )// 电池电压过高
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> Log.d(
                            "BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE"
                        )// 电池发生未知错误
                    }
                    // The change event is posted before the connect event built from the same
                    // broadcast.
                    batteryChangeEventMutableLiveData.postValue(batteryEvent)

                    val event = BatteryYHConnectEvent()
                    // Here "connected" comes from the charge status, charging or full, and the
                    // type from the plug extra (0 when unplugged).
                    event.isConnected = chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING || chargeStatus == BatteryManager.BATTERY_STATUS_FULL
                    event.connectType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
                    // Same value as levelPercent, which was cached just above.
                    event.percent = percent
                    event.batteryHealth = batteryHealth
                    event.batteryTem = celsius

                    batteryConnectEventMutableLiveData.postValue(event)
                }
                // Low, okay and usage-summary broadcasts only log; nothing is posted to LiveData
                // for them.
                Intent.ACTION_BATTERY_LOW -> {
                    // 电池电量低
                    Log.d("BatteryState", "ACTION_BATTERY_LOW")
                }
                Intent.ACTION_BATTERY_OKAY -> {
                    // 从电量低恢复到正常
                    Log.d("BatteryState", "ACTION_BATTERY_OKAY")
                }
                Intent.ACTION_POWER_USAGE_SUMMARY -> {
                    // 未连接充电器 或者已充满， 手机耗电情况
                    Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
                }

                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.d("ConnectivityManager", "receiver")
                }
            }
        }
    }


}
