package com.obnevio.verse.main.ai.chat.http

import com.obnevio.verse.main.ai.chat.bean.AiParseResponse
import com.obnevio.verse.main.ai.chat.bean.AiRequestLimit

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Each call returns Observable wrapping the parsed body; both endpoints send the auth token and
 * User-Agent as headers.
 */
interface AiChatApi {

    @GET("/third/ai-resource/ai-parse-resource")
    fun parseResource(
        @Header("auth") token: String,
        @Header("User-Agent") userAgent: String,
        @QueryMap params: HashMap<String, Any>
    ): Observable<AiParseResponse>

    /**
     * The app_type value goes as a query parameter.
     */
    @GET("/third/ai-gateway/user-request-counter/v2")
    fun getRequestLimit(
        @Header("auth") auth: String,
        @Header("User-Agent") userAgent: String,
        @Query("app_type") appType: Int
    ): Observable<AiRequestLimit>


}
