/*
 * Request fields that ask for one config entry by source, channel and key.
 */
package com.mc.clean.files.bean

class UpdateYHRequest {
    var appSource: String? = null

    /**
     * 渠道名
     */
    var channelName: String? = null

    var configKey: String? = null
}
