/*
 * A Retrofit callback that only logs the result of a feedback post under the PostData tag: the
 * response message on success, or the error body and body otherwise.
 */
package com.ralroren.audioApp.ViewModel

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostFeedbackCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        if (response.isSuccessful) {
            Log.d("PostData", "Feedback Successfull : " + response.message())
        }
        else {
            // isSuccessful covers codes 200 to 299, so a 404 ends up here, where errorBody is read
            // as a string and body() is null.
            Log.d("PostData", "feedback unSuccessfull : " +
                        response.errorBody()?.string() + " , " + response.body())
        }
    }

    /**
     * Runs for network or conversion errors rather than for HTTP error codes.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        Log.d("PostData", "Download error : "+t.message)
    }
}
