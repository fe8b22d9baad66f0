/*
 * Carries the shared response status plus an integer progress value.
 */
package com.obnevio.library.bean

import androidx.annotation.Keep

@Keep
data class ApiTranslateProgress(
    val commonResponse: CommonResponse,
    val progress: Int
)
