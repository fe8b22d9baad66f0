/*
 * Generic Serializable envelope holding a typed payload, an optional status and an event string.
 */
package com.obnevio.verse.main.ai.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BaseResponseModel<T>(
    val data: T,
    val status: CommonStatusModel?,
    val event:String
):Serializable{
    /**
     * Returns false when status is null; otherwise true only for code 0, 200 or
     * CommonStatusModel.CODE_AI_SUCESS.
     */
    fun isSuccess(): Boolean {
        return status?.code == 0
                || status?.code == 200
                || status?.code == CommonStatusModel.CODE_AI_SUCESS
    }
}
