/*
 * Immutable holder of four text and six integer fields, compared by value.
 */
package com.mc.clean.files.ui.constellation

data class TodayBean(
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
