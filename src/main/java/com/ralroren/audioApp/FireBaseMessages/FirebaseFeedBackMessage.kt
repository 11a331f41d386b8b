package com.ralroren.audioApp.FireBaseMessages

/**
 * A listener's feedback written under Shows/<code>/Feedback and the user's event log. The property
 * names are the database keys. The parameter order is the one
 * MainActivity_ViewModel.sendFeedBackMessage passes: the two star ratings, the text, then the app
 * version, OS version and device name. Every property has a default, so the class also has a
 * no-argument constructor.
 */
data class FirebaseFeedBackMessage(
    var ratingExperience: Int = 0,
    var audioExperience: Int = 0,
    var message: String = "",
    var appVersion: String = "",
    var osVersion: String = "",
    var deviceName: String = ""
)
