/*
 * Fetches one show by code through ShowAPi.getShow and publishes the outcome on showsLiveData,
 * which observers read through showsDataRepository. A returned body is posted as is, while a
 * missing body or an unexpected exception posts null. Network failures instead set
 * MainActivity.try_again to true and leave showsLiveData unchanged. getshows suspends, so it runs
 * inside a coroutine, and postValue lets it publish from any thread.
 */
package com.ralroren.audioApp.Retrofit_Data

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.activity.MainActivity
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import retrofit2.Response

class ShowsRepository(private val retrofitService: ShowAPi) {
    val showsDataRepository: LiveData<Showss>
        get() = showsLiveData

    val showsLiveData: MutableLiveData<Showss> = MutableLiveData()


    /**
     * The bearer token is read from MainActivity.tokenID at call time, so this call sends whatever
     * value that field holds at that moment.
     */
    suspend fun getshows(showcode: String) {
        try {
            Log.d("RetrofitService", "start")
            val response: Response<Showss> =
                retrofitService.getShow(showcode, "Bearer " + MainActivity.tokenID)
            Log.d("RetrofitService", "line 26 result: $response")
            // Retrofit leaves body() null for non-2xx responses, so error statuses such as 404
            // take the else branch and post null.
            if (response.body() != null) {
                Log.d("RetrofitService", " line result: $response")
                showsLiveData.postValue(response.body()!!)
            } else {
                Log.d("RetrofitService", "line 32 result: $response")
                showsLiveData.postValue(null)
            }


        }
        catch (e: SocketTimeoutException) {
            // SocketTimeoutException, ConnectException and UnknownHostException all extend
            // IOException, so their catches come before the IOException one to be reached. Each of
            // them asks for a retry.
            MainActivity.try_again.postValue(true)
        }catch (e: ConnectException) {
            Log.e("RetrofitService", "ConnectException: ${e.message}")

            MainActivity.try_again.postValue(true)

        } catch (e: UnknownHostException) {

            Log.e("RetrofitService", "UnknownHostException: ${e.message}")

            MainActivity.try_again.postValue(true)

        } catch (e: TimeoutException) {

            MainActivity.try_again.postValue(true)
        }
        catch (e: IOException) {
            Log.e("Response", "IOException: ${e.message}")

            MainActivity.try_again.postValue(true)
        }catch (e: Exception) {
            // Any other failure, such as a converter parse error, clears the data instead of
            // requesting a retry.
            showsLiveData.postValue(null)
            Log.e("RetrofitService", "line 48 Exception: $e")
        }

    }
}
