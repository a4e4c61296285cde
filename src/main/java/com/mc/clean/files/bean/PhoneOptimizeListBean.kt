/*
 * Immutable list row; data class equality compares all five fields.
 */
package com.mc.clean.files.bean

data class PhoneOptimizeListBean(val phoneOptimizeId:Int,val phoneOptimizeIcon:Int,val phoneOptimizeTitle:String,val phoneOptimizeMessage:String,val isNeedVip:Boolean)
