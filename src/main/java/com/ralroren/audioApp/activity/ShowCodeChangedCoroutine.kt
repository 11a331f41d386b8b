/*
 * Suspends while the view model looks up the activity's current showCode.
 */
package com.ralroren.audioApp.activity

internal class ShowCodeChangedCoroutine(private var activity: MainActivity) {



    suspend fun lookUpShow() {


        activity.Main_ViewModel.getShow(activity.showCode)

    }
}
