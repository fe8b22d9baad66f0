/*
 * Holds a reply's code, message and UserProfile list, all nullable.
 */
package com.obnevio.utils

import androidx.annotation.Keep

@Keep
data class Response(
    var code: Int? = null,
    var message: String? = null,
    var data: List<UserProfile>? = null
)
