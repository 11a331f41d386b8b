/*
 * Wraps a lambda as a LiveData Observer, passing each changed value to it.
 */
package com.ralroren.audioApp.Fragment

import androidx.lifecycle.Observer

class AudioScreenObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
