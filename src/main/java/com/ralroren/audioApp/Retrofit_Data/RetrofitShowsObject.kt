/*
 * Builds, once when the object is first used, a set of Retrofit clients that all serve the ShowAPi
 * interface, and hands out services through getters and factory functions. Every client except
 * postRetrofit points at BASE_URL. getRetrofit and postRetrofit decode JSON with the lenient Gson
 * below, and the rest use a default Gson converter. Since every service exposes the same interface
 * methods, choosing an accessor only picks the host and converter that a call goes through.
 */
package com.ralroren.audioApp.Retrofit_Data

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitShowsObject {

    private const val BASE_URL = "https://beta.api.showserver.example/"

    /**
     * Lenient parsing lets the two clients that use this instance accept JSON that strict Gson
     * rejects, such as unquoted names or single-quoted strings.
     */
    private val gson = GsonBuilder()
        .setLenient()
        .create()

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    val getRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /**
     * This is the only client with a different host, so any ShowAPi method called through
     * postApiService resolves its relative path against this host instead of BASE_URL.
     */
    val postRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl("https://admin.controlpanel.example/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /**
     * GsonConverterFactory.create() with no argument uses a default, non-lenient Gson, as do the
     * clients after it.
     */
    val postRetrofitListener: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()


    val postLikes: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val postLocation: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val requestAuthenticaion: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val postUpdateShowStatus: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val getNearByLocationSow: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    // Each call creates a fresh service instance
    val apiService: ShowAPi get() = getRetrofit.create(ShowAPi::class.java)
    val nearByLocationApiService: ShowAPi get() = getNearByLocationSow.create(ShowAPi::class.java)
    fun postApiService(): ShowAPi = postRetrofit.create(ShowAPi::class.java)
    fun postListenerApiService(): ShowAPi = postRetrofitListener.create(ShowAPi::class.java)
    /**
     * The download and feedback services come from the same postRetrofitListener client as the
     * listener service, so all three share its base URL and converter.
     */
    fun postDownloadApiService(): ShowAPi = postRetrofitListener.create(ShowAPi::class.java)
    fun postFeedBackApiService(): ShowAPi = postRetrofitListener.create(ShowAPi::class.java)
    fun postLikesApiService(): ShowAPi = postLikes.create(ShowAPi::class.java)
    fun postLocationApiService(): ShowAPi = postLocation.create(ShowAPi::class.java)
    fun requestAuthenticationApiService(): ShowAPi = requestAuthenticaion.create(ShowAPi::class.java)
    fun postUpdateShowStatusApiService(): ShowAPi =
        postUpdateShowStatus.create(ShowAPi::class.java)
}
