/*
 * Declares an empty singleton object that has no state or methods.
 */
package com.ralroren.audioApp.LogInApi

object LoginApi {
}
