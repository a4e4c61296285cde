/*
 * Pairs an id and name with five period results, each null until assigned.
 */
package com.mc.clean.files.ui.constellation

data class ResultBean(
    val astroid: Int,
    val astroname: String,
    var today: TodayBean?=null,
    var tomorrow: TomorrowBean?=null,
    var week: WeekBean?=null,
    var month: MonthBean?=null,
    var year: YearBean?=null

)
