/*
 * Declares the endpoints that Retrofit turns into calls to read or sync an AI switch setting and
 * to fetch a request limit. Each call takes the auth token and User-Agent as headers per call. The
 * two POSTs send a JSON body and return a Flowable, while getRequestLimit suspends and returns the
 * wrapped model directly.
 */
package com.obnevio.verse.main.ai.http

import com.obnevio.verse.main.ai.model.AiSwitchGetRequest
import com.obnevio.verse.main.ai.model.AiSwitchStatus
import com.obnevio.verse.main.ai.model.AiSwitchSyncRequest
import com.obnevio.verse.main.ai.model.BaseResponseModel
import com.obnevio.verse.main.ai.model.RequestLimit

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit interface for AI Switch API
 */
interface AiSwitchApi {
    
    /**
     * The request body is serialized by the Gson converter registered in AiHttpClient.
     */
    @Headers("Content-Type: application/json")
    @POST("/third/ai-registration/v1/getAiSwitch")
    fun getAiSwitch(
        @Header("auth") authToken: String,
        @Header("User-Agent") userAgent: String,
        @retrofit2.http.Body request: AiSwitchGetRequest
    ): Flowable<AiSwitchStatus>

    @Headers("Content-Type: application/json")
    @POST("/third/ai-registration/v1/syncAiSwitch")
    fun syncAiSwitch(
        @Header("auth") authToken: String,
        @Header("User-Agent") userAgent: String,
        @retrofit2.http.Body request: AiSwitchSyncRequest
    ): Flowable<AiSwitchStatus>

    /**
     * As a suspend call, Retrofit throws on non-2xx responses rather than returning them.
     */
    @GET("/third/ai-gateway/user-request-counter/v2")
    suspend fun getRequestLimit(
        @Header("auth") authToken: String,
        @Header("User-Agent") userAgent: String,
        @Query("app_type") appType: Int
    ): BaseResponseModel<RequestLimit>
}
