/*
 * Holds the same ten fields as TodayBean, in the same order and types.
 */
package com.mc.clean.files.ui.constellation

data class TomorrowBean(
    val date: String,
    val presummary: String,
    val star: String,
    val color: String,
    val number: Int,
    val summary: Int,
    val money: Int,
    val career: Int,
    val love: Int,
    val health: Int
)
