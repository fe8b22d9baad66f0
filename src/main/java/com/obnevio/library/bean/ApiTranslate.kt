/*
 * Wraps only the shared response status, with no extra payload field.
 */
package com.obnevio.library.bean

import androidx.annotation.Keep

@Keep
data class ApiTranslate(val commonResponse: CommonResponse)
