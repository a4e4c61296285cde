/*
 * Monthly fortune record: a date plus summary and per-area text fields.
 */
package com.mc.clean.files.ui.constellation

data class MonthBean(
    val date: String,
    val summary: String,
    val job: String,
    val love: String,
    val money: String,
    val career: String,
    val health: String
)
