/*
 * A Retrofit callback that only logs the result of a download post under the PostData tag. It logs
 * the message on success, the error body and body on an HTTP error, and the throwable's message
 * when the call itself fails.
 */
package com.ralroren.audioApp.ViewModel

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostDownloadCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        if (response.isSuccessful) {
            Log.d("PostData", "Download Successfull : " + response.message())
        } else {
            Log.d(
                "PostData",
                "Download unSuccessfull : " + response.errorBody()?.string() + " , " + response.body()
            )
        }
    }

    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        Log.d("PostData", "Download error : " + t.message)
    }
}
