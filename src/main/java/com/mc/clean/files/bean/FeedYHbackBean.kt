/*
 * Holds one feedback submission: its type, the app version and device, the content and a contact.
 */
package com.mc.clean.files.bean

class FeedYHbackBean {

    /**
     * 反馈类型, 默认为 1
     */
    var feedbackType = 1

    var appSource:String? = null
    /**
     * app版本号
     */
    var appVersion:String? = null
    /**
     * 设备编码
     */
    var deviceId:String? = null
    /**
     * 反馈内容
     */
    var content:String? = null
    /**
     * 用户联系方式
     */
    var contactInformation:String? = null
}
