/*
 * Serializable data holder carrying a single integer code, kept by @Keep.
 */
package com.obnevio.websocket.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TranslateLimitBean(
    val code: Int
) : Serializable
