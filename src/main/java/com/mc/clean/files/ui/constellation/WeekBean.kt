/*
 * Immutable holder of seven text fields; equality compares all of them.
 */
package com.mc.clean.files.ui.constellation

data class WeekBean(
    val date: String,
    val summary: String,
    val job: String,
    val love: String,
    val money: String,
    val career: String,
    val health: String
)
