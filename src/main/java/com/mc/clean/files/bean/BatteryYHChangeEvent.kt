/*
 * Mutable holder for one battery reading. The sender fills it field by field, and any field left
 * unset keeps 0, "" or null.
 */
package com.mc.clean.files.bean

class BatteryYHChangeEvent {

    /**
     * 当前电量
     */
    var percent: Int = 0

    /**
     * 电量百分比文字, 如 "80%"
     */
    var batteryPercent: String = ""

    /**
     * 电压, 如 "4.1V"
     */
    var batteryVoltage: String = ""

    /**
     * 电池温度
     */
    var batteryTem: String? = null

    /**
     * 充电状态 (BatteryManager.BATTERY_STATUS_*)
     */
    var status: Int = 0

    /**
     * 电池健康
     */
    var batteryHealth: Int = 0
}
