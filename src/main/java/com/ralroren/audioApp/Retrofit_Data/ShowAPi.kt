/*
 * Declares the HTTP endpoints that Retrofit turns into requests: fetching shows, authenticating,
 * changing playback settings, and logging listens, downloads, feedback, likes and location. The
 * two suspend methods return Response and must be called from a coroutine. The others return Call
 * objects, which send nothing until the caller executes or enqueues them. Relative paths resolve
 * against the base URL of whichever client in RetrofitShowsObject created the service.
 */
package com.ralroren.audioApp.Retrofit_Data

import com.ralroren.audioApp.DataModel.AuthenticateRequest
import com.ralroren.audioApp.DataModel.AuthenticateResponse
import com.ralroren.audioApp.DataModel.LogShowLikes
import com.ralroren.audioApp.DataModel.LogShowLocation
import com.ralroren.audioApp.DataModel.NearByShow
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.DataModel.UpdateShowStatusRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShowAPi {


    /**
     * The coordinates and platform go into the query string, e.g.
     * shows/location/shows?latitude=1.5&longitude=2.0&platform=x.
     */
    @GET("shows/location/shows")
    suspend fun getNearByLocationShows(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("platform") platform: String
    ):
            Response<NearByShow>



    /**
     * All three values travel as URL-encoded query parameters, not in the body, so jsonData
     * becomes part of the URL.
     */
    @POST("hotshotapis/cobraregistration/update-show.php")
    fun postData(
        @Query("userid") userId: String,
        @Query("showid") showId: String,
        @Query("jsonData") jsonData: String
    ): Call<Any>

    @Headers(
        "Accept: application/json",
        "Content-Type: application/json"
    )
    @POST("users/authenticate")
    fun authenticateUser(@Body request: AuthenticateRequest): Call<AuthenticateResponse>



    /**
     * The leading slash makes this path absolute, so it resolves from the host root and drops any
     * path segment in the base URL. token is sent exactly as given, so callers include the scheme,
     * as ShowsRepository does with "Bearer ".
     */
    @GET("/shows/{id}")
    @Headers("Content-Type: application/json")
    suspend fun getShow(@Path("id") pinCode: String, @Header("Authorization") token: String): Response<Showss>





    /**
     * The three show_code endpoints share one shape: a caller-built body and the show code
     * substituted into the path.
     */
    @Headers("Content-Type: application/json")
    @POST("shows/download/{show_code}")
    fun postDownloadData(@Body json: String, @Path("show_code") showCode: String): Call<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("shows/feedback/{show_code}")
    fun postFeedBackData(@Body json: String, @Path("show_code") showCode: String): Call<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("shows/listen/{show_code}")
    fun postListenerData(@Body json: String, @Path("show_code") showCode: String): Call<ResponseBody>


    /**
     * The LogShowLikes object is serialized to JSON by the converter of the client that created
     * this service.
     */
    @Headers("Content-Type: application/json")
    @POST("shows/likes/log")
    fun postlogShowLikes(@Body requestBody: LogShowLikes): Call<ResponseBody>



    @Headers("Content-Type: application/json")
    @POST("shows/location/log")
    fun postlogShowLocation(@Body requestBody: LogShowLocation): Call<ResponseBody>

    /**
     * This endpoint declares no fixed Content-Type. The converter sets the body's type, and
     * authToken is sent unchanged as the Authorization header.
     */
    @POST("playback/settings/{param}")
    fun updateShowStatus(
        @Path("param") param: String,
        @Header("Authorization") authToken: String,
        @Body body: UpdateShowStatusRequest
    ): Call<ResponseBody>

}
