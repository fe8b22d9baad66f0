/*
 * Holds a numeric status code and its message, and is Serializable; the companion exposes only the
 * success code publicly.
 */
package com.obnevio.verse.main.ai.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CommonStatusModel(
    val code: Int, val msg: String
) : Serializable {
  companion object {
    // status code of a successful AI request
    const val CODE_AI_SUCESS = 8200

    /**
     * These failure codes are private, so no code outside this companion object can refer to them.
     */
    private const val CODE_AI_SERVER_INTERNAL_ERROR = 8500
    private const val CODE_AI_DATA_ERROR = 100001
    private const val CODE_TIME_OUT_ERROR = 100002
    private const val CODE_AUDIT_FAILED = 6403
    private const val AI_FAILED = 1002
    private const val MQ_MSG_HANDLER_TEMPORARILY_FAILED = 1003
    private const val EXCEED_REQUEST_LIMIT = 1004
    private const val EXCEED_HIGH_RISK_REQUEST_LIMIT = 1005
  }
}
