package com.mc.clean.files.bean

class BatteryYHConnectEvent {

    /**
     * 是否链接:
     * true:已链接 ; false:未链接..
     */
    var isConnected = false

    /**
     * 当前电量
     */
    var percent: Int = 0

    /**
     * 链接类型
     */
    var connectType: Int = 0

    /**
     * 电池温度
     */
    var batteryTem: String? = null

    /**
     * 电池健康
     */
    var batteryHealth:Int = 0

    /**
     * Fields a constructor does not set keep their defaults: percent, connectType and
     * batteryHealth are 0, and batteryTem is null.
     */
    constructor()

    constructor(isConnected:Boolean){
        this.isConnected = isConnected
    }

    constructor(isConnected:Boolean,connectType:Int){
        this.isConnected = isConnected
        this.connectType = connectType
    }



}
