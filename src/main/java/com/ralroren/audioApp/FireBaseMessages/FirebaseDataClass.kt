package com.ralroren.audioApp.FireBaseMessages

/**
 * One user event written under Users/<user>/<session>/event_<millis>. The property names are the
 * database keys. The parameter order is the one MainActivity_ViewModel.sendActionToFirebase passes.
 * Every property has a default, so the class also has the no-argument constructor that database
 * readers need.
 */
data class FirebaseDataClass(
    var deviceName: String = "",
    var loginSource: String = "",
    var email: String = "",
    var date: String = "",
    var time: String = "",
    var osInfo: String = "",
    var appInfo: String = "",
    var action: String = "",
    var showCode: String = "",
    var ip: String = "",
    var callData: String = ""
)
