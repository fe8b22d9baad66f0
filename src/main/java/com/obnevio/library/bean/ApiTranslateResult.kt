/*
 * Carries the shared response status plus a string data payload.
 */
package com.obnevio.library.bean

import androidx.annotation.Keep

@Keep
class ApiTranslateResult(
    val commonResponse: CommonResponse,
    val data: String
)
