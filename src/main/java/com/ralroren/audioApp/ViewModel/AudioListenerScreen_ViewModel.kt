/*
 * Chooses between two comma-separated show calls, the one passed in and
 * AudioScreen.showCallFirebase, and publishes call fields to show_call for observers.
 * updateShowFromServerEveryFiveSecond drives each tick: it gets a chosen call from
 * checkFireBaseCallAndCloudFront, drops it if it repeats previousCallShowData, and otherwise
 * records it and hands the passed-in string to runShow.
 */
package com.ralroren.audioApp.ViewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.Fragment.AudioScreen

class AudioListenerScreen_ViewModel:ViewModel(){

    var onetime = false

    /**
     * Holds the split fields of the last posted call; postValue lets it be set off the main
     * thread.
     */
    var show_call = MutableLiveData<Array<String>>()
    /**
     * Last accepted chosen call; while empty, the repeat check is skipped, so the first call
     * always runs.
     */
    var previousCallShowData  = ""

    fun updateShowFromServerEveryFiveSecond(latestShowCallData:String){

        val chosenCall =  checkFireBaseCallAndCloudFront(latestShowCallData, AudioScreen.showCallFirebase)
        Log.d("PlayAudio","type: $latestShowCallData \n and ${AudioScreen.showCallFirebase}")
            Log.d("cal","  previous: $previousCallShowData 1 update: $chosenCall Audio view call line number 20")

           val previousFields = previousCallShowData.split(",")
           val chosenFields = chosenCall.split(",")

                // Skip the same call again unless both carry a differing seventh field
                if (previousCallShowData.isNotEmpty() &&(previousFields.getOrNull(0) == chosenFields.getOrNull(0)) && (previousFields.getOrNull(4) == chosenFields.getOrNull(4))) {
                    Log.d("checkingValue",": 3 privious: ${previousCallShowData.extractTimestamp()} " +
                            "3 latest: ${chosenCall.extractTimestamp()}")
                    if (previousFields.getOrNull(0) == chosenFields.getOrNull(0) && (previousFields.getOrNull(4) == chosenFields.getOrNull(4)) ) {

                        // Two seven-field calls with equal fields 0 and 4 still run if their
                        // seventh fields differ, e.g. "A,1,x,y,5,z,7" then "A,2,x,y,5,z,8";
                        // six-field repeats return.
                        if (previousFields.size == 7 && chosenFields.size == 7 && previousFields[6] != chosenFields[6]) {
                            Log.d("Line_Number","Return bcz same timestamp: $latestShowCallData")

                        } else {
                            return
                        }
                    }
                }
                    // Stored before runShow so the next tick compares against this call.
                    previousCallShowData  = chosenCall
                    Log.d("callllfirebaseytht","61....ist time start show: $chosenCall")
                    runShow(latestShowCallData)
        }
    private fun checkFireBaseCallAndCloudFront(latestShowCallData: String, showCallFirebase: String): String {
        Log.d("callllfirebasewx","Firebase  equal 1 : $latestShowCallData & time: $showCallFirebase")
        // Extract the fifth field from both calls
        val latestUpdateText = latestShowCallData.split(",").getOrNull(4)?.trim()
        val firebaseUpdateText = showCallFirebase.split(",").getOrNull(4)?.trim()

        // If either fifth field is missing or blank, the timing comparison is skipped and the
        // fallback at the end decides.
        if (!latestUpdateText.isNullOrEmpty() && !firebaseUpdateText.isNullOrEmpty())  {
        Log.d("callllfirebasewx","Firebase  equal 2 : $latestUpdateText & time: $firebaseUpdateText")

        // A decimal fifth field is truncated, so "12.7" becomes 12.
        val latestUpdateTime = (if (latestShowCallData.split(",")[4].contains(".")) latestShowCallData.split(",")[4].toDouble().toLong()
        else latestShowCallData.split(",")[4].toLong())

        val firebaseUpdateTime = (if (showCallFirebase.split(",")[4].contains(".")) showCallFirebase.split(",")[4].toDouble().toLong()
        else showCallFirebase.split(",")[4].toLong())

        val result = latestUpdateTime - firebaseUpdateTime
        // A latest value exactly one above Firebase, e.g. 101 against 100, still picks the
        // Firebase call.
        if ((result).toInt() == 1){
            return  showCallFirebase
        }

            // These comparisons are on the numbers, so 999 is older than 1000.
            if (firebaseUpdateTime > latestUpdateTime){
                Log.d("callllfirebase1","  $previousCallShowData line 70")
              return showCallFirebase
            }

        // Equal values fall through to the fallback, which returns the Firebase call.
        if (firebaseUpdateTime < latestUpdateTime) {
            Log.d("callllfirebase1","apidta: $latestShowCallData line 76")

            return latestShowCallData
        }
        }

        Log.d("callllfirebase1","apidta: $showCallFirebase line 81")
        // An empty Firebase call loses to any non-blank latest call.
        if (showCallFirebase.isBlank() && !latestShowCallData.isBlank()) {
            return latestShowCallData
        }

        // Otherwise prefer the Firebase call
        return showCallFirebase
    }
    /**
     * Parses the second field as a Long, then as a truncated Double, then as the part before ".";
     * "1700.9" gives 1700, and a missing or unparseable field gives 0.
     */
    fun String.extractTimestamp(): Long {
        return this.split(",").getOrNull(1)?.trim()?.let { timestamp ->
            timestamp.toLongOrNull() ?: timestamp.toDoubleOrNull()?.toLong() ?: timestamp.split(".").getOrNull(0)?.trim()?.toLongOrNull()
        } ?: 0L
    }
    fun runShow(latestShowCallData:String){
        val currentTime = System.currentTimeMillis()
        // Server time is recalculated from the current clock on every run.
        Constants.calculateServerTime(currentTime)

        val callFields =latestShowCallData.split(",").toTypedArray()
        // Calls with fewer than six fields are not posted.
        if(callFields.size >= 6){
            Log.d("PlayAudio","revice $callFields")
            show_call.postValue(callFields)
        }
    }
}
