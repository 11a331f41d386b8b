/*
 * Retrofit callback for posts whose reply is not used. A response gets no further handling, and a
 * failure logs its message under the DataApi tag.
 */
package com.ralroren.audioApp.ViewModel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostDataServerCallback : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        response.isSuccessful
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("DataApi", t.message.toString())
    }
}
