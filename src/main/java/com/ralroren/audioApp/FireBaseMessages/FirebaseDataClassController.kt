package com.ralroren.audioApp.FireBaseMessages

/**
 * One operator (controller button) event written under Shows/<code>/OperatorCalls. The property
 * names are the database keys. The parameter order is the one
 * MainActivity_ViewModel.sendActionToFirebaseForControllerBtn passes. Every property has a default,
 * so the class also has a no-argument constructor.
 */
data class FirebaseDataClassController(
    var email: String = "",
    var date: String = "",
    var time: String = "",
    var deviceName: String = "",
    var osInfo: String = "",
    var appInfo: String = "",
    var action: String = "",
    var showCode: String = "",
    var loginSource: String = ""
)
