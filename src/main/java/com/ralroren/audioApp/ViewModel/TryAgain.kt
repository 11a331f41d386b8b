package com.ralroren.audioApp.ViewModel

/**
 * Repeats the show fetch; a null code fetches nothing.
 */
suspend fun tryAgain(model : MainActivity_ViewModel, code : String?) {
    model.getShow(code ?: return)
}
