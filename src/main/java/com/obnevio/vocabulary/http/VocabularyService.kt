package com.obnevio.vocabulary.http

import com.obnevio.login.AppGlobals
import com.obnevio.vocabulary.bean.VocabularyPushRequest
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The word book's server calls, on the signed-in account's service. */
interface VocabularyService {

    /** The words changed on the server since the body's updateTime, a page (pageSize) at a time. */
    @POST("third/vocabulary/v1/pull")
    fun pull(@Header("yxbj-auth-token") token: String, @Body body: RequestBody): Call<ResponseBody>

    /** Sends the locally changed words. */
    @POST("third/vocabulary/v1/push")
    fun push(@Header("yxbj-auth-token") token: String, @Body request: VocabularyPushRequest): Call<ResponseBody>

    companion object {
        private val client = OkHttpClient()

        @JvmStatic
        fun getInstance(): VocabularyService =
            Retrofit.Builder()
                .baseUrl(AppGlobals.accountManager().account.info().serviceUrl.orEmpty() + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(VocabularyService::class.java)
    }
}
