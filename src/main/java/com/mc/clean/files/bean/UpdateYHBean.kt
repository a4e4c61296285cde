/*
 * Mutable record of one config entry: key, value, channel, source, status and timestamps; numbers
 * default to 0, strings to null.
 */
package com.mc.clean.files.bean

class UpdateYHBean {
    var createTime: String? = null
    var updateTime: String? = null
    var deleted = 0
    var id = 0
    var name: String? = null
    var channelName: String? = null
    var configKey: String? = null
    var configValue: String? = null
    var remark: String? = null
    var type = 0
    var lastValues: String? = null
    var appSource: String? = null
    var status = 0
}
