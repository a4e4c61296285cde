/*
 * Same seven String fields as WeekBean; data class equality and copy apply.
 */
package com.mc.clean.files.ui.constellation

data class YearBean(
    val date: String,
    val summary: String,
    val job: String,
    val love: String,
    val money: String,
    val career: String,
    val health: String
)
