package com.ralroren.audioApp.ViewModel

/**
 * Repeats the show fetch; a null code is passed on as is.
 */
suspend fun tryAgain(model : MainActivity_ViewModel, code : String?) {
    model.getShow(code)
}
