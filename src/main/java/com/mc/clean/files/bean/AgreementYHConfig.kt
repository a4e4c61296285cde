package com.mc.clean.files.bean

/**
 * 协议基本参数 跟网络协议参数一致就OK
 */
class AgreementYHConfig {

    /**
     * 协议 内容地址
     */
    var protocolUrl: String? = null
    /**
     * 渠道名
     */
    var channel: String? = null
    /**
     * 协议类型
     */
    var protocolType: Int? = null

    /**
     * Every field starts null, so anything that reads them must handle unset values.
     */
    var appSource: String? = null

}
