package com.obnevio.verse.editor.ce.javascript.paywall

import androidx.annotation.Keep
import e3.b

/**
 * Keeps the class and its property names through shrinking; the annotated names map the JSON keys
 * "msg" and "code".
 */
@Keep
data class CommonResponse(
    @b("msg")
    val message: String,
    @b("code")
    val code: Int
)
