package com.obnevio.verse.main.ai.http

import com.obnevio.verse.main.ai.model.AiSwitchGetRequest
import com.obnevio.verse.main.ai.model.AiSwitchStatus
import com.obnevio.verse.main.ai.model.AiSwitchSyncRequest
import com.obnevio.verse.main.ai.model.BaseResponseModel
import com.obnevio.verse.main.ai.model.RequestLimit

import la.l_2

import rd.f
import rd.i_2
import rd.k_2
import rd.o_2
import rd.t_2

/**
 * Retrofit interface for AI Switch API
 */
interface AiSwitchApi {
    
    /**
     * Both the get and sync calls post a JSON body and send the token in an "auth" header next to
     * the User-Agent, and the response is wrapped in a call object.
     */
    @k_2("Content-Type: application/json")
    @o_2("/third/ai-registration/v1/getAiSwitch")
    fun getAiSwitch(
        @i_2("auth") authToken: String,
        @i_2("User-Agent") userAgent: String,
        @rd.a_2 request: AiSwitchGetRequest
    ): l_2<AiSwitchStatus>

    @k_2("Content-Type: application/json")
    @o_2("/third/ai-registration/v1/syncAiSwitch")
    fun syncAiSwitch(
        @i_2("auth") authToken: String,
        @i_2("User-Agent") userAgent: String,
        @rd.a_2 request: AiSwitchSyncRequest
    ): l_2<AiSwitchStatus>

    /**
     * This is the only suspend call here, and it returns the envelope directly. The app type goes
     * in the query string.
     */
    @f("/third/ai-gateway/user-request-counter/v2")
    suspend fun getRequestLimit(
        @i_2("auth") authToken: String,
        @i_2("User-Agent") userAgent: String,
        @t_2("app_type") appType: Int
    ): BaseResponseModel<RequestLimit>
}
