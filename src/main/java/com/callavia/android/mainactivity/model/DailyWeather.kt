/*
 * One forecast day: a date string with its high and low temperatures.
 */
package com.callavia.android.mainactivity.model

data class DailyWeather(val date: String, val high: Double, val low: Double)
