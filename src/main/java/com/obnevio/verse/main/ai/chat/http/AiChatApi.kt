package com.obnevio.verse.main.ai.chat.http

import com.obnevio.verse.main.ai.chat.bean.AiParseResponse
import com.obnevio.verse.main.ai.chat.bean.AiRequestLimit

import la.l_2

import rd.f
import rd.i_2
import rd.t_2
import rd.u_2

/**
 * Each call returns l_2 wrapping the parsed body; both endpoints send the auth token and
 * User-Agent as headers.
 */
interface AiChatApi {

    @f("/third/ai-resource/ai-parse-resource")
    fun parseResource(
        @i_2("auth") token: String,
        @i_2("User-Agent") userAgent: String,
        @u_2 params: HashMap<String, Any>
    ): l_2<AiParseResponse>

    /**
     * The app_type value goes as a query parameter.
     */
    @f("/third/ai-gateway/user-request-counter/v2")
    fun getRequestLimit(
        @i_2("auth") auth: String,
        @i_2("User-Agent") userAgent: String,
        @t_2("app_type") appType: Int
    ): l_2<AiRequestLimit>


}
