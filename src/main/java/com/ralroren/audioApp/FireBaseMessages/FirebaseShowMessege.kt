package com.ralroren.audioApp.FireBaseMessages

/**
 * A show announcement written to Shows/<code>/Message (and the user's event log) by Announcement.
 * The readers (AudioScreen, Brand_showing, Announcement) take the children "messageText" and
 * "messageDateTime", so the property names must stay exactly these. Every property has a default,
 * so the class also has a no-argument constructor.
 */
data class FirebaseShowMessege(
    var messageText: String = "",
    var messageDateTime: String = ""
)
