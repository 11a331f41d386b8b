/*
 * Handles the result of an asynchronous Retrofit request by logging it: success, an HTTP error
 * with its body text, or a transport failure's message. Nothing is passed back to the caller.
 */
package com.ralroren.audioApp.Fragment

import android.util.Log

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostLikeCallback : Callback<ResponseBody> {
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        if (response.isSuccessful) {
            Log.e("Post Likes", " Post's Successful")

        } else {
            // A non-2xx status lands here; if errorBody is null, the log text ends in "null".
            Log.e(
                "Post Likes",
                " post Error: " + response.errorBody()?.string()
            )
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e("Post Likes", " post Error: " + t.message)
    }
}
