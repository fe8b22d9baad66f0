/*
 * Holds a shared response status together with a string of text content.
 */
package com.obnevio.library.bean

import androidx.annotation.Keep

@Keep
class ApiMaterialContent(
    val commonResponse: CommonResponse,
    val content: String
)
