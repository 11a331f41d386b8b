/*
 * Pairs a show code and email with a list of timestamps, empty by default.
 */
package com.ralroren.audioApp.DataModel

data class LogShowLikes (val ShowCode:String, var ArrayOfTimestamps:List<Double> = arrayListOf<Double>(), var email:String="")
