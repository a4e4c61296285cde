package com.mc.clean.files.ui.constellation

/**
 * All fields are nullable, but the selection adapter requires iconId, name and timeJ to be non-null.
 */
class QMStarBean(
    //图标
    var iconId: Int? = null,

    //名字
    var name: String? = null,

    //时间
    var time: String? = null,
    var timeJ: String? = null,

    //运势分数
    var sunLevel: Float? = null,
    var moneyLevel: Float? = null,
    var loveLevel: Float? = null,
    var workLevel: Float? = null,

    var content: String? = null
)
